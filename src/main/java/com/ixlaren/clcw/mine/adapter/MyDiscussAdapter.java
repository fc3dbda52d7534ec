/*
 * List adapter for the user's own discussion items, backed by a list of JokeBeanContent.
 * setDataChanged replaces that list wholesale. Each row reuses its views through a ViewHolder kept
 * in the view's tag, and only the time, place and nickname are bound to data.
 */
package com.ixlaren.clcw.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlaren.clcw.R;
import com.ixlaren.clcw.common.CommonBaseAdapter;
import com.ixlaren.clcw.home.bean.JokeBeanContent;

import java.util.ArrayList;
import java.util.List;

public class MyDiscussAdapter extends CommonBaseAdapter {
	private List<JokeBeanContent> jokeBeans = new ArrayList<JokeBeanContent>();
	public MyDiscussAdapter(Context context) {
		super(context);

	}

	public int getCount() {
		return jokeBeans.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		// A null convertView means no row can be recycled, so the layout is inflated and its views
		// are looked up once. Otherwise the cached holder is read back from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			LayoutInflater inflater = LayoutInflater.from(mContext);
			convertView = inflater.inflate(R.layout.itemview_my_discuss, null);
			
			viewHolder.tvUserName=(TextView) convertView.findViewById(R.id.tvUserName);
			viewHolder.tvTime=(TextView) convertView.findViewById(R.id.tvTime);
			viewHolder.tvLocation=(TextView) convertView.findViewById(R.id.tvLocation);
			viewHolder.tvDiscussDetial=(TextView) convertView.findViewById(R.id.tvDiscussDetial);
			viewHolder.llContent=(LinearLayout) convertView.findViewById(R.id.llContent);
			viewHolder.cbZan=(CheckBox) convertView.findViewById(R.id.cbZan);
			
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// getCount returns the list size, so position is always a valid index into jokeBeans here.
		viewHolder.tvTime.setText(jokeBeans.get(position).getRenewalTime());
		viewHolder.tvLocation.setText(jokeBeans.get(position).getPlace());
		viewHolder.tvUserName.setText(jokeBeans.get(position).getNickName());
		
		
		return convertView;
	}
	class ViewHolder {
		TextView tvTime;
		TextView tvUserName;
		TextView tvDiscussDetial;
		TextView tvLocation;
		
		LinearLayout llContent;//点击进入可回复内容
		
		ImageView ivUserIcon;//用户头像
		CheckBox cbZan;//点赞
	}
	/**
	 * The caller's list is stored by reference, not copied. Calling notifyDataSetChanged makes the
	 * list view ask getCount again and rebind its visible rows.
	 */
	public void setDataChanged(List<JokeBeanContent> jokeBeans) {
		this.jokeBeans = jokeBeans;
		notifyDataSetChanged();
	}
}
