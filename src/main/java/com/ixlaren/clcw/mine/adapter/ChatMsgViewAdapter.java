/*
 * A chat-style list adapter over the caller's ChatMsgEntity list. getView picks the left layout
 * for system messages and the right layout for the user's own, then fills in the time and text of
 * each row.
 */
package com.ixlaren.clcw.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlaren.clcw.R;
import com.ixlaren.clcw.mine.bean.ChatMsgEntity;

import java.util.List;

/**
 * 聊天式意见反馈的列表：系统消息在左，自己的消息在右
 */
public class ChatMsgViewAdapter extends BaseAdapter {

	private List<ChatMsgEntity> messages;
	private LayoutInflater mInflater;

	public ChatMsgViewAdapter(Context context, List<ChatMsgEntity> messages) {
		// Kept by reference, so changes the caller makes to the list appear after
		// notifyDataSetChanged.
		this.messages = messages;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatMsgEntity entity = messages.get(position);
		View view;
		// true marks a system message, which is ChatMsgEntity's default.
		if (entity.getMsgType()) {
			// A row is inflated on every call, so its layout always matches the message's side.
			view = mInflater.inflate(
					R.layout.activity_imitate_weixin_chatting_item_msg_text_left,
					null);
		} else {
			view = mInflater.inflate(
					R.layout.activity_imitate_weixin_chatting_item_msg_text_right,
					null);
		}
		((TextView) view.findViewById(R.id.tv_sendtime)).setText(entity
				.getDate());
		((TextView) view.findViewById(R.id.tv_chatcontent)).setText(entity
				.getMessage());
		return view;
	}

}
