/*
 * Shows attachment thumbnails in a grid. dataNotifyChange swaps in a list of AttachmentUrlBean and
 * refreshes the grid. getCount and getItem read that list, and getView joins each bean's path,
 * "s_" and file name into a URL for the shared ImageLoader, using the options built in the
 * constructor.
 */
package com.ixlaren.clcw.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixlaren.clcw.R;
import com.ixlaren.clcw.common.CommonBaseAdapter;
import com.ixlaren.clcw.home.bean.AttachmentUrlBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 笑话附件图片的缩略图网格
 *
 */
public class AttachmentChooseAdapter extends CommonBaseAdapter {

	/**
	 * Starts empty, so the grid shows nothing until dataNotifyChange is called.
	 */
	private List<AttachmentUrlBean> attachmentUrlBeans = new ArrayList<AttachmentUrlBean>();

	public AttachmentChooseAdapter(Context context) {
		super(context);
		// With memory and disc caching, a cell scrolled back into view reuses the loaded image
		// instead of downloading it again.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.load1) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.load1) // 设置图片Uri为空或是错误的时候显示的图片
				.cacheInMemory()
				.cacheOnDisc()
				.build();
	}

	@Override
	public int getCount() {
		return attachmentUrlBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return attachmentUrlBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell is reused as is, and a new one is inflated only when none is given.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.attachment_grid_item, null);
		}
		// Example: path "a/" and name "b.jpg" give the base URL followed by "a/s_b.jpg".
		ImageView ivImage = (ImageView) convertView.findViewById(R.id.ivImage);
		// 缩略图：路径 + "s_" + 文件名
		ImageLoader.getInstance().displayImage(
				"http://www.jokesite.example/uploadFile/jokesAttachment/"
						+ attachmentUrlBeans.get(position).getFilePath() + "s_"
						+ attachmentUrlBeans.get(position).getFileName(),
				ivImage, options);
		return convertView;
	}

	/**
	 * 更换附件列表并刷新
	 */
	public void dataNotifyChange(List<AttachmentUrlBean> attachmentUrlBeans) {
		// Stored by reference, not copied. It must not be null, because getCount calls size() on
		// it.
		this.attachmentUrlBeans = attachmentUrlBeans;
		notifyDataSetChanged();
	}
}
