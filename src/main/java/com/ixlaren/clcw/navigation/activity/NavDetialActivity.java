/*
 * Shows a paged list of items for one channel or label, starting from the list passed in the
 * intent, with an optional advert banner above it. onCreate reads the intent extras flag, id and
 * title. It keeps the adverts from Constants.getGuangGaoBeans whose put place is "2", and shows
 * the banner only when one of them matches id and Constants.isNav is false. Pull-to-refresh and
 * load-more use the channel request when flag is "1" and the label request otherwise. Both
 * requests append the parsed items to jokeBeanContents and pass that list to the adapter. Tapping
 * the banner requests its linked content and opens a screen chosen by linkPlace.
 */
package com.ixlaren.clcw.navigation.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlaren.clcw.MyApplication;
import com.ixlaren.clcw.R;
import com.ixlaren.clcw.common.ActionResponse;
import com.ixlaren.clcw.common.AppException;
import com.ixlaren.clcw.common.BaseActivity;
import com.ixlaren.clcw.common.Constants;
import com.ixlaren.clcw.common.RefreshListView;
import com.ixlaren.clcw.common.ServerAdaptor;
import com.ixlaren.clcw.common.ServiceSyncListener;
import com.ixlaren.clcw.home.activity.PersonalSpaceActivity;
import com.ixlaren.clcw.home.adapter.HomeListAdapter;
import com.ixlaren.clcw.home.bean.GetGuangGaoBean;
import com.ixlaren.clcw.home.bean.JokeBeanContent;
import com.ixlaren.clcw.home.bean.req.AdvertReq;
import com.ixlaren.clcw.home.bean.req.AdvertReqJson;
import com.ixlaren.clcw.navigation.bean.req.GetLabelDetialReq;
import com.ixlaren.clcw.navigation.bean.req.GetLabelDetialReqJson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Registered as both listeners of the list view in onCreate, so RefreshListView calls OnRefresh
 * and OnLoadMore here.
 */
public class NavDetialActivity extends BaseActivity implements RefreshListView.IOnLoadMoreListener,RefreshListView.IOnRefreshListener{
	
	/**
	 * The list the adapter shows. onCreate sets it to the intent's list, OnRefresh replaces it
	 * with a new empty list, and each successful response extends it in place.
	 */
	private List<JokeBeanContent> jokeBeanContents = new ArrayList<JokeBeanContent>();
	
	private RefreshListView mListViewNews;
	private HomeListAdapter nvAdapter;
	
	/**
	 * Taken from the intent. "1" selects the channel request, and "2" hides the banner when a
	 * title is given.
	 */
	private String flag = "";
	/**
	 * Channel or label id, sent with every page request and compared with each advert's typeid.
	 */
	private String id = "";
	//分页
	private int pages = 1;
	
	private View appView;
	
	private ImageView img;
	private ImageView delete_img;
	private DisplayMetrics metrics; 
	
	/**
	 * Becomes "1" in onCreate when an advert's typeid equals id, and stays "0" otherwise.
	 */
	private String advertFound = "0";
	//广告
	private RelativeLayout deleteLayout;
	private List<GetGuangGaoBean> getGuangGaoBeanList = new ArrayList<GetGuangGaoBean>();
	/**
	 * Position of the matched advert in getGuangGaoBeanList. Its image is read only when
	 * advertFound is "1".
	 */
	private int advertIndex;
	
