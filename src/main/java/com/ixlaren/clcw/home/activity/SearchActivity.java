/*
 * Shows a list of jokes handed over in the launching intent, using the home list adapter on a
 * refresh list view with its footer removed. It makes no request of its own and handles only the
 * back button.
 */
package com.ixlaren.clcw.home.activity;

import android.graphics.PointF;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;

import com.ixlaren.clcw.R;
import com.ixlaren.clcw.common.BaseActivity;
import com.ixlaren.clcw.common.RefreshListView;
import com.ixlaren.clcw.home.adapter.HomeListAdapter;
import com.ixlaren.clcw.home.bean.JokeBeanContent;

import java.util.List;

public class SearchActivity extends BaseActivity {
	private RefreshListView mListViewNews;
	private HomeListAdapter homeListAdapter;
	private DisplayMetrics metrics;
	private View appView;
	private PointF startPoint = new PointF();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		appView = LayoutInflater.from(this).inflate(
				R.layout.activity_honelist, null);
		appMainView.addView(appView, layoutParams);

		mListViewNews = (RefreshListView) appView
				.findViewById(R.id.lv_home_list);
		homeListAdapter = new HomeListAdapter(this);
		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// List items are sized from the screen width in pixels.
		homeListAdapter.setWidth(metrics.widthPixels);
		mListViewNews.setAdapter(homeListAdapter);
		mListViewNews.removeFootView();

		showTitleLeftButton();
		setTitleText("搜索");
		// The list arrives serialized under "jokeBeanContents". The unchecked cast relies on the
		// sender having put a List of JokeBeanContent.
		List<JokeBeanContent> jokeBeanContents = (List<JokeBeanContent>)getIntent().getSerializableExtra("jokeBeanContents");
	
		homeListAdapter.setDataChanged(jokeBeanContents);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.top_left_btn_image: // 返回上一Activity
		{
			finish();
			break;
		}

		default:
			break;
		}
	}
}
