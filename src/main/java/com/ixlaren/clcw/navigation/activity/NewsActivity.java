/*
 * Shows the newest feed items in a pull-to-refresh list, working on the shared static
 * Constants.jokeList that the request callbacks also use. The Home feed's list is saved in a field
 * when the activity is constructed. onResume points Constants.jokeList at this screen's own list,
 * and onPause puts the saved list back. onCreate sends a first request. Refresh sends the first
 * item's release time with update type "down", and load-more sends the last item's release time
 * with "up". doGetJokeAction adds each reply at the top or the bottom of the list, depending on
 * loadingMore. When Constants.isrefresh is "true" at resume, the list is cleared and loaded again.
 */
package com.ixlaren.clcw.navigation.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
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
import com.ixlaren.clcw.common.SharedPreferencesUtils;
import com.ixlaren.clcw.common.crouton.Crouton;
import com.ixlaren.clcw.common.crouton.Style;
import com.ixlaren.clcw.home.adapter.HomeListAdapter;
import com.ixlaren.clcw.home.bean.JokeBeanContent;
import com.ixlaren.clcw.home.bean.req.GetJokeReq;
import com.ixlaren.clcw.home.bean.req.GetJokeReqJson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NewsActivity extends BaseActivity implements AdapterView.OnItemClickListener,RefreshListView.IOnRefreshListener,RefreshListView.IOnLoadMoreListener{
	
	//首页ListVie相关
	private View mViewHomeList;
	private RefreshListView mListViewNews;
	private HomeListAdapter mHomeListAdapter;
	
	private DisplayMetrics metrics; 
	// 首页的列表，离开本页时还给首页
	private List<JokeBeanContent> homeJokeList = Constants.jokeList;
	// 本页的列表，回到本页时再用
	private List<JokeBeanContent> newsJokeList = new ArrayList<JokeBeanContent>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cleared so that a value left from earlier does not trigger a reload in the first
		// onResume.
		Constants.isrefresh = "";
		mViewHomeList = LayoutInflater.from(this).inflate(R.layout.activity_honelist,null);
		appMainView.addView(mViewHomeList, layoutParams);
		
		//初始化首页列表
		mListViewNews = (RefreshListView) appMainView.findViewById(R.id.lv_home_list);
		mHomeListAdapter = new HomeListAdapter(this);
		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		mHomeListAdapter.setWidth(metrics.widthPixels);
		mListViewNews.setAdapter(mHomeListAdapter);
		mListViewNews.setOnRefreshListener(this);
		mListViewNews.setOnLoadMoreListener(this);
		
		//添加显示左上角  返回
		showTitleLeftButton();
		//标题设置
		setTitleText("最新");
		
		// Starts with an empty request. getJokeFormNet adds the user id when someone is logged in.
		GetJokeReq getJokeReqTemp = new GetJokeReq();
		getJoke(getJokeReqTemp);
	}
	
	public void onResume() {
		super.onResume();
		// Must run before any reply arrives, so that replies add their items to newsJokeList and
		// not to Home's list.
		Constants.jokeList = newsJokeList;
		// Compared as the string "true", and cleared below so the reload happens only once per
		// setting.
		if(Constants.isrefresh.equals("true")){
			Constants.jokeList = newsJokeList = new ArrayList<JokeBeanContent>();// the first page comes again: not on top of the old list
			GetJokeReq getJokeReqTemp = new GetJokeReq();
			if(MyApplication.loginBean != null)
				getJokeReqTemp.setUserid(MyApplication.loginBean.getUserid());
			getJokeFormNet(getJokeReqTemp);
			Constants.isrefresh = "";
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// The Home feed gets its own list back; onResume gives this screen the list it shows again.
		Constants.jokeList = homeJokeList;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}
	
	/**
	 * 首页加载
	 */
	private void getJoke(GetJokeReq getJokeReqTemp) {
		getJokeFormNet(getJokeReqTemp);
	}
	
	/**
	 * 首页从网络获得的数据
	 */
	private void getJokeFormNet(GetJokeReq getJokeReqTemp) {
		// The callers in this class always pass a non-null request. A null one would get the
		// stored update time from SharedPreferences.
		if(getJokeReqTemp==null){
			getJokeReqTemp = new GetJokeReq();
			getJokeReqTemp.setClientUpdateTime(SharedPreferencesUtils.getJokeUpdataTime(NewsActivity.this));
		}
		if(MyApplication.loginBean != null)
			getJokeReqTemp.setUserid(MyApplication.loginBean.getUserid());
		
		GetJokeReqJson getJokeReqJson = new GetJokeReqJson();
		getJokeReqJson.setActionName("com.ixlaren.clcw.client.action.JokesAction$accessPost");
		getJokeReqJson.setParameters(getJokeReqTemp);
		
		Gson gson = new Gson();
		String reqString = gson.toJson(getJokeReqJson);

		doGetJokeAction(reqString);
		
	}

	/**
	 * 获取首页列表
	 * @param reqString
	 */
	private void doGetJokeAction(String reqString){
		// Each call shows a new dialog and stores it in pd.
		pd = ProgressDialog.show(this, "提示", getResources().getString(R.string.strDialogDefaultMsg));
		try {
			ServerAdaptor.getInstance(this).doPostAction(reqString,
					new ServiceSyncListener() {

						@Override
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
							if(pd!= null && pd.isShowing()){
								pd.dismiss();
							}
							Gson gson = new Gson();
			                SimpleDateFormat timeFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			                // The time of each successful reply is stored in the "yyyy-MM-dd
			                // HH:mm:ss" format, and getJokeFormNet reads it back when given a null
			                // request.
			                String updateTime = timeFormat.format(new Date());
			                
			                SharedPreferencesUtils.setJokeUpdataTime(NewsActivity.this, updateTime);
			                
							try {
								
								// A parse failure is caught below and only printed. The dialog is
								// already dismissed by then, but neither completion method is
								// called.
								List<JokeBeanContent> jokeBeans = gson.fromJson(returnObject.getData().toString(), new TypeToken<List<JokeBeanContent>>(){}.getType());
								//刷新
								if(jokeBeans.size()==0){
									// An empty reply shows a notice and sets the adapter on the
									// list again, while the list contents stay the same.
									Crouton.makeText(NewsActivity.this, "暂无更新，休息一会儿",
											Style.INFO, R.id.llHomeList).show();
									mListViewNews.setAdapter(mHomeListAdapter);
								}else{
									//加载更多
									if(loadingMore == 1){
										// Load-more appends at the end and refresh inserts at
										// index 0. Example: the list [A,B] with refresh reply
										// [X,Y] becomes [X,Y,A,B].
										Constants.jokeList.addAll(Constants.jokeList.size(), jokeBeans);
										loadingMore = 0;
									}//刷新
									else{
										Constants.jokeList.addAll(0, jokeBeans);
									}
									mHomeListAdapter.setDataChanged(Constants.jokeList);
								}
								
								try {
									// loadingMore is still 1 here only when a load-more returned nothing,
									// because a non-empty load-more cleared it above. That case
									// passes true to onLoadMoreComplete.
									if(loadingMore == 1){
										//加载更多
										mListViewNews.onLoadMoreComplete(true);
										loadingMore = 0;
									}else{
										//刷新
										mListViewNews.onRefreshComplete();
										mListViewNews.onLoadMoreComplete(false);
									}
									// Ends the refresh on both branches, including the load-more
									// one.
									mListViewNews.onRefreshComplete();	
								} catch (Exception e) {
									e.printStackTrace();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
	 							
						}

						@Override
						public void onError(ActionResponse returnObject) {
							super.onError(returnObject);
							if(pd!= null && pd.isShowing()){
								pd.dismiss();
							}
							// Errors show a fixed message, clear loadingMore and end the refresh or load-more.
							Toast.makeText(NewsActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
							// Reset so that the next reply is treated as a refresh.
							loadingMore = 0;
							mListViewNews.onRefreshComplete();
							mListViewNews.onLoadMoreComplete(false);
						}
					});
		} catch (AppException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		switch (v.getId()) {
		
		//标题栏左侧的返回按钮
		case R.id.top_left_btn_image:
			finish();
			break;
			
		default:
			break;
		}
	}
	@Override
	public void OnRefresh() {
		GetJokeReq getJokeReqTemp = new GetJokeReq();
		// An empty list sends an empty update time. Otherwise the first, newest-placed item's
		// release time is sent.
		if (Constants.jokeList.size() == 0) {
			getJokeReqTemp.setClientUpdateTime("");
		} else {
			getJokeReqTemp.setClientUpdateTime(Constants.jokeList.get(0).getReleaseTime());
		}
		if(MyApplication.loginBean != null)
			getJokeReqTemp.setUserid(MyApplication.loginBean.getUserid());
		getJokeReqTemp.setUpdateType("down");
		GetJokeReqJson getJokeReqJson = new GetJokeReqJson();
		getJokeReqJson.setActionName("com.ixlaren.clcw.client.action.JokesAction$accessPost");
		getJokeReqJson.setParameters(getJokeReqTemp);
		
		Gson gson = new Gson();
		String reqString = gson.toJson(getJokeReqJson);

		doGetJokeAction(reqString);
	}

	@Override
	public void OnLoadMore() {
		GetJokeReq getJokeReqTemp = new GetJokeReq();
		if (Constants.jokeList.size() == 0) {
			getJokeReqTemp.setClientUpdateTime("");
		} else {
			getJokeReqTemp.setClientUpdateTime(Constants.jokeList
					.get(Constants.jokeList.size() - 1).getReleaseTime());
		}
		if(MyApplication.loginBean != null)
			getJokeReqTemp.setUserid(MyApplication.loginBean.getUserid());
		getJokeReqTemp.setUpdateType("up");

		GetJokeReqJson getJokeReqJson = new GetJokeReqJson();
		getJokeReqJson
				.setActionName("com.ixlaren.clcw.client.action.JokesAction$accessPost");
		getJokeReqJson.setParameters(getJokeReqTemp);

		Gson gson = new Gson();
		String reqString = gson.toJson(getJokeReqJson);
		// Set before posting. The reply handler reads it to choose between appending and
		// inserting, and to end the load-more.
		loadingMore = 1;
		doGetJokeAction(reqString);
	}
	
	/**
	 * 1 while a load-more reply is expected, and 0 otherwise. A single field is shared by every
	 * request, including refreshes.
	 */
	private int loadingMore = 0;
	
}