	/**
	 * linkPlace and linkage are copied from the matched advert and sent with the banner-tap
	 * request. linkPlace picks the screen to open, and linkage becomes the user id or list id
	 * passed on.
	 */
	private String linkPlace = "";
	private String linkage = "";
	/**
	 * Compared with id again when a title is given. It stays empty when no advert matched.
	 */
	private String typeid = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// imageLoader and options are inherited from BaseActivity. The options built here are used
		// for the banner image.
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.photoicon)
		.showImageForEmptyUri(R.drawable.photoicon)
		.cacheInMemory()
		.cacheOnDisc()
		.displayer(new RoundedBitmapDisplayer(0))
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)	
		.build();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		
		appView = LayoutInflater.from(this).inflate(R.layout.activity_honelist,
				null);
		// appMainView and layoutParams come from BaseActivity, and the list layout is added into
		// appMainView.
		appMainView.addView(appView, layoutParams);

		mListViewNews = (RefreshListView) appView.findViewById(R.id.lv_home_list);
		mListViewNews.setOnLoadMoreListener(this);
		mListViewNews.setOnRefreshListener(this);
		nvAdapter = new HomeListAdapter(this);

		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// The adapter receives the width of the default display in pixels.
		nvAdapter.setWidth(metrics.widthPixels);
		
		mListViewNews.setAdapter(nvAdapter);
		
		// The banner views are looked up under appMainView rather than under appView.
		img = (ImageView) appMainView.findViewById(R.id.img);
		delete_img = (ImageView) appMainView.findViewById(R.id.delete_advert_img);
		deleteLayout  = (RelativeLayout) appMainView.findViewById(R.id.advert_relat);
		//设置图片控件将被拉伸和压缩 充满屏幕
		img.setScaleType(ImageView.ScaleType.FIT_XY);
		//监听广告图
		img.setOnClickListener(this);
		// Clicks on the banner and on its close image are handled in onClick below.
		delete_img.setOnClickListener(this);
		
		//获取传过来的数据
		jokeBeanContents =  (List<JokeBeanContent>) getIntent().getSerializableExtra("jokeBeanContents");
		
		// The intent's list is shown right away, and onCreate sends no page request.
		nvAdapter.setDataChanged(jokeBeanContents);
		flag = getIntent().getStringExtra("flag");
		id = getIntent().getStringExtra("id");
		// Example: adverts with put places "1", "2", "2" leave the last two in
		// getGuangGaoBeanList, in their original order.
		for(int i = 0;i<Constants.getGuangGaoBeans.size();i++){
			if(Constants.getGuangGaoBeans.get(i).getPutPlace().equals("2"))
				getGuangGaoBeanList.add(Constants.getGuangGaoBeans.get(i));
		}
		// There is no break, so if several ads match the id, the last one wins. advertIndex,
		// linkPlace, linkage and typeid all come from that ad. If nothing matches, advertFound stays "0"
		// and typeid keeps its initial value.
		for(int i = 0;i<getGuangGaoBeanList.size();i++){
			if(getGuangGaoBeanList.get(i).getTypeid().equals(id)){
				advertFound = "1";
				advertIndex = i;
				linkPlace = getGuangGaoBeanList.get(i).getLinkPlace();
				linkage = getGuangGaoBeanList.get(i).getLinkage();
				typeid = getGuangGaoBeanList.get(i).getTypeid();
			}
		}
		if(advertFound.equals("1")){
			if(!Constants.isNav){
				deleteLayout.setVisibility(View.VISIBLE);
				// The advert's img path is appended to a fixed host prefix to build the image
				// address.
				ImageLoader.getInstance().displayImage("http://www.app-host.example"+getGuangGaoBeanList.get(advertIndex).getImg(), img, options);
			}else{
				deleteLayout.setVisibility(View.GONE);
			}
		}else{
			deleteLayout.setVisibility(View.GONE);
		}
		
		//添加显示左上角  返回
		showTitleLeftButton();
		
		String title = getIntent().getStringExtra("title");
		// A null or empty title leaves the title text unset, and the visibility decided above
		// stands.
		if(title!=null&&!"".equals(title)){
			setTitleText(getIntent().getStringExtra("title"));
			
			// With a non-empty title, visibility is decided again here. Flag "2" always hides the
			// banner. Otherwise it is shown exactly when id equals the matched ad's typeid and the
			// banner has not been closed (Constants.isNav).
			if(flag.equals("2")){
				deleteLayout.setVisibility(View.GONE);
			}else{
				if(id.equals(typeid) && !Constants.isNav){
					deleteLayout.setVisibility(View.VISIBLE);
				}else{
					deleteLayout.setVisibility(View.GONE);
				}
			}
		}
		
	}
	
	/**
	 * 监听事件
	 */
	public void onClick(View v) {
		// BaseActivity's handler runs first, then the ids below are handled.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.img:
			//广告栏介绍
			getAdvert();
			break;
		case R.id.delete_advert_img:
			// Constants.isNav stays true after this screen closes, so onCreate in later instances
			// also keeps the banner hidden.
			Constants.isNav = true;
			deleteLayout.setVisibility(View.GONE);
			break;
		//标题上左边返回按钮
		case R.id.top_left_btn_image:
			finish();
			break;

		default:
			break;
		}
	}
	
	/**
	 * 刷新数据
	 */
	public void OnRefresh() {
		// Starts again at page 1 with a new list, so the response replaces the shown items instead
		// of adding to them. Until the response arrives, the adapter still holds the old list.
		pages = 1;
		jokeBeanContents = new ArrayList<JokeBeanContent>();
		if(flag.equals("1")){
			getChanelDetial(id,pages);
		}else{
			getLabelDetial(id,pages);
		}
	}

	/**
	 * 加载更多数据
	 */
	public void OnLoadMore() {
		// The page is incremented before the request and lowered again if the request fails.
		pages = pages + 1;
		// Example: after two load-mores from page 1, pages is 3 and page 3 is requested.
		if(flag.equals("1")){
			getChanelDetial(id,pages);
		}else{
			getLabelDetial(id,pages);
		}
	}
	
	
	/**
	 * 频道页面详情
	 */
	private void getChanelDetial(String typeid, int pages) {
		// The typeid parameter hides the field of the same name. The channel request fills typeid,
		// while the label request fills labelid.
		GetLabelDetialReq getLabelDetialReq = new GetLabelDetialReq();
		getLabelDetialReq.setTypeid(typeid);
		getLabelDetialReq.setPages(pages);
		
		GetLabelDetialReqJson getLabelDetialReqJson = new GetLabelDetialReqJson();
		getLabelDetialReqJson.setActionName("com.ixlaren.clcw.client.action.TypeAction$type");
		getLabelDetialReqJson.setParameters(getLabelDetialReq);
		
		Gson gson = new Gson();
		
		String reqString = gson.toJson(getLabelDetialReqJson);
		
		doGetChanedDetialAction(reqString);
	}

	/**
	 * 频道页面详情的case
	 * @param reqString
	 */
	private void doGetChanedDetialAction(String reqString) {
		// pd is the dialog held by BaseActivity. It is shown before the post and dismissed in both
		// callbacks.
		pd.show();
		try {
			ServerAdaptor.getInstance(this).doPostAction(reqString,
					new ServiceSyncListener() {
						@Override
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
							// The response is parsed and applied only while pd is still showing.
							// If the dialog is gone, the list, the adapter and the refresh state
							// are left untouched.
							if(pd!= null && pd.isShowing()){
								pd.dismiss();
								Gson gson = new Gson();
								List<JokeBeanContent> jokeBeanContent= gson
										.fromJson(returnObject.getData()
												.toString(),
												new TypeToken<List<JokeBeanContent>>() {
												}.getType());
								
							    // The page is appended. After a refresh the list is empty, so it
							    // ends up holding only page 1.
							    jokeBeanContents.addAll(jokeBeanContent);
							    nvAdapter.setDataChanged(jokeBeanContents);
								
								// An empty page passes true to onLoadMoreComplete and a non-empty
								// one passes false. The refresh is ended in both cases.
								if(jokeBeanContent.size()==0){
									mListViewNews.onLoadMoreComplete(true);
								}else{
									mListViewNews.onLoadMoreComplete(false);
								}
								mListViewNews.onRefreshComplete();
							}
						}

						
						// On the channel path, an error closes the dialog, ends the refresh or
						// load-more and shows no message.
						@Override
						public void onError(ActionResponse returnObject) {
							super.onError(returnObject);
							if(pd!= null && pd.isShowing()){
								pd.dismiss();
							}
							mListViewNews.onLoadMoreComplete(false);
							mListViewNews.onRefreshComplete();
							// Example: a load-more raises pages from 2 to 3, and an error sets it
							// back to 2, so the next load-more asks for 3 again. A failed refresh
							// stays at page 1.
							if(pages > 1){
								pages = pages - 1;
							}
						}
					});
		} catch (AppException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 标签首页详情
	 * 
	 */
	private void getLabelDetial(String labelid, int pages) {
		// Same request shape as the channel path, but the id goes into labelid under a different
		// action name.
		GetLabelDetialReq getLabelDetialReq = new GetLabelDetialReq();
		getLabelDetialReq.setLabelid(labelid);
		getLabelDetialReq.setPages(pages);
		
		GetLabelDetialReqJson getLabelDetialReqJson = new GetLabelDetialReqJson();
		getLabelDetialReqJson.setActionName("com.ixlaren.clcw.client.action.SeeTypeAction$label");
		getLabelDetialReqJson.setParameters(getLabelDetialReq);
		
		Gson gson = new Gson();
		
		String reqString = gson.toJson(getLabelDetialReqJson);
		
		doGetLabelDetialAction(reqString);
	}

	/**
	 * 标签首页详情的case
	 */
	private void doGetLabelDetialAction(String reqString) {
		pd.show();
		try {
			ServerAdaptor.getInstance(this).doPostAction(reqString,
					new ServiceSyncListener() {
						@Override
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
							if(pd!= null && pd.isShowing()){
								pd.dismiss();
								Gson gson = new Gson();
								List<JokeBeanContent> jokeBeanContent= gson
										.fromJson(returnObject.getData()
												.toString(),
												new TypeToken<List<JokeBeanContent>>() {
												}.getType());
								
								jokeBeanContents.addAll(jokeBeanContent);
								nvAdapter.setDataChanged(jokeBeanContents);
								
								if(jokeBeanContent.size()==0){
									mListViewNews.onLoadMoreComplete(true);
								}else{
									mListViewNews.onLoadMoreComplete(false);
								}
								mListViewNews.onRefreshComplete();
							}
						}
						
						@Override
						public void onError(ActionResponse returnObject) {
							super.onError(returnObject);
							if(pd!= null && pd.isShowing()){
								pd.dismiss();
							}
							// Unlike the channel path, an error here also shows the server's
							// message.
							Toast.makeText(NavDetialActivity.this, returnObject.getMessage(), Toast.LENGTH_SHORT).show();
							mListViewNews.onLoadMoreComplete(false);
							mListViewNews.onRefreshComplete();
							if(pages > 1){
								pages = pages - 1;
							}
						}
					});
		} catch (AppException e) {
			e.printStackTrace();
		}
	}
	
	/*获取广告栏内容*/
	private void getAdvert() {
		// Always asks for page 1, with the logged-in user's id from MyApplication.loginBean.
		AdvertReq advertReq = new AdvertReq();
		advertReq.setLinkage(linkage);
		advertReq.setUserid(MyApplication.loginBean.getUserid());
		advertReq.setPages(1);
		advertReq.setLinkPlace(linkPlace);
		
		AdvertReqJson advertReqJson = new AdvertReqJson();
		advertReqJson.setActionName("com.ixlaren.clcw.client.action.AdvertisAction$linkAdvertis");
		advertReqJson.setParameters(advertReq);
		
		Gson gson = new Gson();
		
		String reqString = gson.toJson(advertReqJson);
		
		getAdvertAction(reqString);
		
	}
	
	/**
	 * 获取广告栏内容的case
	 * @param reqString
	 */
	private void getAdvertAction(String reqString) {
		// Creates a new dialog and stores it in pd, replacing the one used by the page requests.
		pd = ProgressDialog.show(this, "提示", getResources().getString(R.string.strDialogDefaultMsg), false);
		try {
			ServerAdaptor.getInstance(this).doPostAction(reqString,
					new ServiceSyncListener() {
						@Override
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
							Gson gson = new Gson();
							if(pd.isShowing()&&pd!=null){
								pd.dismiss();
							}
							
							
							// linkPlace "0" parses a single item for SevenDaysDetailActivity. "1"
							// opens the personal space of user linkage without using the response.
							// "2" and "3" open a new list screen. Any other value opens nothing.
							if(linkPlace.equals("0")){
								JokeBeanContent jokeBeans = gson
										.fromJson(returnObject.getData()
												.toString(),
												new TypeToken<JokeBeanContent>() {
												}.getType());
								Intent intent = new Intent(NavDetialActivity.this, SevenDaysDetailActivity.class);
								intent.putExtra("myFootBeans", jokeBeans);
								intent.putExtra("flag", "2");
								startActivity(intent);
								
							}else if(linkPlace.equals("1")){
								Intent intent = new Intent(NavDetialActivity.this, PersonalSpaceActivity.class);
								intent.putExtra("url", "");
								intent.putExtra("name", "");
								intent.putExtra("userid", linkage);
								startActivity(intent);
								
							}else if(linkPlace.equals("2")){
								List<JokeBeanContent> jokeBeans = gson
										.fromJson(returnObject.getData()
												.toString(),
												new TypeToken<List<JokeBeanContent>>() {
												}.getType());
								// The new instance gets flag "2" and a title, so its banner is
								// hidden and its refresh and load-more use the label request with
								// linkage as id.
								Intent intent = new Intent(NavDetialActivity.this, NavDetialActivity.class);
								intent.putExtra("jokeBeanContents", (Serializable)jokeBeans);
								intent.putExtra("title", "常来常往");
								intent.putExtra("flag", "2");
								intent.putExtra("id", linkage);
								startActivity(intent);
								
								
							}else if(linkPlace.equals("3")){
								//频道
								List<JokeBeanContent> jokeBeans = gson
										.fromJson(returnObject.getData()
												.toString(),
												new TypeToken<List<JokeBeanContent>>() {
												}.getType());
								// Flag "1" makes the new instance use the channel request, with
								// linkage as id.
								Intent intent = new Intent(NavDetialActivity.this, NavDetialActivity.class);
								intent.putExtra("jokeBeanContents", (Serializable)jokeBeans);
								intent.putExtra("title", "常来常往");
								intent.putExtra("flag", "1");
								intent.putExtra("id", linkage);
								startActivity(intent);
							}
							
						}
						@Override
						public void onError(ActionResponse returnObject) {
							super.onError(returnObject);
							if(pd.isShowing()&&pd!=null){
								pd.dismiss();
							}
							Toast.makeText(NavDetialActivity.this, returnObject.getMessage(), Toast.LENGTH_LONG).show();
						}
					});
		} catch (AppException e) {
			e.printStackTrace();
			// The dialog shown at the start of this method is closed here when the post throws.
			if(pd!= null && pd.isShowing()){
				pd.dismiss();
			}
		}
	}
	
	
	
}
