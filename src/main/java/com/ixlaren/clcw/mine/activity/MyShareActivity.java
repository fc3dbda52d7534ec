/*
 * Shows one of several per-user joke lists, chosen by the title string passed in the intent, with
 * pull-to-refresh and paged load-more. onCreate sets the title and starts loading only when that
 * extra is non-empty. doGetJoke picks the server action from the title and sends the current pages
 * value. doGetJokeAction posts that request, appends each non-empty page to jokeBeanContents and
 * hands the list to the HomeListAdapter. OnRefresh resets pages to 1 and clears the list,
 * OnLoadMore advances pages, and onError steps pages back after a failed load-more.
 */
package com.ixlaren.clcw.mine.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.ixlaren.clcw.home.adapter.HomeListAdapter;
import com.ixlaren.clcw.home.bean.JokeBeanContent;
import com.ixlaren.clcw.home.bean.req.GetJokeReq;
import com.ixlaren.clcw.home.bean.req.GetJokeReqJson;

import java.util.ArrayList;
import java.util.List;

public class MyShareActivity extends BaseActivity implements RefreshListView.IOnRefreshListener,
		RefreshListView.IOnLoadMoreListener {
	private ViewGroup mViewHomeList;
	private RefreshListView mListViewNews;
	private HomeListAdapter mHomeListAdapter;
	private DisplayMetrics metrics;
	private int pages = 1;
	private List<JokeBeanContent> jokeBeanContents = new ArrayList<JokeBeanContent>();
	/**
	 * Read once from the intent extra "title"; it both labels the screen and selects the server
	 * action in doGetJoke, where it is compared with four exact strings.
	 */
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mViewHomeList = (ViewGroup) LayoutInflater.from(this).inflate(
				R.layout.activity_honelist, null);
		appMainView.addView(mViewHomeList, layoutParams);
		mListViewNews = (RefreshListView) appMainView
				.findViewById(R.id.lv_home_list);
		mHomeListAdapter = new HomeListAdapter(this);
		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// The adapter is given the screen width in pixels before it is attached to the list.
		mHomeListAdapter.setWidth(metrics.widthPixels);
		mListViewNews.setAdapter(mHomeListAdapter);
		mListViewNews.setOnRefreshListener(this);
		mListViewNews.setOnLoadMoreListener(this);
		showTitleLeftButton();
		title = getIntent().getStringExtra("title");
		// With a null or empty title no title text is set and no request is sent when the screen
		// opens.
		if (title != null && !"".equals(title)) {
			setTitleText(getIntent().getStringExtra("title"));
			doGetJoke();
		}
	}

	private void doGetJokeAction(String reqString) {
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
							List<JokeBeanContent> jokeBeanContent = gson
									.fromJson(
											returnObject.getData().toString(),
											new TypeToken<List<JokeBeanContent>>() {
											}.getType());
							mListViewNews.onRefreshComplete();
							// An empty page completes load-more with true and only shows a notice;
							// jokeBeanContents and the adapter keep whatever earlier pages loaded.
							if (jokeBeanContent.size() == 0) {
								mListViewNews.onLoadMoreComplete(true);
								Crouton.makeText(MyShareActivity.this, "暂无数据",
										Style.INFO, R.id.llHomeList).show();
							} else {
								// Pages accumulate: two successful pages of 10 items leave 20 in
								// jokeBeanContents, all of them passed to the adapter.
								jokeBeanContents.addAll(jokeBeanContent);
								mListViewNews.onLoadMoreComplete(false);

								mHomeListAdapter
										.setDataChanged(jokeBeanContents);
							}
							mListViewNews.onRefreshComplete();
						}

						@Override
						public void onError(ActionResponse returnObject) {
							super.onError(returnObject);
							if (pd != null && pd.isShowing()) {
								pd.dismiss();
							}
							Toast.makeText(MyShareActivity.this, "暂无数据",
									Toast.LENGTH_SHORT).show();
							// On error both indicators are finished and load-more is marked as
							// ended. A failed load-more gives its page back, so the next one asks
							// for it again.
							if (pages > 1) {
								pages--;
							}
							mListViewNews.onLoadMoreComplete(true);
							mListViewNews.onRefreshComplete();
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
		}
	}

	@Override
	public void OnRefresh() {
		pages = 1;
		// Replacing the list means the next successful page starts from empty instead of adding to
		// the rows loaded before the refresh.
		jokeBeanContents = new ArrayList<JokeBeanContent>();
		doGetJoke();
	}

	@Override
	public void OnLoadMore() {
		// pages now names the page being requested, and doGetJoke reads it when building the
		// request.
		pages++;
		doGetJoke();
	}

	// The action requested depends on the title passed in the intent
	private void doGetJoke() {
		// The request takes the current pages and userid, so callers must set pages before calling
		// this method.
		GetJokeReq getJokeReq = new GetJokeReq();
		getJokeReq.setPages(pages);
		getJokeReq.setUserid(MyApplication.loginBean.getUserid());
		GetJokeReqJson getJokeReqJson = new GetJokeReqJson();
		// equals is called on the literal, so a null title falls through every branch without
		// throwing.
		if ("我的段子".equals(title)) {
			getJokeReqJson
					.setActionName("com.ixlaren.clcw.client.action.MyDetailsAction$myJokes");
		} else if ("我的回复".equals(title)) {
			getJokeReqJson
					.setActionName("com.ixlaren.clcw.client.action.MyDetailsAction$myComment");
		} else if ("我的收藏".equals(title)) {
			getJokeReqJson
					.setActionName("com.ixlaren.clcw.client.action.MyDetailsAction$myCollect");
		} else if ("我的分享".equals(title)) {
			getJokeReqJson.setActionName("com.ixlaren.clcw.client.action.MyDetailsAction$myShare");
		}
		getJokeReqJson.setParameters(getJokeReq);
		Gson gson = new Gson();
		doGetJokeAction(gson.toJson(getJokeReqJson));
	}
}
