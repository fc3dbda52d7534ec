/*
 * Shows the logged-in user's focus list in a pull-to-refresh list and offers a title button that
 * opens a screen for adding entries. Each load path builds the same myFocus2 request for the
 * current userid, serialises it with Gson and hands it to doMyFocusAction. The load paths are
 * creation, pull-to-refresh, load-more, and a return from the add screen with result 11.
 * doMyFocusAction shows the progress dialog, posts the JSON, and on success replaces myFocusBeans
 * with the decoded list and pushes it to the adapter. No page number is ever sent, so each
 * response stands for the whole list.
 */
package com.ixlaren.clcw.mine.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlaren.clcw.MyApplication;
import com.ixlaren.clcw.R;
import com.ixlaren.clcw.common.ActionResponse;
import com.ixlaren.clcw.common.AppException;
import com.ixlaren.clcw.common.BaseActivity;
import com.ixlaren.clcw.common.RefreshListView;
import com.ixlaren.clcw.common.ServerAdaptor;
import com.ixlaren.clcw.common.ServiceSyncListener;
import com.ixlaren.clcw.common.crouton.Crouton;
import com.ixlaren.clcw.common.crouton.Style;
import com.ixlaren.clcw.mine.adapter.MyFocusAdapter;
import com.ixlaren.clcw.mine.bean.MyFocusBean;
import com.ixlaren.clcw.mine.bean.req.MyFocusReq;
import com.ixlaren.clcw.mine.bean.req.MyFocusReqJson;

import java.util.ArrayList;
import java.util.List;

public class MyFocusActivity extends BaseActivity implements RefreshListView.IOnRefreshListener,
		RefreshListView.IOnLoadMoreListener {
	private View mViewHomeList;
	private RefreshListView mListViewNews;
	private MyFocusAdapter myFocusAdapter;
	/**
	 * Holds the last decoded server list; every successful response replaces it outright instead
	 * of appending to it.
	 */
	private List<MyFocusBean> myFocusBeans;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mViewHomeList = LayoutInflater.from(this).inflate(
				R.layout.activity_focus, null);
		appMainView.addView(mViewHomeList, layoutParams);
		mListViewNews = (RefreshListView) appMainView
				.findViewById(R.id.lv_home_list);
		myFocusAdapter = new MyFocusAdapter(this);
		mListViewNews.setAdapter(myFocusAdapter);
		mListViewNews.removeFootView();
		mListViewNews.setOnLoadMoreListener(this);
		mListViewNews.setOnRefreshListener(this);
		showTitleLeftButton();
		setTitleRightButton("添加");
		setTitleText("我的关注");
		myFocusBeans = new ArrayList<MyFocusBean>();
		MyFocusReq myFocusReq = new MyFocusReq();
		// MyApplication.loginBean must already be set here, since every request built in this
		// class reads its userid.
		myFocusReq.setUserid(MyApplication.loginBean.getUserid());
		MyFocusReqJson myFocusReqJson = new MyFocusReqJson();
		myFocusReqJson
				.setActionName("com.ixlaren.clcw.client.action.FocusAction$myFocus2");
		myFocusReqJson.setParameters(myFocusReq);
		Gson gson = new Gson();
		doMyFocusAction(gson.toJson(myFocusReqJson));
	}

	/**
	 * pd is shown before the post and dismissed in either callback; an AppException thrown by
	 * doPostAction is only printed.
	 */
	private void doMyFocusAction(String reqString) {
		pd = ProgressDialog.show(this, "提示",
				getResources().getString(R.string.strDialogDefaultMsg));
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
							// The response data is turned back into a JSON string and decoded
							// through a TypeToken, because Gson needs the full List<MyFocusBean>
							// type to build element objects rather than generic maps.
							myFocusBeans = gson
									.fromJson(
											returnObject.getData()
													.toString(),
											new TypeToken<List<MyFocusBean>>() {
											}.getType());
							mListViewNews.onRefreshComplete();
							// An empty result is still handed to the adapter, so old rows are
							// cleared, and load-more is completed with true; a non-empty result
							// completes it with false and replaces the adapter's data.
							if (myFocusBeans.size() == 0) {
								Crouton.makeText(MyFocusActivity.this, "暂无数据",
										Style.INFO, R.id.llHomeList).show();
								mListViewNews.onLoadMoreComplete(true);
								myFocusAdapter.setDataChanged(myFocusBeans);
							} else {
								mListViewNews.onLoadMoreComplete(false);
								myFocusAdapter.setDataChanged(myFocusBeans);
							}
						}

						@Override
						public void onError(ActionResponse returnObject) {
							super.onError(returnObject);
							if (pd != null && pd.isShowing()) {
								pd.dismiss();
							}
							// The error path dismisses the dialog, shows a toast and finishes
							// refresh and load-more. The list stays as it was.
							Toast.makeText(MyFocusActivity.this, "暂无数据",
									Toast.LENGTH_SHORT).show();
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
		case R.id.top_left_btn_image:
			finish();
			break;
		case R.id.top_right_btn:
			Intent intent = new Intent(this, MyFjADrActivity.class);
			// Request code 10 is the value onActivityResult checks for when this screen comes back
			// into view.
			startActivityForResult(intent, 10);
			
			break;
		}
	}

	@Override
	public void OnRefresh() {
		MyFocusReq myFocusReq = new MyFocusReq();
		myFocusReq.setUserid(MyApplication.loginBean.getUserid());
		MyFocusReqJson myFocusReqJson = new MyFocusReqJson();
		myFocusReqJson
				.setActionName("com.ixlaren.clcw.client.action.FocusAction$myFocus2");
		myFocusReqJson.setParameters(myFocusReq);
		Gson gson = new Gson();
		doMyFocusAction(gson.toJson(myFocusReqJson));
	}

	@Override
	public void OnLoadMore() {
		MyFocusReq myFocusReq = new MyFocusReq();
		myFocusReq.setUserid(MyApplication.loginBean.getUserid());
		MyFocusReqJson myFocusReqJson = new MyFocusReqJson();
		myFocusReqJson
				.setActionName("com.ixlaren.clcw.client.action.FocusAction$myFocus2");
		myFocusReqJson.setParameters(myFocusReq);
		Gson gson = new Gson();
		doMyFocusAction(gson.toJson(myFocusReqJson));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other request or result code, including a cancelled add screen, leaves the list as
		// it is and sends nothing.
		if(requestCode == 10 && resultCode == 11){
			MyFocusReq myFocusReq = new MyFocusReq();
			myFocusReq.setUserid(MyApplication.loginBean.getUserid());
			MyFocusReqJson myFocusReqJson = new MyFocusReqJson();
			myFocusReqJson
					.setActionName("com.ixlaren.clcw.client.action.FocusAction$myFocus2");
			myFocusReqJson.setParameters(myFocusReq);
			Gson gson = new Gson();
			doMyFocusAction(gson.toJson(myFocusReqJson));
		}
	}
}
