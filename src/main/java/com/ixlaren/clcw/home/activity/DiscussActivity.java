/*
 * Shows one posted item passed in through the intent (avatar, name with gender icon, elapsed
 * release time, place, text and attachment images) above two comment lists, hottest and latest,
 * fetched from the server. onCreate fills the header from the serialized "jokes" extra, then
 * getJokeDiscuss builds a JSON request with Gson and posts it through ServerAdaptor, whose
 * listener fills both DiscussAdapters or shows their empty views. The "jokesid" extra is read
 * again at each step to key the request, tag each comment's parent and pass on to the
 * write-comment screen. onResume fetches again when Constants.isrefresh is "true", and an empty
 * latest list makes isLogin close this screen.
 */
package com.ixlaren.clcw.home.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlaren.clcw.MyApplication;
import com.ixlaren.clcw.R;
import com.ixlaren.clcw.common.ActionResponse;
import com.ixlaren.clcw.common.AppException;
import com.ixlaren.clcw.common.AppUtils;
import com.ixlaren.clcw.common.BaseActivity;
import com.ixlaren.clcw.common.Constants;
import com.ixlaren.clcw.common.ServerAdaptor;
import com.ixlaren.clcw.common.ServiceSyncListener;
import com.ixlaren.clcw.common.view.MeasuredListView;
import com.ixlaren.clcw.home.adapter.AttachmentChooseAdapter;
import com.ixlaren.clcw.home.adapter.DiscussAdapter;
import com.ixlaren.clcw.home.bean.AttachmentUrlBean;
import com.ixlaren.clcw.home.bean.DiscussBean;
import com.ixlaren.clcw.home.bean.DiscussListBean;
import com.ixlaren.clcw.home.bean.JokeBeanContent;
import com.ixlaren.clcw.home.bean.req.CollectReq;
import com.ixlaren.clcw.home.bean.req.CollectReqJson;
import com.ixlaren.clcw.home.pic.MainActivity;
import com.ixlaren.clcw.home.util.AttachmentGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class DiscussActivity extends BaseActivity {

	 private MeasuredListView lvTopHot,lvNew;
	 private View emptyView1,emptyView2;
	 private DiscussAdapter discussAdapterTopHot,discussAdapterNew;
	 private JokeBeanContent jokeBeans;//主要页面数据bean
	 /**
	  * Replaced by the parsed object on each successful response.
	  */
	 private DiscussListBean discussListBean=new DiscussListBean();//评论对象
	 private ImageView ivUserIcon;//头像
	 private TextView tvUserName,tvTime,tvLocation;//发布者名字、发布时间、地点
	 private TextView tvContent;//内容
	 /**
	  * Built only when the item has exactly one attachment.
	  */
	 private DisplayImageOptions options2;
	 /*---图片填充----*/
	 private AttachmentGridView attachmentGridView;
	 /**
	  * Screen size read in onCreate; its width picks the grid size for four images.
	  */
	 private DisplayMetrics metrics;
	 private ImageView ivContent;
	 private AttachmentChooseAdapter adapter;
	 /**
	  * now and released are parsed with the same pattern and used only to compute the elapsed-time
	  * label.
	  */
	 private Date now;
	 private Date released;  
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The inflated layout is added to appMainView, which BaseActivity provides; header views
		// are then looked up inside appView.
		View appView=LayoutInflater.from(this).inflate(R.layout.activity_discuss, null);
		appMainView.addView(appView,layoutParams);
		setTitleText("评论");
		showTitleLeftButton();
		setTitleRightButton(R.drawable.write_discuss1);
		
		emptyView1 =findViewById(R.id.tvEmpty1);
		emptyView2 =findViewById(R.id.tvEmpty2);
		
		lvTopHot=(MeasuredListView) findViewById(R.id.measuredListViewTopHot);//最热
		lvNew=(MeasuredListView) findViewById(R.id.measuredListViewNew);//最新
		discussAdapterTopHot=new DiscussAdapter(this);
		discussAdapterNew=new DiscussAdapter(this);
		lvNew.setAdapter(discussAdapterNew);
		lvTopHot.setAdapter(discussAdapterTopHot);
		
		// The intent must carry this extra: the code below reads it without a null check.
		jokeBeans = (JokeBeanContent) getIntent().getSerializableExtra("jokes");
		
		ivUserIcon=(ImageView) appView.findViewById(R.id.ivUserIcon);
		tvUserName=(TextView) appView.findViewById(R.id.tvUserName);
		tvTime=(TextView) appView.findViewById(R.id.tvTime);
		tvLocation=(TextView) appView.findViewById(R.id.tvLocation);
		ivContent=(ImageView) appView.findViewById(R.id.ivContent);
		tvContent=(TextView) appView.findViewById(R.id.tvContent);
		
		ivContent.setOnClickListener(this);
		ivUserIcon.setOnClickListener(this);
		
		/*----图片填充----*/
		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		attachmentGridView = (AttachmentGridView) appView.findViewById(R.id.imageChooseGrid);
		adapter = new AttachmentChooseAdapter(this);
		attachmentGridView.setAdapter(adapter);
		// options is not declared here, so it is an inherited field; these settings draw the
		// avatar rounded.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_avatar) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.default_avatar) // 设置图片Uri为空或是错误的时候显示的图片
				.cacheInMemory() // 设置下载的图片是否缓存在内存中
				.cacheOnDisc() // 设置下载的图片是否缓存在SD卡中
				.displayer(new RoundedBitmapDisplayer(100)) // 设置成圆角图片
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.build(); // 创建配置过得DisplayImageOption对象
		
		//改为当前显示的时间的 格式
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Only a string of exactly 19 characters, the length of the yyyy-MM-dd HH:mm:ss pattern,
		// goes through the elapsed-time branch.
		if (jokeBeans.getReleaseTime() != null && !jokeBeans.getReleaseTime().equals("") && jokeBeans.getReleaseTime().length() == 19) {
			SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// Formatting the current time and parsing it back drops milliseconds, so both dates
			// have whole-second precision.
			String nowDate1 = sdf1.format(new Date());
			try {
				now = df.parse(nowDate1);
				released = df.parse(jokeBeans.getReleaseTime());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			long diff = now.getTime() - released
					.getTime();// 这样得到的差值是毫秒级别
			// Each unit is a full total of the same difference, not a remainder; e.g. diff
			// 7,500,000 ms gives sencond 7500, min 125, hour 2, days 0, so the hour branch prints
			// 2小时前.
			long days = diff
					/ (1000 * 60 * 60 * 24);
			long hour = diff
					/ (1000 * 60 * 60);
			long min = diff / (1000 * 60);
			long sencond = diff / 1000;
			// Smaller units are tested first; a difference of zero or less, or of three days or
			// more, passes every test and falls to the date-only branch.
			if (sencond < 60 && sencond > 0) {
				tvTime.setText(sencond+ "秒前");
			} else if(min < 60 && min > 0){
				tvTime.setText(min + "分钟前");
			} else if (hour < 24 && hour > 0) {
				tvTime.setText(hour + "小时前");
			} else if( days < 3 && days > 0){
				tvTime.setText(days+"天前");
			}else {
				// The first 10 characters are the yyyy-MM-dd part of the release time.
				String jokeDate = jokeBeans.getReleaseTime()
						.substring(0, 10);
				tvTime.setText(jokeDate);
			}

		} else{
			// Any other value is shown unchanged.
			tvTime.setText(jokeBeans.getReleaseTime());
		}
		
		if(!"".equals(jokeBeans.getPlace()) && jokeBeans.getPlace() != null){
			tvLocation.setText(jokeBeans.getPlace());
		} else{
			tvLocation.setVisibility(View.GONE);
		}
		
		tvUserName.setText(jokeBeans.getNickName());
		
		// "1" selects the woman icon, "0" the man icon, anything else clears the icon.
		if (jokeBeans.getSex() != null && "1".equals(jokeBeans.getSex())) {
			Drawable leftDrawable = getResources().getDrawable(
					R.drawable.woman);
			// setCompoundDrawables does not size the drawable itself, so bounds are set from its
			// minimum size first.
			leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(),
					leftDrawable.getMinimumHeight());
			tvUserName.setCompoundDrawables(leftDrawable, null, null, null);
		} else if(jokeBeans.getSex() != null && "0".equals(jokeBeans.getSex())){
			Drawable leftDrawable = getResources().getDrawable(
					R.drawable.man);
			leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(),
					leftDrawable.getMinimumHeight());
			tvUserName.setCompoundDrawables(leftDrawable, null, null, null);

		} else{
			tvUserName.setCompoundDrawables(null, null, null, null);
		}
		
		if(jokeBeans.getContent() != null && !"".equals(jokeBeans.getContent())){
			tvContent.setText(jokeBeans.getContent());
		} else{
			tvContent.setVisibility(View.GONE);
		}
		
		ImageLoader.getInstance().displayImage("http://www.host.example"+jokeBeans.getSelfPhoto(), ivUserIcon,options);
		//加载图片		
		if (jokeBeans.getAttachmentUrl() != null && !jokeBeans.getAttachmentUrl().isEmpty()) {

			// flag stays true only if every file name is exactly 20 characters long; only then is
			// the list re-sorted.
			boolean flag = true;

			for (int j = 0; j < jokeBeans.getAttachmentUrl().size(); j++) {
				if (jokeBeans.getAttachmentUrl().get(j).getFileName()
						.length() != 20) {
					flag = false;
					break;
				}
			}
			if (flag) {
				// The sort runs on a new list, which then replaces the item's attachment list.
				List<AttachmentUrlBean> attachmentUrlBeans = new ArrayList<AttachmentUrlBean>();
				attachmentUrlBeans.addAll(jokeBeans.getAttachmentUrl());

				class SortComparator implements Comparator {

					// 按文件名第16位数字大小排序
					public int compare(Object o1, Object o2) {
						// Orders by the digit at index 15 of each file name, ascending; e.g.
						// digits 3 and 1 give 3 - 1 = 2, so the second file sorts first.
						String spStr1 = ((AttachmentUrlBean) o1).getFileName()
								.substring(15, 16);
						String spStr2 = ((AttachmentUrlBean) o2).getFileName()
								.substring(15, 16);
						int a = Integer.parseInt(spStr1);
						int b = Integer.parseInt(spStr2);
						return a - b;
					}
				}
				Comparator comp = new SortComparator();
				Collections.sort(attachmentUrlBeans, comp);
				jokeBeans.setAttachmentUrl(attachmentUrlBeans);
			}

			// A single image is shown in ivContent instead of the grid; its URL is the file path,
			// then the prefix s_, then the file name.
			if (jokeBeans.getAttachmentUrl().size() == 1) {
				// 单图click下缩略图显示方式
				options2 = new DisplayImageOptions.Builder()
						.showStubImage(
								R.drawable.load1)
						// 设置图片下载期间显示的图片
						.showImageForEmptyUri(
								R.drawable.load1)
						// 设置图片Uri为空或是错误的时候显示的图片
						.cacheInMemory() // 设置下载的图片是否缓存在内存中
						.cacheOnDisc() // 设置下载的图片是否缓存在SD卡中
						.build(); // 创建配置过得DisplayImageOption对象
				// imageLoader is an inherited field, initialized with the default configuration
				// before this display.
				imageLoader.init(ImageLoaderConfiguration
						.createDefault(this));
				attachmentGridView.setVisibility(View.GONE);
				ivContent.setVisibility(View.VISIBLE);
				imageLoader
						.displayImage(
								"http://www.host.example/uploadFile/jokesAttachment/"
										+ jokeBeans
												.getAttachmentUrl().get(0)
												.getFilePath()
										+ "s_"
										+ jokeBeans
												.getAttachmentUrl().get(0)
												.getFileName(),
								ivContent, options2);
			} else if (jokeBeans.getAttachmentUrl().size() == 4) {
				// Four images get a square two-column grid: 340 by 340 px when the screen is at
				// most 720 px wide, 520 by 520 px when wider. Any other count uses three columns
				// at the layout's own size.
				LinearLayout.LayoutParams params =
						(LinearLayout.LayoutParams) attachmentGridView
								.getLayoutParams();
				if (metrics.widthPixels <= 720) {
					params.width = 340;
					params.height = 340;
				} else if (metrics.widthPixels > 720) {
					params.width = 520;
					params.height = 520;
				}
				attachmentGridView.setLayoutParams(params);
				attachmentGridView.setNumColumns(2);
				adapter.dataNotifyChange(jokeBeans.getAttachmentUrl());
			} else {
				attachmentGridView.setNumColumns(3);
				adapter.dataNotifyChange(jokeBeans.getAttachmentUrl());
			}

			attachmentGridView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// The grid position doubles as the index into the attachment list that
							// the viewer receives.
							clickEnlarge(position);
						}
					});

		} else {
			attachmentGridView.setVisibility(View.GONE);
		}
		//请求数据
		getJokeDiscuss();
	 }
	 
	 
	/**
	 * Opens the image viewer with the tapped index and the whole attachment list; the single-image
	 * view passes 0.
	 */
	void clickEnlarge(int location) {
		// 放大点击开启新activity
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra("location", location);
		intent.putExtra("url",
				(Serializable) jokeBeans.getAttachmentUrl());
		startActivity(intent);
	}
	 
	 /*加载数据*/
	 @Override
	 protected void onResume() {
		// The flag is compared as a string; on first start this runs after onCreate, so a "true"
		// flag means a second request right away.
		if(Constants.isrefresh.equals("true"))
		getJokeDiscussNewFromNet();
		super.onResume();
	 }
	 
	 @Override
	 public void onClick(View v) {
		super.onClick(v);
		// top_left_btn_image and top_right_btn_img are the title-bar buttons set up through
		// BaseActivity.
		switch (v.getId()) {
		case R.id.top_left_btn_image:
			finish();
			break;
		case R.id.top_right_btn_img:
			// Opens the write screen only when the login check passes; onActivityResult only calls
			// super, so code 1001 triggers nothing here and any reload comes from onResume.
			if (AppUtils.configLogin(this)) {
				Intent intent = new Intent(this,WriteDiscussActivity.class);
				intent.putExtra("jokesid", getIntent().getStringExtra("jokesid"));
				startActivityForResult(intent, 1001);
			}
			break;
		case R.id.ivUserIcon:
			Intent intent1 = new Intent(this,PersonalSpaceActivity.class);
			// Same avatar URL as the header image.
			intent1.putExtra("url","http://www.host.example"+jokeBeans.getSelfPhoto());
			intent1.putExtra("name", jokeBeans.getNickName());
			intent1.putExtra("userid", jokeBeans.getUserid());
			startActivity(intent1);
			break;
		case R.id.ivContent:
			clickEnlarge(0);
			break;
		default:
			break;
		}
	 
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Loads comments by delegating to the request builder.
	 */
	private void getJokeDiscuss(){
		//请求最新
		getJokeDiscussNewFromNet();
	}
	
	
	
	/**
	 * 获取评论数据
	 */
	private void getJokeDiscussNewFromNet() {
		CollectReq collectReq = new CollectReq();
		collectReq.setJokesid(getIntent().getStringExtra("jokesid"));
		// MyApplication.loginBean must be non-null here.
		collectReq.setUserid(MyApplication.loginBean.getUserid());// isChecked is per user
		CollectReqJson collectReqJson = new CollectReqJson();
		// The action name picks the server handler; the whole request object is serialized to one
		// JSON string.
		collectReqJson
				.setActionName("com.ixlaren.clcw.client.action.CommentAction$getComment");
		collectReqJson.setParameters(collectReq);

		Gson gson = new Gson();
		String reqString = gson.toJson(collectReqJson);
		doGetJokeDiscussAction(reqString);

	}
			
	/**
	 * 执行获取评论请求
	 * 
	 * @param reqString
	 */
	private void doGetJokeDiscussAction(String reqString) {

		// pd is an inherited field; both callbacks dismiss it if it is showing.
		pd = ProgressDialog.show(this, "提示", getResources().getString(R.string.strDialogDefaultMsg));

		try {
			ServerAdaptor.getInstance(this).doPostAction(reqString,
					new ServiceSyncListener() {

						@Override
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
							if (pd != null && pd.isShowing()) {
								pd.dismiss();
							}
							Gson gson = new Gson();
							// The response data is turned back into a string and parsed into a new
							// DiscussListBean.
							discussListBean = gson.fromJson(returnObject.getData().toString(), new TypeToken<DiscussListBean>() {}.getType());	
							// Latest comments get their parent id only inside this block, when the
							// hottest list is non-null.
							if(discussListBean.getHottest() != null){
								for(DiscussBean discussBean : discussListBean.getHottest()){
									discussBean.setParentId(getIntent().getStringExtra("jokesid"));
								}
								if(discussListBean.getLatest() != null){
									for(DiscussBean discussBean : discussListBean.getLatest()){
										discussBean.setParentId(getIntent().getStringExtra("jokesid"));
									}
								}
								if(!discussListBean.getHottest().isEmpty()){
									discussAdapterTopHot.setDataChanged(discussListBean.getHottest(),getIntent().getStringExtra("jokesid"));
								} else{
									// With an empty adapter the list view shows emptyView1
									// instead.
									lvTopHot.setEmptyView(emptyView1);
								}
							}
							if(discussListBean.getLatest() != null){
							if(!discussListBean.getLatest().isEmpty()){
								discussAdapterNew.setDataChanged(discussListBean.getLatest(),getIntent().getStringExtra("jokesid"));
							} else{
								lvNew.setEmptyView(emptyView2);
								// An empty latest list hands off to isLogin, which finishes this
								// activity in both of its branches.
								isLogin();//判断要不要所登录
							  }
							}
							// Scrolls the latest list back to its first row after each load.
							lvNew.setSelection(0);
						}
						
						@Override
						public void onError(ActionResponse returnObject) {
							super.onError(returnObject);
							if (pd != null && pd.isShowing()) {
								pd.dismiss();
							}
							// On error both lists switch to their empty views; adapter data from
							// an earlier load is not cleared.
							lvTopHot.setEmptyView(emptyView1);
							lvNew.setEmptyView(emptyView2);
						} 
					});
		} catch (AppException e) {
			e.printStackTrace();
		}
	}
	
	//无评论数据才弹登录框
	private void isLogin(){
		// Logged out, the screen just closes; logged in, it opens the write-comment screen with
		// the same jokesid and then closes. Unlike the title button, no request code is used.
		if(!AppUtils.configLogin(this)){
			finish();
		} else{
			Intent intent = new Intent(this,WriteDiscussActivity.class);
			intent.putExtra("jokesid", getIntent().getStringExtra("jokesid"));
			startActivity(intent);
			finish();
		}
		
	}
	 
}
