/*
 * Fills a list view with the seven-day joke ranking, one row per joke showing its rank, content
 * and praise count. The caller swaps in a whole new list through setDataChanged, which refreshes
 * the view. getItemViewType picks one of three row layouts by position. getView uses that choice
 * only when it inflates a new row; a recycled row reuses the Holder kept in its tag.
 */
package com.ixlaren.clcw.navigation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixlaren.clcw.R;
import com.ixlaren.clcw.common.CommonBaseAdapter;
import com.ixlaren.clcw.home.bean.JokeBeanContent;

import java.util.ArrayList;
import java.util.List;

/**
 * 七天排行：名次、内容和赞数。第一行和最后一行各有自己的布局。
 * The rows take no clicks; the activity handles onItemClick.
 */
public class SevenDaysAdapter extends CommonBaseAdapter {
	/**
	 * Kept as the reference passed to setDataChanged, not a copy, so count, items and rows all
	 * read the caller's list.
	 */
	private List<JokeBeanContent> jokeBeanContents = new ArrayList<JokeBeanContent>();
	private LayoutInflater mInflater;

	public SevenDaysAdapter(Context context) {
		super(context);
		mInflater = LayoutInflater.from(mContext);
	}

	public void setDataChanged(List<JokeBeanContent> jokeBeanContents) {
		this.jokeBeanContents = jokeBeanContents;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return jokeBeanContents.size();
	}

	@Override
	public Object getItem(int position) {
		return jokeBeanContents.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		// Position 0 gets the first-row layout and the last position the last-row layout. With a
		// single item, position 0 is both, and this first check wins, so that row gets type 0.
		if (position == 0) {
			return 0;
		} else if (position == jokeBeanContents.size() - 1) {
			return 2;
		}
		return 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// The layout is chosen only when inflating. A recycled convertView comes from the same
		// view type, so its Holder already matches that layout.
		if (convertView == null) {
			int type = getItemViewType(position);
			if (type == 0) {
				convertView = mInflater.inflate(R.layout.item_senven_days_first, null);
			} else if (type == 2) {
				convertView = mInflater.inflate(R.layout.item_senven_days_last, null);
			} else {
				convertView = mInflater.inflate(R.layout.item_senven_days, null);
			}
			holder = new Holder();
			holder.num = (Button) convertView.findViewById(R.id.num_button);
			holder.title = (TextView) convertView.findViewById(R.id.tvTitle);
			holder.praise = (TextView) convertView.findViewById(R.id.tvNum);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		JokeBeanContent jokeBeanContent = jokeBeanContents.get(position);
		// Ranks are one-based: position 2 shows "3".
		holder.num.setText((position + 1) + "");
		holder.title.setText(jokeBeanContent.getContent());
		holder.praise.setText(jokeBeanContent.getPraiseNumber());
		return convertView;
	}

	private class Holder {
		public Button num; // 名次
		public TextView title; // 内容
		public TextView praise; // 赞数
	}
}
