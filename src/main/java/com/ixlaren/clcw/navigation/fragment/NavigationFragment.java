/*
 * Builds the navigation tab: a grid of channels, a row of label tabs, a seven-day ranking entry,
 * and a title button for the newest jokes. initView first shows the navigation saved in the local
 * store, then asks the server for the current one. On success that reply is saved and shown in its
 * place, so showNavBean can run twice and rebuilds the label row each time. Tapping a label
 * fetches its first page and opens NavDetialActivity with those jokes, or shows a toast when the
 * page is empty.
 */
package com.ixlaren.clcw.navigation.fragment;

import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlaren.clcw.R;
import com.ixlaren.clcw.common.ActionResponse;
import com.ixlaren.clcw.common.AppException;
import com.ixlaren.clcw.common.BaseFragment;
import com.ixlaren.clcw.common.ServerAdaptor;
import com.ixlaren.clcw.common.ServiceSyncListener;
import com.ixlaren.clcw.home.bean.JokeBeanContent;
import com.ixlaren.clcw.navigation.activity.NavDetialActivity;
import com.ixlaren.clcw.navigation.activity.NewsActivity;
import com.ixlaren.clcw.navigation.activity.SevenDaysActivity;
import com.ixlaren.clcw.navigation.adapter.NavigationGridViewAdapter;
import com.ixlaren.clcw.navigation.bean.LabelBean;
import com.ixlaren.clcw.navigation.bean.NavBean;
import com.ixlaren.clcw.navigation.bean.req.GetLabelDetialReq;
import com.ixlaren.clcw.navigation.bean.req.GetLabelDetialReqJson;
import com.ixlaren.clcw.navigation.bean.req.SevenDayReqJson;
import com.ixlaren.clcw.navigation.ormlitedb.SaveNavBeanService;

import java.io.Serializable;
import java.util.List;

/**
 * 导航：频道、标签、七天排行和最新。先显示本地保存的导航，再从网络获取并保存。
 */
public class NavigationFragment extends BaseFragment {
	private NavigationGridViewAdapter gridViewAdapter;
	private LinearLayout labelView;
	/**
	 * Local store of the last fetched navigation; it is read once in initView and written on each
	 * successful fetch.
	 */
	private SaveNavBeanService saveNavBeanService;

	@Override
	public void initView() {
		super.initView();
		final View appView = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_navigation, null);
		appMainView.addView(appView);
		setTitleText("导航");
		// 标题右键“最新”打开NewsActivity
		setTitleRightButton("最新");

		View view7days = appView.findViewById(R.id.navigation_ll_7days);
		view7days.setOnClickListener(this);

		labelView = (LinearLayout) appView.findViewById(R.id.labelview1);
		GridView gridView = (GridView) appView.findViewById(R.id.navigation_gv);
		gridViewAdapter = new NavigationGridViewAdapter(getActivity());
		gridView.setAdapter(gridViewAdapter);

