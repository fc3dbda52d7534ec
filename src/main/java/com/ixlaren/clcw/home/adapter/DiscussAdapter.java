/*
 * An Android list adapter that shows a list of comments, each with an avatar, names, text, a sex
 * icon and a praise checkbox with its count. Tapping a row opens a popup with three actions:
 * praise, reply (opens WriteDiscussActivity) or report (pick a category in a dialog). Praise and
 * report each build a CommentReq, wrap it with a server action name, serialize it with Gson and
 * post it through ServerAdaptor. On a praise reply, the bean's checked flag and count are updated
 * and the list is redrawn, so the beans are the only record of row state. Both posting paths share
 * the inherited progress dialog field pd.
 */
package com.ixlaren.clcw.home.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixlaren.clcw.MyApplication;
import com.ixlaren.clcw.R;
import com.ixlaren.clcw.common.ActionResponse;
import com.ixlaren.clcw.common.AppException;
import com.ixlaren.clcw.common.AppUtils;
import com.ixlaren.clcw.common.CommonBaseAdapter;
import com.ixlaren.clcw.common.ServerAdaptor;
import com.ixlaren.clcw.common.ServiceSyncListener;
import com.ixlaren.clcw.common.view.ItemPopWindow;
import com.ixlaren.clcw.home.activity.PersonalSpaceActivity;
import com.ixlaren.clcw.home.activity.WriteDiscussActivity;
import com.ixlaren.clcw.home.bean.DiscussBean;
import com.ixlaren.clcw.home.bean.req.CommentReq;
import com.ixlaren.clcw.home.bean.req.CommentReqJson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class DiscussAdapter extends CommonBaseAdapter {

	/**
	 * Holds the caller's list by reference after setDataChanged, so the defaults written in
	 * getView and the praise updates in doAction change the caller's beans too.
	 */
	private List<DiscussBean> discussBeans = new ArrayList<DiscussBean>();

	/**
	 * Forwarded as the "jokesid" extra when replying to a comment.
	 */
	private String jokeid = "";

	/**
	 * At most one popup is kept; showPopWd dismisses a visible one before building the next.
	 */
	private ItemPopWindow deletePopWindow;

	public DiscussAdapter(Context context) {
		super(context);
	}

	@Override
	public int getCount() {
		return discussBeans.size();
	}

	@Override
	public Object getItem(int position) {
		// Rows read their data straight from discussBeans by position, not through getItem.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Shows default_avatar while loading and for an empty URI, caches in memory and on disc, and
	 * rounds corners with radius 100.
	 */
	private DisplayImageOptions options =
			new DisplayImageOptions.Builder().showStubImage(R.drawable.default_avatar).showImageForEmptyUri(R.drawable.default_avatar).cacheInMemory()
					.cacheOnDisc()
					.displayer(new RoundedBitmapDisplayer(100)).imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();

	/**
	 * Shared across getView calls; each call assigns it before using it.
	 */
	ViewHolder viewHolder;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {

			// The last position gets a separate layout, but only when a new view is inflated; a
			// recycled view keeps the layout it was first inflated with.
			if (position != discussBeans.size() - 1) {
				convertView =
						LayoutInflater.from(mContext).inflate(R.layout.itemview_discuss, null);
			}
			else {
				convertView =
						LayoutInflater.from(mContext).inflate(R.layout.itemview_discuss_last, null);
			}
			viewHolder = new ViewHolder();

			viewHolder.tvUserName = (TextView) convertView.findViewById(R.id.tvName);
			viewHolder.tvDetail = (TextView) convertView.findViewById(R.id.tvDetial);

			viewHolder.nickName = (TextView) convertView.findViewById(R.id.nickName);
			viewHolder.nName = (TextView) convertView.findViewById(R.id.nNick);

			viewHolder.cbLike = (CheckBox) convertView.findViewById(R.id.cbZan);
			viewHolder.ivUserIcon = (ImageView) convertView.findViewById(R.id.ivUserIcon);

			convertView.setTag(viewHolder);

		}

		else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The stored photo path is appended to a fixed host to form the image URL.
		ImageLoader.getInstance().displayImage("http://www.sample-host.example" + discussBeans.get(position).getSelfPhoto(), viewHolder.ivUserIcon, options);

		// Listeners are set again on every bind so that a recycled view acts on the position it
		// now shows.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				showPopWd(v, position);
			}
		});

		// A null or empty count is stored back as "0", so the Integer.parseInt calls in doAction
		// get a number.
		if (discussBeans.get(position).getPraiseNumber() == null || "".equals(discussBeans.get(position).getPraiseNumber())) {
			discussBeans.get(position).setPraiseNumber("0");
		}
		viewHolder.cbLike.setText(discussBeans.get(position).getPraiseNumber());

		viewHolder.cbLike.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// When not logged in, the tap's toggle is undone at once; otherwise the box's
				// state is later set from isChecked when notifyDataSetChanged redraws the row.
				if (!AppUtils.configLogin(mContext)) {
					((CheckBox) v).setChecked(false);
				}
				else {
					commentZan(position);
				}

			}
		});

		viewHolder.ivUserIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, PersonalSpaceActivity.class);
				intent.putExtra("url", "http://www.sample-host.example" + discussBeans.get(position).getSelfPhoto());
				intent.putExtra("name", discussBeans.get(position).getNickName());
				intent.putExtra("userid", discussBeans.get(position).getUserId());
				mContext.startActivity(intent);
			}
		});

		// A missing nickname is stored as "0" and shown that way in both name views.
		if (discussBeans.get(position).getNickName() == null || "".equals(discussBeans.get(position).getNickName())) {
			discussBeans.get(position).setNickName("0");
		}
		viewHolder.tvUserName.setText(discussBeans.get(position).getNickName());
		viewHolder.tvDetail.setText(discussBeans.get(position).getContent());
		viewHolder.nickName.setText(discussBeans.get(position).getNickName());
		viewHolder.nName.setText(discussBeans.get(position).getnName());
		ImageLoader.getInstance().displayImage("http://www.sample-host.example" + discussBeans.get(position).getSelfPhoto(), viewHolder.ivUserIcon, options);
		// "1" shows the woman icon and "0" the man icon, and null clears the icon; any other value
		// leaves the icon a recycled view already had.
		if (discussBeans.get(position).getSex() != null && "1".equals(discussBeans.get(position).getSex())) {
			Drawable drawable = mContext.getResources().getDrawable(R.drawable.woman);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			viewHolder.tvUserName.setCompoundDrawables(drawable, null, null, null);
		}
		else if (discussBeans.get(position).getSex() != null && "0".equals(discussBeans.get(position).getSex())) {
			Drawable drawable = mContext.getResources().getDrawable(R.drawable.man);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			viewHolder.tvUserName.setCompoundDrawables(drawable, null, null, null);
		}
		else if (discussBeans.get(position).getSex() == null) {
			viewHolder.tvUserName.setCompoundDrawables(null, null, null, null);
		}

		// Set after the listener, from the bean, so the box always reflects isChecked "1" rather
		// than the last tap.
		if ("1".equals(discussBeans.get(position).getIsChecked())) {
			viewHolder.cbLike.setChecked(true);
		}
		else {
			viewHolder.cbLike.setChecked(false);
		}
		return convertView;
	}

	private void showPopWd(View v, final int position) {
		// Logged-out users get no popup; the tap does nothing.
		if (AppUtils.configLogin(mContext)) {

			if (null != deletePopWindow && deletePopWindow.isShowing()) {
				deletePopWindow.dismiss();
			}

			// Full screen width, 40dp high converted to pixels.
			deletePopWindow = new ItemPopWindow(mContext, AppUtils.getWidthPixels(mContext), AppUtils.dip2px(mContext, 40));
			// Right reports, middle replies and left praises; each first dismisses the popup.
			deletePopWindow.setOnItemSelected(new ItemPopWindow.OnItemSelected() {

				@Override
				public void onRightSelect() {
					deletePopWindow.dismiss();
					report(position);
				}

				@Override
				public void onMiddleSelect() {
					deletePopWindow.dismiss();

					Intent intent = new Intent(mContext, WriteDiscussActivity.class);
					intent.putExtra("isComment", "1");
					intent.putExtra("jokesid", jokeid);
					// Marks the new post as a reply to this comment's id.
					intent.putExtra("commentid", discussBeans.get(position).getId());

					mContext.startActivity(intent);

				}

				@Override
				public void onLeftSelect() {
					deletePopWindow.dismiss();
					commentZan(position);

				}
			});

			// A null count shows the label alone; after getView it is normally at least "0".
			if (discussBeans.get(position).getPraiseNumber() != null) {
				deletePopWindow.setZanNum("顶 " + discussBeans.get(position).getPraiseNumber());
			}
			else {
				deletePopWindow.setZanNum("顶 ");
			}

			deletePopWindow.showPopWindowAsDropDown(v);
		}

	}

	private void report(final int position) {

		final String[] reportTypes = { "色情", "广告", "政治", "抄袭", "其他" };

		new AlertDialog.Builder(mContext).setTitle("请选择").setItems(reportTypes, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Both the user id of the logged-in user and the comment id go into the report
				// request.
				CommentReq replyReq = new CommentReq();
				replyReq.setUserid(MyApplication.loginBean.getUserid());
				replyReq.setCommentid(discussBeans.get(position).getId());
				// report type codes are 1-based in the order of the list shown
				String type = "-1";
				switch (which) {
				case 0:
					type = "1";
					break;
				case 1:
					type = "2";
					break;
				case 2:
					type = "3";
					break;
				case 3:
					type = "4";
					break;
				case 4:
					type = "5";
					break;
				// Only the five listed items exist, so "-1" would remain only for an index outside
				// 0–4; e.g. the third item, which = 2, sends "3".
				default:
					break;
				}
				replyReq.setType(type);

				CommentReqJson replyReqJson = new CommentReqJson();
				// The action name picks the server-side handler: commentReport here, commentPraise
				// in commentZan.
				replyReqJson.setActionName("com.ixlaren.clcw.client.action.CommentPariseAction$commentReport");
				replyReqJson.setParameters(replyReq);

				Gson gson = new Gson();
				String reqStirng = gson.toJson(replyReqJson);
				doActionJb(reqStirng);

			}
		}).show();
	}

	/**
	 * Swaps in the list itself without copying it, stores the id used for replies, and redraws
	 * every row.
	 */
	public void setDataChanged(List<DiscussBean> discussBeans, String jokeId) {
		this.discussBeans = discussBeans;
		this.jokeid = jokeId;
		notifyDataSetChanged();
	}

	class ViewHolder {
		TextView tvUserName;
		TextView tvDetail;
		CheckBox cbLike;
		ImageView ivUserIcon;
		TextView nickName;
		TextView nName;

	}

	/**
	 * Checks login again because the popup's left action reaches here directly; then sends the
	 * praise request with kind "zan" so doAction knows to update this row.
	 */
	private void commentZan(final int position) {
		if (AppUtils.configLogin(mContext)) {

			CommentReq collectReq = new CommentReq();

			collectReq.setUserid(MyApplication.loginBean.getUserid());
			collectReq.setCommentid(discussBeans.get(position).getId());

			CommentReqJson collectReqJson = new CommentReqJson();
			collectReqJson.setActionName("com.ixlaren.clcw.client.action.CommentPariseAction$commentPraise");

			collectReqJson.setParameters(collectReq);

			Gson gson = new Gson();
			String reqStirng = gson.toJson(collectReqJson);

			doAction(reqStirng, "zan", position);
		}

	}

	/**
	 * Shows a progress dialog stored in pd, which the success or error callback dismisses. A data
	 * flag of "1" marks the row checked and adds one to the count, "2" unchecks it and subtracts
	 * one, and any other flag changes nothing but the redraw.
	 */
	private void doAction(String reqString, final String kind, final int position) {
		pd = ProgressDialog.show(mContext, "提示", mContext.getResources().getString(R.string.strDialogDefaultMsg));
		try {
			ServerAdaptor.getInstance(mContext).doPostAction(reqString, new ServiceSyncListener() {
				public void onSuccess(ActionResponse returnObject) {
					super.onSuccess(returnObject);
					if (null != pd) {
						if (pd.isShowing()) {
							pd.dismiss();
						}
					}

					// The response data is compared as its string form, so it must print exactly
					// "1" or "2" to change the row.
					String flag = returnObject.getData().toString();
					System.out.println("标志位位=======》" + flag);
					if (flag.equals("1")) {

						if ("zan".equals(kind)) {
							discussBeans.get(position).setIsChecked("1");
							// For example, a count "4" becomes "5"; this relies on getView having
							// turned a null or empty count into "0".
							discussBeans.get(position).setPraiseNumber(new StringBuilder().append(
									Integer.parseInt(discussBeans.get(position).getPraiseNumber()) + 1).toString());

						}
					}
					else if (flag.equals("2")) {
						if ("zan".equals(kind)) {
							// Guards the subtraction; a count of "0" would become "-1", since
							// nothing here keeps it at zero or more.
							if (discussBeans.get(position).getPraiseNumber() != null) {
								discussBeans.get(position).setIsChecked("0");
								discussBeans.get(position).setPraiseNumber(new StringBuilder().append(
										Integer.parseInt(discussBeans.get(position).getPraiseNumber()) - 1)
										.toString());

							}

						}
					}

					// Redraws so the checkbox and its count text show the bean's new state.
					notifyDataSetChanged();

				}

				public void onError(ActionResponse returnObject) {
					super.onError(returnObject);

					if (null != pd) {
						if (pd.isShowing()) {
							pd.dismiss();
						}
					}

					Toast.makeText(mContext, "操作失败", Toast.LENGTH_SHORT).show();
					notifyDataSetChanged();// puts back the box state the tap changed

				}
			});
		} catch (AppException e) {
			// A failure to start the request is only printed; no toast is shown and row state is
			// left as is.
			e.printStackTrace();
		}

	}

	/**
	 * Posts a report; unlike doAction it changes no bean and does not redraw the list.
	 */
	private void doActionJb(String reqString) {
		pd = ProgressDialog.show(mContext, "提示", mContext.getResources().getString(R.string.strDialogDefaultMsg));
		try {
			ServerAdaptor.getInstance(mContext).doPostAction(reqString, new ServiceSyncListener() {
				public void onSuccess(ActionResponse returnObject) {
					super.onSuccess(returnObject);
					if (null != pd) {
						if (pd.isShowing()) {
							pd.dismiss();
						}
					}
					// The success toast is shown without reading the response data.
					Toast.makeText(mContext, "举报成功,等待管理员审核。。。", Toast.LENGTH_SHORT).show();

				}

				public void onError(ActionResponse returnObject) {
					super.onError(returnObject);
					if (null != pd) {
						if (pd.isShowing()) {
							pd.dismiss();
						}
					}
					// The server's own message text is shown on failure.
					Toast.makeText(mContext, returnObject.getMessage(), Toast.LENGTH_SHORT).show();

				}
			});
		} catch (AppException e) {
			e.printStackTrace();
		}

	}
}
