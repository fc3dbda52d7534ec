/*
 * Shows a pull-to-refresh list of jokes on the home screen, with a search bar that can be toggled,
 * an optional advert banner and a silent login from stored credentials. initView builds the views,
 * picks the advert, may send a login, then loads the first page from the server or, offline, from
 * the local store. Refresh sends a "down" request keyed by the newest release time and load-more
 * sends an "up" request keyed by the oldest. Both go through doGetJokeAction, whose reply
 * getStickJokes merges into the shared Constants.jokeList before it is saved locally under "1".
 * The flag field must be set before each request, because the reply handler reads it to choose
 * between appending and prepending.
 */
package com.ixlaren.clcw.home.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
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
import com.ixlaren.clcw.common.AppUtils;
import com.ixlaren.clcw.common.BaseFragment;
import com.ixlaren.clcw.common.Constants;
import com.ixlaren.clcw.common.RefreshListView;
import com.ixlaren.clcw.common.ServerAdaptor;
import com.ixlaren.clcw.common.ServiceSyncListener;
import com.ixlaren.clcw.common.SharedPreferencesUtils;
import com.ixlaren.clcw.common.crouton.Crouton;
import com.ixlaren.clcw.common.crouton.Style;
import com.ixlaren.clcw.home.activity.PersonalSpaceActivity;
import com.ixlaren.clcw.home.activity.SearchActivity;
import com.ixlaren.clcw.home.adapter.HomeListAdapter;
import com.ixlaren.clcw.home.bean.JokeBeanContent;
import com.ixlaren.clcw.home.bean.SearchJokeBean;
import com.ixlaren.clcw.home.bean.req.AdvertReq;
import com.ixlaren.clcw.home.bean.req.AdvertReqJson;
import com.ixlaren.clcw.home.bean.req.GetJokeReq;
import com.ixlaren.clcw.home.bean.req.GetJokeReqJson;
import com.ixlaren.clcw.home.bean.req.SearchJokeBeanJson;
import com.ixlaren.clcw.home.ormlitdb.SaveJokeService;
import com.ixlaren.clcw.mine.bean.LoginBean;
import com.ixlaren.clcw.mine.bean.req.LoginReq;
import com.ixlaren.clcw.mine.bean.req.LoginReqJson;
import com.ixlaren.clcw.navigation.activity.NavDetialActivity;
import com.ixlaren.clcw.navigation.activity.SevenDaysDetailActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HomeListFragment extends BaseFragment implements
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
		View.OnKeyListener, RefreshListView.IOnRefreshListener,
		RefreshListView.IOnLoadMoreListener, View.OnTouchListener {

	private ImageView searchImageView;

	private ViewGroup mViewHomeList;
	private HomeListAdapter mHomeListAdapter;

	private RefreshListView mListViewNews;
	private boolean isSeachViewShow = false;
	/**
	 * 1 while a load-more request is pending; 0 for refresh and first load. The reply handler uses
	 * it to append rather than prepend and to skip scrolling to the top.
	 */
	private int flag = 0;
	/**
	 * Set once any reply holds a pinned joke and never cleared here. While true, index 0 of
	 * Constants.jokeList is treated as the pinned slot.
	 */
	private boolean isStick = false;
	private RelativeLayout searchLayout;
	private ImageView img; // 软广告图片显示
	private ImageView delete_img; // 删除软广告
	private RelativeLayout deleteLayout;
	/**
	 * "1" once initView finds an advert whose putPlace is "1"; otherwise it stays "0" and the
	 * banner is hidden.
	 */
	private String hasAdvert = "0"; // 判断有没有可用的广告
	private int advertIndex; // 用来选出广告
	/**
	 * Copied from the chosen advert and sent back by getAdvert; linkPlace also picks the screen
	 * opened from the reply.
	 */
	private String linkPlace = "";
	private String linkage = "";

	private SaveJokeService saveJokeService;

	private EditText etSearch;

	@Override
	public void initView() {
		super.initView();
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()

		.showStubImage(R.drawable.photoicon)
				.showImageForEmptyUri(R.drawable.photoicon).cacheInMemory()
				.cacheOnDisc()
				.displayer(new RoundedBitmapDisplayer(0))
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
		// The loader is initialised with the library's default configuration each time the view is
		// built; the options above give rounded corners of radius 0 and a stub image for empty or
		// missing URIs.
		imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
		// Clears any pending refresh request so onResume does not reload right after this first
		// load.
		Constants.isrefresh = "";
		mViewHomeList = (ViewGroup) LayoutInflater.from(getActivity()).inflate(
				R.layout.activity_honelist, null);
		appMainView.addView(mViewHomeList, layoutParams);

		etSearch = (EditText) appMainView.findViewById(R.id.etSearch);
		searchLayout = (RelativeLayout) appMainView
				.findViewById(R.id.searchrelativelayout);

		searchImageView = (ImageView) appMainView.findViewById(R.id.searchimage);

		img = (ImageView) appMainView.findViewById(R.id.img); // 软广告
		delete_img = (ImageView) appMainView
				.findViewById(R.id.delete_advert_img);
		deleteLayout = (RelativeLayout) appMainView
				.findViewById(R.id.advert_relat);
		img.setScaleType(ImageView.ScaleType.FIT_XY);
		img.setOnClickListener(this);
		delete_img.setOnClickListener(this);
		// No break, so the last advert with putPlace "1" wins: with matches at indexes 0 and 2,
		// advertIndex ends at 2 and linkPlace and linkage come from entry 2.
		for (int i = 0; i < Constants.getGuangGaoBeans.size(); i++) {
			if (Constants.getGuangGaoBeans.get(i).getPutPlace().equals("1")) {
				hasAdvert = "1";
				advertIndex = i;
				linkPlace = Constants.getGuangGaoBeans.get(i).getLinkPlace();
				linkage = Constants.getGuangGaoBeans.get(i).getLinkage();
			}
		}
		if (hasAdvert.equals("1")) {
			// Constants.isHome is set when the user closes the banner, so a banner closed once
			// stays hidden whenever this view is rebuilt.
			if (!Constants.isHome) {
				deleteLayout.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
						"http://www.jokes-app.example"
								+ Constants.getGuangGaoBeans.get(advertIndex)
										.getImg(), img, options);
			} else {
				deleteLayout.setVisibility(View.GONE);
			}
		} else {
			deleteLayout.setVisibility(View.GONE);
		}
		// A fresh shared list each time the view is built, so getStickJokes merges the first reply
		// into an empty list.
		Constants.jokeList = new ArrayList<JokeBeanContent>();
		searchImageView.setOnClickListener(this);

		mListViewNews = (RefreshListView) appMainView
				.findViewById(R.id.lv_home_list);
		mHomeListAdapter = new HomeListAdapter(getActivity());
		mHomeListAdapter.setWidth(metrics.widthPixels);
		mListViewNews.setAdapter(mHomeListAdapter);
		mListViewNews.setOnRefreshListener(this);
		mListViewNews.setOnLoadMoreListener(this);
		etSearch.setOnKeyListener(this);
		setTitleLeftButton(R.drawable.search);
		setTitleRightButton(R.drawable.refresh);
		setTitleImageview();
		GetJokeReq getJokeReqTemp = new GetJokeReq();
		saveJokeService = new SaveJokeService(getActivity());

		// 如果共享里有值就自动登录
		String userName = SharedPreferencesUtils.getUserName(getActivity());
		String passwd = SharedPreferencesUtils.getPassword(getActivity());

		// Auto-login runs only when both stored values are non-empty and no user id is held yet.
		// The joke request below is sent straight after, with whatever user id loginBean holds at
		// that moment.
		if (!"".equals(userName) && userName != null && !"".equals(passwd)
				&& passwd != null) {
			if ("".equals(MyApplication.loginBean.getUserid())) {
				LoginReq loginReq = new LoginReq();
				loginReq.setLoginname(userName);
				loginReq.setPassword(passwd);
				MyApplication.password = passwd;
				MyApplication.userName = userName;
				LoginReqJson loginReqJson = new LoginReqJson();
				loginReqJson.setActionName("LoginAction$login");
				loginReqJson.setParameters(loginReq);
				Gson gson = new Gson();
				String reqString = gson.toJson(loginReqJson);
				doLoginReqAction(reqString);
			}
		}
		if (MyApplication.loginBean != null) {
			getJokeReqTemp.setUserid(MyApplication.loginBean.getUserid());
		}
		getJoke(getJokeReqTemp);
	}

	/**
	 * Screen size captured in onAttach, which runs before initView; its width is passed to the
	 * adapter.
	 */
	private DisplayMetrics metrics;

	@Override
	public void onAttach(Activity activity) {
		metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		super.onAttach(activity);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (Constants.isrefresh.equals("true") && !isHidden()) {// a hidden tab leaves it to the one shown
			GetJokeReq getJokeReqTemp = new GetJokeReq();
			if (MyApplication.loginBean != null) {
				getJokeReqTemp.setUserid(MyApplication.loginBean.getUserid());
			}
			Constants.jokeList.clear();// the first page comes again: not on top of the old list
			// The request carries no update time or update type, only the user id.
			getJokeFormNet(getJokeReqTemp);
			Constants.isrefresh = "";
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The adapter is told when the list moves; once it stops, notifyDataSetChanged redraws the
		// rows with the scrolling flag off.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			mHomeListAdapter.setScrolling(false);
			mHomeListAdapter.notifyDataSetChanged();
		} else {
			mHomeListAdapter.setScrolling(true);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	/**
	 * 
	 * 获取笑话列表
	 */
	private void getJoke(GetJokeReq getJokeReqTemp) {
		// Offline, the adapter gets the locally saved jokes directly and Constants.jokeList stays
		// empty, so a later refresh sends an empty update time.
		if (AppUtils.isNetWorkAvailable(getActivity())) {
			getJokeFormNet(getJokeReqTemp);
		} else {
			List<JokeBeanContent> jokeBeanContents = saveJokeService
					.getJoke("1");
			mHomeListAdapter.setDataChanged(jokeBeanContents);
		}

	}

	/**
	 * 获取网络上的笑话数据
	 */
	private void getJokeFormNet(GetJokeReq getJokeReqTemp) {
		// A null request becomes a new one carrying the last stored update time; a given request
		// keeps its own fields except the user id, which is overwritten below.
		if (getJokeReqTemp == null) {
			getJokeReqTemp = new GetJokeReq();
			getJokeReqTemp.setClientUpdateTime(SharedPreferencesUtils
					.getJokeUpdataTime(getActivity()));
		}
		if (MyApplication.loginBean != null) {
			getJokeReqTemp.setUserid(MyApplication.loginBean.getUserid());
		}
		GetJokeReqJson getJokeReqJson = new GetJokeReqJson();
		getJokeReqJson.setActionName("com.ixlaren.clcw.client.action.JokesAction$pageUpdate");
		getJokeReqJson.setParameters(getJokeReqTemp);
		Gson gson = new Gson();
		String reqString = gson.toJson(getJokeReqJson);
		doGetJokeAction(reqString);
	}

	/**
	 * 获取笑话
	 * 
	 * @param reqString
	 */
	private void doGetJokeAction(final String reqString) {
		// The dialog is indeterminate and cancelable, and it is stored in pd so the callbacks can
		// dismiss it.
		pd = ProgressDialog.show(getActivity(), "提示",
				getResources().getString(R.string.strDialogDefaultMsg), true,
				true);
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
							Date date = new Date();
							SimpleDateFormat sdf = new SimpleDateFormat(
									"yyyy-MM-dd HH:mm:ss");
							// The current time is stored as the last update time before the reply
							// is parsed, so it is stored even when parsing fails.
							SharedPreferencesUtils.setJokeUpdataTime(
									getActivity(), sdf.format(date));
							try {
								List<JokeBeanContent> jokeBeans = gson.fromJson(
										returnObject.getData().toString(),
										new TypeToken<List<JokeBeanContent>>() {
										}.getType());
								// An empty reply leaves the list unchanged. If nothing has been
								// loaded at all, the load-more footer is removed; otherwise
								// load-more is completed with true.
								if (jokeBeans.size() == 0) {
									Crouton.makeText(getActivity(),"暂无更新，休息一会儿",Style.INFO,R.id.llHomeList).show();
									if (Constants.jokeList.size() == 0) {
										mListViewNews.onLoadMoreDisMiss();
									}
									if (flag != 1) {
										mListViewNews.setSelection(0);
									}
									mListViewNews.onLoadMoreComplete(true);
									mListViewNews.setAdapter(mHomeListAdapter);
								} else {
									// A single new joke still triggers the no-update notice, then
									// is merged like any other reply.
									if (jokeBeans.size() == 1) {
										Crouton.makeText(getActivity(),"暂无更新，休息一会儿",Style.INFO,R.id.llHomeList).show();
									}
									getStickJokes(jokeBeans);
									mHomeListAdapter.setDataChanged(Constants.jokeList);
									if (flag != 1) {
										mListViewNews.setSelection(0);
									}
									mListViewNews.onLoadMoreComplete(false);
								}
								// Only this reply's jokes are saved under "1", not the merged
								// list, so the offline fallback shows the most recent page alone.
								saveJokeService.saveJoke(jokeBeans, "1");
								mListViewNews.onRefreshComplete();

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

							// On failure both list indicators are reset and the adapter switches
							// to the saved jokes, which may differ from Constants.jokeList.
							Toast.makeText(getActivity(), "暂无数据",
									Toast.LENGTH_SHORT).show();
							mListViewNews.onRefreshComplete();
							mListViewNews.onLoadMoreComplete(false);
							List<JokeBeanContent> jokeBeanContents = saveJokeService
									.getJoke("1");
							mHomeListAdapter.setDataChanged(jokeBeanContents);
						}

					});
		} catch (AppException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 置顶的笑话放在列表最前
	 * 
	 * @param jokeBeans
	 */
	private void getStickJokes(List<JokeBeanContent> jokeBeans) {
		// Splits the reply into pinned jokes (getStickJokes equal to "1") and others, then
		// rebuilds Constants.jokeList with pinned jokes first. Example: list [S, A, B] with S
		// pinned, refresh reply [C] not pinned: S is removed, re-added since the reply has no
		// pinned joke, C is prepended to give [C, A, B], then S goes in front, giving [S, C, A,
		// B].
		List<JokeBeanContent> StickJokes = new ArrayList<JokeBeanContent>();
		List<JokeBeanContent> NoStickJokes = new ArrayList<JokeBeanContent>();
		for (int i = 0; i < jokeBeans.size(); i++) {
			if (jokeBeans.get(i).getStickJokes().equals("1")) {
				isStick = true;
				StickJokes.add(jokeBeans.get(i));
			} else {
				NoStickJokes.add(jokeBeans.get(i));
			}

		}
		if (isStick) {
			// Index 0 is assumed to hold the previous pinned joke; it is removed so a newly pinned
			// one replaces it instead of stacking.
			if (Constants.jokeList.size() != 0) {
				JokeBeanContent oldStick = Constants.jokeList.remove(0);
				if (StickJokes.isEmpty()) {// an answer without one keeps the pinned joke shown
					StickJokes.add(oldStick);
				}
			}
			// Load-more jokes are older, so they go to the end; refresh jokes are newer and go in
			// front.
			if (flag == 1) {
				Constants.jokeList.addAll(NoStickJokes);
			} else {
				Constants.jokeList.addAll(0, NoStickJokes);
			}
			Constants.jokeList.addAll(0, StickJokes);
		} else {
			if (flag == 1) {
				Constants.jokeList.addAll(NoStickJokes);
			} else {
				Constants.jokeList.addAll(0, NoStickJokes);
			}
		}
	}

	private void getLookJoke(String keyword) {
		SearchJokeBean searchJokeBean = new SearchJokeBean();
		searchJokeBean.setKeyWord(keyword);

		SearchJokeBeanJson searchJokeBeanJson = new SearchJokeBeanJson();
		searchJokeBeanJson.setParameters(searchJokeBean);
		searchJokeBeanJson.setActionName("com.ixlaren.clcw.client.action.JokesAction$search");
		Gson gson = new Gson();
		String reqString = gson.toJson(searchJokeBeanJson);
		doSearchJokeAction(reqString);
	}

	/**
	 * 查找笑话
	 */

	private void doSearchJokeAction(final String reqString) {
		// Unlike the list loader, this dialog is shown without the cancelable flag.
		pd = ProgressDialog.show(getActivity(), "提示",
				getResources().getString(R.string.strDialogDefaultMsg));
		try {
			ServerAdaptor.getInstance(getActivity()).doPostAction(reqString,
					new ServiceSyncListener() {

						@Override
						public void onSuccess(ActionResponse returnObject) {

							super.onSuccess(returnObject);
							if (pd != null && pd.isShowing()) {
								pd.dismiss();
							}
							Toast.makeText(getActivity(), "搜索成功",
									Toast.LENGTH_SHORT).show();

							Gson gson = new Gson();
							Date date = new Date();
							SimpleDateFormat sdf = new SimpleDateFormat(
									"yyyy-MM-dd HH:mm:ss");
							SharedPreferencesUtils.setJokeUpdataTime(
									getActivity(), sdf.format(date));
							try {
								List<JokeBeanContent> jokeBeans = gson.fromJson(
										returnObject.getData().toString(),
										new TypeToken<List<JokeBeanContent>>() {
										}.getType());
								// Results are not merged into the home list; a non-empty list is
								// passed whole to SearchActivity as a Serializable extra.
								if (jokeBeans.size() == 0) {
									Crouton.makeText(getActivity(),"暂无内容",Style.INFO,R.id.llHomeList).show();
								} else {
									Intent intent = new Intent();
									intent.setClass(getActivity(),
											SearchActivity.class);
									intent.putExtra("jokeBeanContents",
											(Serializable) jokeBeans);
									startActivity(intent);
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
							Toast.makeText(getActivity(), "暂无数据",
									Toast.LENGTH_SHORT).show();
						}

					});
		} catch (AppException e) {
			e.printStackTrace();
		}

	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean handled = false;
		// Only the key-up of Enter in the search field counts. The event is consumed even for an
		// empty keyword, which sends no request; the key-down of Enter is left unhandled.
		if (v.getId() == R.id.etSearch && keyCode == KeyEvent.KEYCODE_ENTER
				&& event.getAction() == KeyEvent.ACTION_UP) {
			String keyword = ((EditText) appMainView.findViewById(R.id.etSearch))
					.getText().toString();
			if (keyword != null && !"".equals(keyword)) {
				getLookJoke(keyword);
			}
			handled = true;
		}
		return handled;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.top_left_btn_img:
			// While the search bar is visible, this fragment is the list's touch listener, so a
			// plain tap on the list closes the bar through onTouch.
			if (isSeachViewShow) {
				isSeachViewShow = false;
				searchLayout.setVisibility(View.GONE);
				mListViewNews.setOnTouchListener(null);
			} else {
				isSeachViewShow = true;
				searchLayout.setVisibility(View.VISIBLE);
				mListViewNews.setOnTouchListener(this);
			}
			break;
		case R.id.top_right_btn_img:
			refreshData();
			break;
		case R.id.searchimage:
			isSeachViewShow = false;
			searchLayout.setVisibility(View.GONE);
			mListViewNews.setOnTouchListener(null);
			break;
		case R.id.img:
			getAdvert();
			break;
		case R.id.delete_advert_img:
			// The closed state is kept in Constants.isHome, which initView checks before showing
			// the banner again.
			Constants.isHome = true;
			deleteLayout.setVisibility(View.GONE);
			break;

		default:
			break;
		}

	}

	@Override
	public void OnRefresh() {
		refreshData();
	}

	/**
	 * Requests jokes newer than the newest one shown. With a pinned joke at index 0, index 1's
	 * release time is used; lists of size 0 or 1 send an empty time, which asks for a first page.
	 */
	private void refreshData() {
		flag = 0;
		GetJokeReq getJokeReqTemp = new GetJokeReq();
		if (!(Constants.jokeList.size() == 0 || Constants.jokeList.size() == 1)) {
			if (isStick) {
				getJokeReqTemp.setClientUpdateTime(Constants.jokeList.get(1)
						.getReleaseTime());
			} else {
				getJokeReqTemp.setClientUpdateTime(Constants.jokeList.get(0)
						.getReleaseTime());
			}

		} else {
			getJokeReqTemp.setClientUpdateTime("");
		}
		if (MyApplication.loginBean != null) {
			getJokeReqTemp.setUserid(MyApplication.loginBean.getUserid());
		}

		getJokeReqTemp.setUpdateType("down");
		GetJokeReqJson getJokeReqJson = new GetJokeReqJson();
		getJokeReqJson.setActionName("com.ixlaren.clcw.client.action.JokesAction$pageUpdate");
		getJokeReqJson.setParameters(getJokeReqTemp);
		Gson gson = new Gson();
		String reqString = gson.toJson(getJokeReqJson);
		doGetJokeAction(reqString);
	}

	@Override
	public void OnLoadMore() {
		// Keys the "up" request on the last, oldest item's release time; flag is set to 1 before
		// sending so the reply is appended.
		GetJokeReq getJokeReqTemp = new GetJokeReq();
		if (Constants.jokeList.size() == 0) {
			getJokeReqTemp.setClientUpdateTime("");
		} else {
			getJokeReqTemp.setClientUpdateTime(Constants.jokeList.get(
					Constants.jokeList.size() - 1).getReleaseTime());
		}

		if (MyApplication.loginBean != null) {
			getJokeReqTemp.setUserid(MyApplication.loginBean.getUserid());
		}
		getJokeReqTemp.setUpdateType("up");

		GetJokeReqJson getJokeReqJson = new GetJokeReqJson();
		getJokeReqJson.setActionName("com.ixlaren.clcw.client.action.JokesAction$pageUpdate");
		getJokeReqJson.setParameters(getJokeReqTemp);
		Gson gson = new Gson();
		flag = 1;
		String reqString = gson.toJson(getJokeReqJson);
		doGetJokeAction(reqString);

	}

	/**
	 * 登陆
	 * 
	 * @param reqString
	 */
	private void doLoginReqAction(final String reqString) {
		// No progress dialog is shown for login. A reply is stored in MyApplication.loginBean only
		// when it carries a non-empty user id, so a failed or empty login leaves the previous bean
		// in place.
		try {
			ServerAdaptor.getInstance(getActivity()).doPostAction(reqString,
					new ServiceSyncListener() {

						@Override
						public void onSuccess(ActionResponse returnObject) {

							super.onSuccess(returnObject);

							Gson gson = new Gson();
							LoginBean loginBean = gson.fromJson(returnObject
									.getData().toString(),
									new TypeToken<LoginBean>() {
									}.getType());
							if (loginBean != null
									&& loginBean.getUserid() != null
									&& !"".equals(loginBean.getUserid())) {
								MyApplication.loginBean = loginBean;
							}

						}

						@Override
						public void onError(ActionResponse returnObject) {
							super.onError(returnObject);
							Toast.makeText(getActivity(),
									returnObject.getMessage(),
									Toast.LENGTH_LONG).show();
						}

					});

		} catch (AppException e) {
			e.printStackTrace();
			// This dismisses whatever dialog pd holds from an earlier request, since this method
			// shows none itself.
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
		}

	}

	private PointF prev = new PointF();

	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouch(View v, MotionEvent event) {
		// The down point is kept in prev, and the bar closes only when the up point equals it
		// exactly, so any movement keeps it open.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			prev.set(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_UP:
			// 点击（没有移动）时收起搜索栏
			if (event.getX() == prev.x && event.getY() == prev.y) {
				isSeachViewShow = false;
				searchLayout.setVisibility(View.GONE);
				mListViewNews.setOnTouchListener(null);
			}
			break;
		}
		// Returning true consumes every event while this listener is attached, so the list itself
		// neither scrolls nor reacts to clicks until the bar is closed.
		return true;
	}

	private void getAdvert() {
		// The advert is requested with the linkage and linkPlace stored by initView and a fixed
		// page of 1.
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

	private void getAdvertAction(final String reqString) {
		try {
			ServerAdaptor.getInstance(getActivity()).doPostAction(reqString,
					new ServiceSyncListener() {

						@Override
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
							Gson gson = new Gson();
							// linkPlace picks the target: "0" opens one joke, "1" opens the user
							// space for linkage without reading the reply, and "2" and "3" open
							// the joke list with flag "2" and "1". Any other value opens nothing.
							if (linkPlace.equals("0")) {
								JokeBeanContent jokeBean = gson
										.fromJson(
												returnObject.getData()
														.toString(),
												new TypeToken<JokeBeanContent>() {
												}.getType());
								Intent intent = new Intent(getActivity(),
										SevenDaysDetailActivity.class);
								intent.putExtra("myFootBeans", jokeBean);
								intent.putExtra("flag", "2");
								startActivity(intent);
							} else if (linkPlace.equals("1")) {
								Intent intent = new Intent(getActivity(),
										PersonalSpaceActivity.class);
								intent.putExtra("url", "");
								intent.putExtra("name", "");
								intent.putExtra("userid", linkage);
								startActivity(intent);
							} else if (linkPlace.equals("2")) {
								List<JokeBeanContent> jokeBeans = gson
										.fromJson(
												returnObject.getData()
														.toString(),
												new TypeToken<List<JokeBeanContent>>() {
												}.getType());
								Intent intent = new Intent(getActivity(),
										NavDetialActivity.class);
								intent.putExtra("jokeBeanContents",
										(Serializable) jokeBeans);
								intent.putExtra("title", "常来常往");
								intent.putExtra("flag", "2");
								intent.putExtra("id", linkage);
								startActivity(intent);
							} else if (linkPlace.equals("3")) {
								List<JokeBeanContent> jokeBeans = gson
										.fromJson(
												returnObject.getData()
														.toString(),
												new TypeToken<List<JokeBeanContent>>() {
												}.getType());
								Intent intent = new Intent(getActivity(),
										NavDetialActivity.class);
								intent.putExtra("jokeBeanContents",
										(Serializable) jokeBeans);
								intent.putExtra("title", "常来常往");
								intent.putExtra("flag", "1");
								intent.putExtra("id", linkage);
								getActivity().startActivity(intent);
							}
						}

						@Override
						public void onError(ActionResponse returnObject) {
							super.onError(returnObject);
							Toast.makeText(getActivity(),
									returnObject.getMessage(),
									Toast.LENGTH_LONG).show();
						}

					});

		} catch (AppException e) {
			e.printStackTrace();
			// pd may still hold a dialog from an earlier request; this method shows none itself.
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
		}
	}
}
