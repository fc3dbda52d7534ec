/*
 * Lists the logged-in user's jokes page by page, with pull-to-refresh and load-more. onCreate and
 * OnRefresh ask for page 1, while OnLoadMore increments pages first and asks for that page.
 * doGetJokeAction posts the Gson-encoded myJokes request. Successful non-empty pages are appended
 * to jokeBeanContents, which is then handed whole to the adapter; an empty page only shows a
 * notice and completes load-more with true. The request builders and the response callbacks share
 * two pieces of state: the pages counter and the accumulated list.
 */
package com.ixlaren.clcw.mine.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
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
import com.ixlaren.clcw.home.bean.JokeBeanContent;
import com.ixlaren.clcw.home.bean.req.GetJokeReq;
import com.ixlaren.clcw.home.bean.req.GetJokeReqJson;
import com.ixlaren.clcw.mine.adapter.MyJokesAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged list of the user's jokes. pages holds the last page requested (a failed one is given back),
 * and each page's results are added to jokeBeanContents.
 */
public class MyJokesActivity extends BaseActivity implements RefreshListView.IOnRefreshListener,
		RefreshListView.IOnLoadMoreListener {
	private View mViewHomeList;
	private RefreshListView mListViewNews;
	private MyJokesAdapter myJokesAdapter;
	private List<JokeBeanContent> jokeBeanContents = new ArrayList<JokeBeanContent>();
	private int pages = 1;
	/**
	 * Filled once in onCreate so the adapter receives the screen width in pixels through setWidth.
	 */
	private DisplayMetrics metrics;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mViewHomeList = LayoutInflater.from(this).inflate(
				R.layout.activity_honelist, null);
		appMainView.addView(mViewHomeList, layoutParams);
		mListViewNews = (RefreshListView) appMainView
				.findViewById(R.id.lv_home_list);
		myJokesAdapter = new MyJokesAdapter(this);
		metrics = new DisplayMetrics();
	getWindowManager().getDefaultDisplay().getMetrics(metrics);
		myJokesAdapter.setWidth(metrics.widthPixels);
		mListViewNews.setAdapter(myJokesAdapter);
		mListViewNews.setOnLoadMoreListener(this);
		mListViewNews.setOnRefreshListener(this);
		showTitleLeftButton();
		setTitleText(getString(R.string.myJokes));
		GetJokeReq getJokeReq = new GetJokeReq();
		getJokeReq.setUserid(MyApplication.loginBean.getUserid());
		// The first request asks for page 1, matching the starting value of pages.
		getJokeReq.setPages(1);
		GetJokeReqJson getJokeReqJson = new GetJokeReqJson();
		getJokeReqJson.setActionName("com.ixlaren.clcw.client.action.MyDetailsAction$myJokes");
		getJokeReqJson.setParameters(getJokeReq);
		Gson gson = new Gson();
		doGetJokeAction(gson.toJson(getJokeReqJson));
	}

	/**
	 * Posts reqString and handles the reply; pd is shown first and dismissed in either callback,
	 * while an AppException from doPostAction is only printed.
	 */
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
							// An empty page leaves jokeBeanContents and the adapter untouched;
							// only the notice and the load-more state change.
							if (jokeBeanContent.size() == 0) {
								Crouton.makeText(MyJokesActivity.this, "暂无数据",
										Style.INFO, R.id.llHomeList).show();
								mListViewNews.onLoadMoreComplete(true);
							} else {
								mListViewNews.onLoadMoreComplete(false);
								// Appending before passing the whole list keeps earlier pages on
								// screen: after pages 1 and 2 of 10 items each, the adapter holds
								// all 20.
								jokeBeanContents.addAll(jokeBeanContent);
								myJokesAdapter.setDataChanged(jokeBeanContents);
							}
						}

						@Override
						public void onError(ActionResponse returnObject) {
							super.onError(returnObject);
							if (pd != null && pd.isShowing()) {
								pd.dismiss();
							}
							// On error the dialog closes, a toast shows and both indicators
							// finish. The list is left unchanged, and a failed load-more gives its
							// page back so that the next one asks for it again.
							Toast.makeText(MyJokesActivity.this, "暂无数据",
									Toast.LENGTH_SHORT).show();
							// The guard keeps pages at 1 or above, so a failed refresh, which
							// asked for page 1, leaves it at 1.
							if (pages > 1) {
								pages--;
							}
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
		}
	}

	@Override
	public void OnRefresh() {
		pages = 1;
		// A new list replaces the accumulated one, so the first successful page after a refresh
		// starts from empty; the adapter only sees the change once that response arrives.
		jokeBeanContents = new ArrayList<JokeBeanContent>();
		GetJokeReq getJokeReq = new GetJokeReq();
		getJokeReq.setUserid(MyApplication.loginBean.getUserid());
		getJokeReq.setPages(1);
		GetJokeReqJson getJokeReqJson = new GetJokeReqJson();
		getJokeReqJson.setActionName("com.ixlaren.clcw.client.action.MyDetailsAction$myJokes");
		getJokeReqJson.setParameters(getJokeReq);
		Gson gson = new Gson();
		doGetJokeAction(gson.toJson(getJokeReqJson));
	}

	@Override
	public void OnLoadMore() {
		// pages is raised before the request is built, so it names the page now in flight, which
		// is what onError steps back on failure.
		pages++;
		GetJokeReq getJokeReq = new GetJokeReq();
		getJokeReq.setUserid(MyApplication.loginBean.getUserid());
		getJokeReq.setPages(pages);
		GetJokeReqJson getJokeReqJson = new GetJokeReqJson();
		getJokeReqJson.setActionName("com.ixlaren.clcw.client.action.MyDetailsAction$myJokes");
		getJokeReqJson.setParameters(getJokeReq);
		Gson gson = new Gson();
		doGetJokeAction(gson.toJson(getJokeReqJson));
	}
}
