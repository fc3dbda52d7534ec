/*
 * Shows the user's followed joke feed in a pull-to-refresh list, paged from the server. Refresh
 * and load-more share one request path: pages holds the page to ask for, and flag tells the reply
 * handler whether to replace the list ("1") or append to it ("2"). A search bar, toggled from the
 * left title button, posts a keyword search whose results replace the entries shown. The right
 * title image opens ChooseFoucuseActivity. When that activity saves, it sets Constants.isrefresh,
 * and onResume reads the flag to reload page 1 once.
 */
package com.ixlaren.clcw.foucus.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlaren.clcw.MyApplication;
import com.ixlaren.clcw.R;
import com.ixlaren.clcw.common.ActionResponse;
import com.ixlaren.clcw.common.AppException;
import com.ixlaren.clcw.common.BaseFragment;
import com.ixlaren.clcw.common.Constants;
import com.ixlaren.clcw.common.RefreshListView;
import com.ixlaren.clcw.common.ServerAdaptor;
import com.ixlaren.clcw.common.ServiceSyncListener;
import com.ixlaren.clcw.common.crouton.Crouton;
import com.ixlaren.clcw.common.crouton.Style;
import com.ixlaren.clcw.foucus.activity.ChooseFoucuseActivity;
import com.ixlaren.clcw.home.adapter.HomeListAdapter;
import com.ixlaren.clcw.home.bean.JokeBeanContent;
import com.ixlaren.clcw.home.bean.SearchJokeBean;
import com.ixlaren.clcw.home.bean.req.GetJokeReq;
import com.ixlaren.clcw.home.bean.req.GetJokeReqJson;
import com.ixlaren.clcw.home.bean.req.SearchJokeBeanJson;
import com.ixlaren.clcw.mine.activity.MyFjADrActivity;

import java.util.ArrayList;
import java.util.List;

public class FocusFragment extends BaseFragment implements AbsListView.OnScrollListener, View.OnKeyListener, RefreshListView.IOnRefreshListener, RefreshListView.IOnLoadMoreListener {

	
	
	/**
	 * Tracks the toggle done by the left title button.
	 */
	private boolean isSeachViewShow = false;
	private RelativeLayout searchLayout;
	private ImageView searchImageView;
	private RefreshListView listView;
	private HomeListAdapter homeListAdapter;
	private DisplayMetrics metrics;
    private EditText etSearch;
    
    /**
     * Page last requested. Pages start at 1, and pages is set to 1 in initView, on each refresh
     * and on a reload in onResume.
     */
    private int pages = 0;
    /**
     * "1" makes the next feed reply replace the list, and "2" makes it append. OnRefresh,
     * OnLoadMore and onResume set it before each request.
     */
    private String flag = "1";
    
