/*
 * Shows one grid cell per ChannelBean, with its name and image, and opens a channel's content when
 * the cell is tapped. A tap builds a request for page 1 of that channel's type id and posts it. On
 * success the parsed JokeBeanContent list goes, with the channel's name and id, to
 * NavDetialActivity; when there is nothing to show a short toast appears instead. setList replaces
 * the channel list and redraws the grid.
 */
package com.ixlaren.clcw.navigation.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlaren.clcw.R;
import com.ixlaren.clcw.common.ActionResponse;
import com.ixlaren.clcw.common.AppException;
import com.ixlaren.clcw.common.CommonBaseAdapter;
import com.ixlaren.clcw.common.ServerAdaptor;
import com.ixlaren.clcw.common.ServiceSyncListener;
import com.ixlaren.clcw.home.bean.JokeBeanContent;
import com.ixlaren.clcw.navigation.activity.NavDetialActivity;
import com.ixlaren.clcw.navigation.bean.ChannelBean;
import com.ixlaren.clcw.navigation.bean.req.GetLabelDetialReq;
import com.ixlaren.clcw.navigation.bean.req.GetLabelDetialReqJson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NavigationGridViewAdapter extends CommonBaseAdapter {
	/**
	 * Starts empty so the grid shows no cells until setList is called.
	 */
	List<ChannelBean> channelBeans = new ArrayList<ChannelBean>();
	private LayoutInflater mInflater;

	public NavigationGridViewAdapter(Context context) {
		super(context);
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Sets the inherited options used for every cell image: a blue placeholder while loading,
		// for an empty URI and on failure, caching in memory and on disc, EXIF orientation
		// honoured, and a corner radius of 0.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.color.blue) // 设置图片在下载期间显示的图片
		.showImageForEmptyUri(R.color.blue)// 设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.color.blue) // 设置图片加载或解码过程中发生错误显示的图片
		.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
		.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
		.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
		.displayer(new RoundedBitmapDisplayer(0))
		.build(); // 创建配置过得DisplayImageOption对象
	}

	public void setList(List<ChannelBean> channelBeans) {
		this.channelBeans = channelBeans;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return channelBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return channelBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Returns the position because the channel id, handled here as a String, cannot serve as
		// the long row id.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_navigation, null);

			holder = new Holder();
			holder.image = (ImageView) convertView
					.findViewById(R.id.ItemImage);
			holder.name = (TextView) convertView.findViewById(R.id.ItemText);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.name.setText(channelBeans.get(position).getTypeName());
		ImageLoader.getInstance().displayImage("http://www.imageserver.example" + channelBeans.get(position).getImg(), holder.image, options);
		// The listener is set on every bind so a recycled cell requests the channel now at this
		// position.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 根据频道ID进行请求数据
				getChanelDetial(channelBeans.get(position));
			}
		});
		return convertView;
	}

	private class Holder {
		public TextView name; // 频道文字
		public ImageView image; // 频道图片
	}
	/**
	 * Always asks for page 1. The channel's name and id are passed on so the detail screen
	 * receives them together with the first page.
	 */
	private void getChanelDetial(ChannelBean channelBean) {
		GetLabelDetialReq getLabelDetialReq = new GetLabelDetialReq();
		getLabelDetialReq.setTypeid(channelBean.getId());
		getLabelDetialReq.setPages(1);
		
		GetLabelDetialReqJson getLabelDetialReqJson = new GetLabelDetialReqJson();
		getLabelDetialReqJson.setActionName("com.ixlaren.clcw.client.action.TypeAction$type");
		getLabelDetialReqJson.setParameters(getLabelDetialReq);
		Gson gson = new Gson();
		String reqString = gson.toJson(getLabelDetialReqJson);
		doGetChanedDetialAction(reqString,channelBean.getTypeName(),channelBean.getId());
	}

	private void doGetChanedDetialAction(String reqString,final String title,final String typeid) {
		// Uses the inherited pd dialog. The response is acted on only while that dialog is still
		// showing.
		pd.show();
		try {
			ServerAdaptor.getInstance(mContext).doPostAction(reqString,
					new ServiceSyncListener() {

						@Override
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
							if (pd != null && pd.isShowing()) {
								pd.dismiss();
								Gson gson = new Gson();
								List<JokeBeanContent> jokeBeanContents = gson.fromJson(returnObject.getData().toString(), new 
										TypeToken<List<JokeBeanContent>>(){}.getType());
								// A null or empty result shows the toast instead of opening the
								// detail screen.
								if (jokeBeanContents != null && jokeBeanContents.size() > 0) {
									Intent intent=new Intent(mContext, NavDetialActivity.class);
									intent.putExtra("jokeBeanContents", (Serializable)jokeBeanContents);
									intent.putExtra("title", title);
									intent.putExtra("flag", "1");
									intent.putExtra("id", typeid);
									mContext.startActivity(intent);
								} else {
									// 接口正确，返回的数据为空
									Toast.makeText(mContext, "暂无数据", Toast.LENGTH_SHORT).show();
								}
								
							}
						}

						@Override
						public void onError(ActionResponse returnObject) {
							super.onError(returnObject);
							// On failure the dialog is closed and nothing else happens, with no
							// toast shown.
							if (pd != null && pd.isShowing()) {
								pd.dismiss();
							}
						}
					});
		} catch (AppException e) {
			e.printStackTrace();
		}
	}
}