		saveNavBeanService = new SaveNavBeanService(getActivity());
		// The saved copy goes up first so the screen is filled before the network replies;
		// getNavBean then replaces it.
		showNavBean(saveNavBeanService.getNavBean());
		getNavBean();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.navigation_ll_7days:
			getActivity().startActivity(
					new Intent(getActivity(), SevenDaysActivity.class));
			break;
		case R.id.top_right_btn:
			getActivity().startActivity(
					new Intent(getActivity(), NewsActivity.class));
			break;
		}
	}

	private void showNavBean(NavBean navBean) {
		gridViewAdapter.setList(navBean.getJokesType());
		// Cleared first because showNavBean can run twice, once for the saved bean and once for
		// the fetched one. Without this the row would hold both sets of labels.
		labelView.removeAllViews();
		List<LabelBean> labelBeans = navBean.getLabel();
		for (int i = 0; i < labelBeans.size(); i++) {
			// Captured as final so each tab's listener requests its own label.
			final LabelBean labelBean = labelBeans.get(i);
			TextView textView = new TextView(getActivity());
			textView.setText(labelBean.getLabelName());
			textView.setGravity(Gravity.CENTER);
			textView.setPadding(0, 20, 0, 20);
			textView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 根据标签ID进行请求数据
					getLabelDetial(labelBean);
				}
			});
			// Width 0 with weight 1 gives each label an equal share of the row; four labels take a
			// quarter each.
			labelView.addView(textView, new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
	}

	/**
	 * 从网络获取导航（频道和标签），保存后显示
	 */
	private void getNavBean() {
		// The navigation request has no parameters, so it reuses the parameterless envelope with
		// only an action name.
		SevenDayReqJson navReqJson = new SevenDayReqJson();
		navReqJson.setActionName("com.ixlaren.clcw.client.action.SeeTypeAction$navigation");
		Gson gson = new Gson();
		String reqString = gson.toJson(navReqJson);
		try {
			ServerAdaptor.getInstance(getActivity()).doPostAction(reqString,
					new ServiceSyncListener() {

						@Override
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
							Gson gson = new Gson();
							NavBean navBean = gson.fromJson(returnObject.getData().toString(), NavBean.class);
							// Saved before showing, so the next initView starts from this reply.
							saveNavBeanService.saveNavBean(navBean);
							showNavBean(navBean);
						}
					});
		} catch (AppException e) {
			// A request that cannot be sent is only logged, and the saved navigation stays on
			// screen.
			e.printStackTrace();
		}
	}

	/**
	 * 标签的第一页，有数据时打开标签列表
	 */
	private void getLabelDetial(final LabelBean labelBean) {
		GetLabelDetialReq getLabelDetialReq = new GetLabelDetialReq();
		getLabelDetialReq.setLabelid(labelBean.getId());
		// Only the label id and page 1 are set; typeid stays empty.
		getLabelDetialReq.setPages(1);

		GetLabelDetialReqJson getLabelDetialReqJson = new GetLabelDetialReqJson();
		getLabelDetialReqJson.setActionName("com.ixlaren.clcw.client.action.SeeTypeAction$label");
		getLabelDetialReqJson.setParameters(getLabelDetialReq);
		Gson gson = new Gson();
		String reqString = gson.toJson(getLabelDetialReqJson);

		// Shown before sending; the success branch below acts only while it is still up.
		pd.show();
		try {
			ServerAdaptor.getInstance(getActivity()).doPostAction(reqString,
					new ServiceSyncListener() {

						@Override
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
							// A reply that arrives after the dialog was dismissed is dropped, so
							// no screen opens and no toast shows.
							if (pd != null && pd.isShowing()) {
								pd.dismiss();
								Gson gson = new Gson();
								List<JokeBeanContent> jokeBeanContents = gson.fromJson(returnObject.getData().toString(), new
										TypeToken<List<JokeBeanContent>>(){}.getType());
								if (jokeBeanContents != null && jokeBeanContents.size() > 0) {
									Intent intent = new Intent(getActivity(), NavDetialActivity.class);
									// For a List type Gson builds an ArrayList, which is
									// Serializable, so the cast lets the list ride in the Intent.
									intent.putExtra("jokeBeanContents", (Serializable) jokeBeanContents);
									intent.putExtra("title", labelBean.getLabelName());
									intent.putExtra("flag", "2");
									intent.putExtra("id", labelBean.getId());
									getActivity().startActivity(intent);
								} else {
									Toast.makeText(getActivity(), "暂无数据", Toast.LENGTH_SHORT).show();
								}
							}
						}

						@Override
						public void onError(ActionResponse returnObject) {
							super.onError(returnObject);
							if (pd != null && pd.isShowing()) {
								pd.dismiss();
							}
							// The server's message is shown whether or not the dialog was still
							// up.
							Toast.makeText(getActivity(), returnObject.getMessage(), Toast.LENGTH_SHORT).show();
						}
					});
		} catch (AppException e) {
			e.printStackTrace();
		}
	}
}