    /**
     * Posts shown in the feed. A refresh replaces it, a load-more extends it and a search with
     * results refills it.
     */
    private List<JokeBeanContent> jokeBeanlists = new ArrayList<JokeBeanContent>();
	@Override
	public void initView() {
		super.initView();
		setTitleText("订阅");
		setTitleLeftButton(R.drawable.search);
		// Both a text and an image are set for the right title button, and onClick handles the ids
		// top_right_btn and top_right_btn_img.
		setTitleRightButton("添加");
		setTitleRightButton(R.drawable.choosefocus);
		View appView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_listview_no_divider,null);
		appMainView.addView(appView, layoutParams);
		etSearch = (EditText) appMainView.findViewById(R.id.etSearch);
		searchLayout = (RelativeLayout) appMainView
				.findViewById(R.id.searchrelativelayout);
		searchImageView = (ImageView) appMainView.findViewById(R.id.searchimage);
		searchImageView.setOnClickListener(this);
	    listView = (RefreshListView) appView.findViewById(R.id.lv);
	    homeListAdapter = new HomeListAdapter(getActivity());
	    // metrics is filled in onAttach, which must have run before this line, or reading
	    // widthPixels fails.
	    homeListAdapter.setWidth(metrics.widthPixels);
	    listView.setAdapter(homeListAdapter);
	    listView.setOnLoadMoreListener(this);
    	listView.setOnRefreshListener(this);
    	etSearch.setOnKeyListener(this);
		
		

		
		// The first load asks for page 1 with flag still at its initial "1", so its reply replaces
		// the list.
		pages = 1;
		getFocus();
		
	}
	
	  @Override
	    public void onAttach(Activity activity) {
	        super.onAttach(activity);
	        metrics = new DisplayMetrics();
	        // Screen size is read once here so initView can pass the width to the adapter.
	        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
	    }
	  
	  @Override
	public void onResume() {
		super.onResume();
		
		// ChooseFoucuseActivity sets this to "true" after a save. It is cleared here so the reload
		// happens once per save, from page 1.
		if (Constants.isrefresh.equals("true")) {
			
			pages = 1;
			flag = "1";
			getFocusFromNet();
			
			Constants.isrefresh = "";
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.searchimage:
			searchLayout.setVisibility(View.GONE);
			break;
		case R.id.top_left_btn_img:
			// The left title button toggles the search bar and keeps isSeachViewShow in step with
			// the toggle.
			if (isSeachViewShow) {
				isSeachViewShow = false;
				searchLayout.setVisibility(View.GONE);
			}else{
				isSeachViewShow = true;
				searchLayout.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.top_right_btn:
			Intent intent = new Intent(getActivity(), MyFjADrActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.id.top_right_btn_img:
			// A save in that activity sets Constants.isrefresh, which onResume picks up on return.
			getActivity().startActivity(new Intent(getActivity(), ChooseFoucuseActivity.class));
			break;

		default:
			break;
		}
	}
	
	
	
	/**
	 * Feed loads from initView, refresh and load-more go through here. It forwards to
	 * getFocusFromNet.
	 */
	private void getFocus() {
		getFocusFromNet();
	}
	
	private void getFocusFromNet() {
		GetJokeReq getJokeReqTemp = new GetJokeReq();
		getJokeReqTemp.setUserid(MyApplication.loginBean.getUserid());
		// The current pages value is sent as it stands, so callers must set pages and flag before
		// calling.
		getJokeReqTemp.setPages(pages);
        
        
		GetJokeReqJson getJokeReqJson = new GetJokeReqJson();
		getJokeReqJson
				.setActionName("com.ixlaren.clcw.client.action.FocusAction$myFocus4");
		getJokeReqJson.setParameters(getJokeReqTemp);

		Gson gson = new Gson();
		String reqString = gson.toJson(getJokeReqJson);

		doGetJokeAction(reqString);
	}
	
	private void doGetJokeAction(String reqString) {
		pd = ProgressDialog.show(getActivity(), "提示", getResources().getString(
				R.string.strDialogDefaultMsg));

		try {
			ServerAdaptor.getInstance(getActivity()).doPostAction(reqString,
					new ServiceSyncListener() {
						@Override
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);

							if (pd != null && pd.isShowing()) {
								pd.dismiss();
							}

							Gson gson = new Gson();

							try {
								// The data is parsed as a JSON array of posts. Any exception in
								// parsing or handling is caught and printed below.
								List<JokeBeanContent> jokeBeans = gson.fromJson(returnObject.getData().toString(), new TypeToken<List<JokeBeanContent>>(){}.getType());
								
								// On load-more, posts are appended only when the page has some.
								// The list view is told true when the page came back empty and
								// false otherwise.
								if (flag.equals("2")) {
									if ( jokeBeans.size()!=0) {
										jokeBeanlists.addAll(jokeBeans);
										
										homeListAdapter.setDataChanged(jokeBeanlists);
									}
									if (jokeBeans.size()==0) {
										listView.onLoadMoreComplete(true);
									}else{
										listView.onLoadMoreComplete(false);
									}
									
								}else{
									// Refresh: page 1 replaces the posts shown, an empty one too, as
									// the feed then has none.
									if (jokeBeans != null) {
										jokeBeanlists = new ArrayList<JokeBeanContent>();
										jokeBeanlists.addAll(jokeBeans);
										
										homeListAdapter.setDataChanged(jokeBeanlists);
									}
									
									listView.onRefreshComplete();
								}
								
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						@Override
						public void onError(ActionResponse returnObject) {
							super.onError(returnObject);
							if (pd != null && pd.isShowing()) {
								pd.dismiss();
							}
							// The refresh header is reset on error, and a pending load-more is
							// completed and its page given back, so the next one asks for it again.
							listView.onRefreshComplete();
							if (flag.equals("2")) {
								pages--;
								listView.onLoadMoreComplete(false);
							}
							Toast.makeText(getActivity(), "暂无数据", Toast.LENGTH_SHORT).show();
						}
					});
		} catch (AppException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The adapter is told whether the list is scrolling. When the list comes to rest it is
		// also redrawn, so rows drawn during the scroll are drawn again.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			homeListAdapter.setScrolling(false);

			homeListAdapter.notifyDataSetChanged();
		} else {
			homeListAdapter.setScrolling(true);
		}
	}
	@Override
	public void OnRefresh() {
		// Pull-to-refresh starts over from page 1 and marks the reply to replace the list.
		pages = 1;
		flag = "1";
		
		getFocus();
	}
	@Override
	public void OnLoadMore() {
		// The page advances before the request; onError rolls it back when the request fails, and
		// it is not rolled back when the request returns nothing.
		pages++;
		flag = "2";
		getFocus();
	}
	
	
	private void getLookJoke(String keyWord) {
		// Only the keyword is sent, with no user id or page.
		SearchJokeBean searchJokeBean = new SearchJokeBean();
		searchJokeBean.setKeyWord(keyWord);
		

		SearchJokeBeanJson searchJokeBeanJson = new SearchJokeBeanJson();
		searchJokeBeanJson.setParameters(searchJokeBean);
		searchJokeBeanJson.setActionName("com.ixlaren.clcw.client.action.JokesAction$search");

		Gson gson = new Gson();
		String reqString = gson.toJson(searchJokeBeanJson);

		doSearchJokeAction(reqString);
	}
	
	/**
	 * Search results go into this feed's jokeBeanlists, in place of the posts it shows,
	 * and the adapter is then pointed at that list.
	 */
	private void doSearchJokeAction(String reqString) {
		pd = ProgressDialog.show(getActivity(), "提示", getResources().getString(
				R.string.strDialogDefaultMsg));

		try {
			ServerAdaptor.getInstance(getActivity()).doPostAction(reqString,
					new ServiceSyncListener() {
						@Override
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
							
							if (pd != null && pd.isShowing()) {
								pd.dismiss();
							}
							Toast.makeText(getActivity(), "搜索成功", Toast.LENGTH_SHORT).show();
							
							

							Gson gson = new Gson();
							
							
							try {
								List<JokeBeanContent> jokeBeans = gson.fromJson(returnObject.getData().toString(), new TypeToken<List<JokeBeanContent>>(){}.getType());
								// An empty result leaves the entries shown and puts a note in the
								// view with id llHomeList instead.
								if(jokeBeans.size() == 0){
									Crouton.makeText(getActivity(), "暂无内容", Style.INFO, R.id.llHomeList).show();
								}else{
									// The results replace the entries shown, so those of an earlier
									// search do not stay; a refresh brings the feed back.
									jokeBeanlists.clear();
									jokeBeanlists.addAll(0, jokeBeans);
									
									homeListAdapter.setDataChanged(jokeBeanlists);
									listView.setAdapter(homeListAdapter);	
								}
								
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						@Override
						public void onError(ActionResponse returnObject) {
							super.onError(returnObject);
							if (pd != null && pd.isShowing()) {
								pd.dismiss();
							}
							Toast.makeText(getActivity(), "暂无数据", Toast.LENGTH_SHORT).show();
						}
					});
		} catch (AppException e) {
			e.printStackTrace();
		}
	}
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean result = false;
		if (v.getId() == R.id.etSearch) {
			// Only the key-up of Enter starts a search, so one press sends one request rather than
			// two.
			if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction()==KeyEvent.ACTION_UP) {
				// The text is read from the view found by id R.id.etSearch, the same field held in
				// etSearch.
				String keyWord = ((EditText) appMainView.findViewById(R.id.etSearch)).getText().toString();
				if(keyWord != null && !"".equals(keyWord)){
					getLookJoke(keyWord);
				}
				// the enter key is consumed even when the search text is empty
				result = true;
			}
		}
		return result;
	}

}
