/*
 * Renders JokeBeanContent items as rows with avatar, time, optional location, text and counters,
 * and lets the user comment on, collect, share or praise an item. getView binds each row from
 * jokeBeans and attaches click listeners that capture the row's index. The collect, share and
 * praise listeners check login, build a CollectReqJson with the item id and user id, and send it
 * through doAction. On success doAction writes the server's answer into the item's praised or
 * collected flag and redraws, so the icons that getView picks show the new state. setDataChanged
 * swaps in the list that all of this reads.
 */
package com.ixlaren.clcw.navigation.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.ixlaren.clcw.home.activity.DiscussActivity;
import com.ixlaren.clcw.home.activity.WriteDiscussActivity;
import com.ixlaren.clcw.home.bean.JokeBeanContent;
import com.ixlaren.clcw.home.bean.req.CollectReq;
import com.ixlaren.clcw.home.bean.req.CollectReqJson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class NavDetialAdapter extends CommonBaseAdapter {

	/**
	 * Starts empty so getCount returns 0 until setDataChanged supplies data.
	 */
	private List<JokeBeanContent> jokeBeans = new ArrayList<JokeBeanContent>();
	/**
	 * Holds the subviews of the row most recently bound. getView overwrites it on every call, so
	 * it only refers to the right row during that call.
	 */
	ViewHolder viewHolder;

	private ImageLoader imageLoader = ImageLoader.getInstance();

	private LinearLayout.LayoutParams params;

	/**
	 * Shared by all avatar loads: default_avatar is shown while loading or for an empty URI,
	 * images are cached in memory and on disc, and they are drawn with a corner radius of 100.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.default_avatar) // 如果在加载过程中，显示的图片
			// Resource
			.showImageForEmptyUri(R.drawable.default_avatar) // 如果地址为空
			.cacheInMemory().cacheOnDisc().displayer(new RoundedBitmapDisplayer(100))
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();

	public NavDetialAdapter(Context context) {
		super(context);
		// Initialises the process-wide ImageLoader singleton with a default configuration. getView
		// later loads through ImageLoader.getInstance(), which is the same instance.
		imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));

	}

	@Override
	public int getCount() {
		return jokeBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return jokeBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so rows can only be told apart by position.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Captured by the click listeners below. The listeners are set again on every call, so a
		// recycled row always acts on the item it currently shows.
		final int index = position;
		// A row is inflated only when no recycled view is passed in. The holder stored as its tag
		// spares later reuses the findViewById lookups.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.itemview_homelist, null);
			viewHolder.ivUserIcon = (ImageView) convertView.findViewById(R.id.ivUserIcon);
			viewHolder.tvUserName = (TextView) convertView.findViewById(R.id.tvUserName);
			viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
			viewHolder.tvLocation = (TextView) convertView.findViewById(R.id.tvLocation);

			viewHolder.llContent = (LinearLayout) convertView.findViewById(R.id.llContent);
			viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);

			viewHolder.tvZan = (TextView) convertView.findViewById(R.id.tvZan);
			viewHolder.tvShare = (TextView) convertView.findViewById(R.id.tvShare);
			viewHolder.tvDiscuss = (TextView) convertView.findViewById(R.id.tvDiscuss);
			viewHolder.tvCollect = (TextView) convertView.findViewById(R.id.tvCollect);
			viewHolder.rlDiscuss = (RelativeLayout) convertView.findViewById(R.id.rlDiscuss);
			viewHolder.rlLike = (RelativeLayout) convertView.findViewById(R.id.rlLike);
			viewHolder.rlShare = (RelativeLayout) convertView.findViewById(R.id.rlShare);
			viewHolder.rlZan = (RelativeLayout) convertView.findViewById(R.id.rlZan);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.tvTime.setText(jokeBeans.get(position).getReleaseTime());
		// Location is shown only when it is non-null and non-empty, and otherwise set to GONE so
		// it takes no space. The else branch also clears a location left on a recycled row.
		if (!"".equals(jokeBeans.get(position).getLocation()) && jokeBeans.get(position).getLocation() != null) {
			viewHolder.tvLocation.setVisibility(View.VISIBLE);
			viewHolder.tvLocation.setText(jokeBeans.get(position).getLocation());
		} else {
			viewHolder.tvLocation.setVisibility(View.GONE);
		}

		viewHolder.tvUserName.setText(jokeBeans.get(position).getNickName());
		viewHolder.tvCollect.setText(jokeBeans.get(position).getCollectNumber());
		viewHolder.tvDiscuss.setText(jokeBeans.get(position).getReplyNumber());
		viewHolder.tvShare.setText(jokeBeans.get(position).getShareNumber());
		viewHolder.tvZan.setText(jokeBeans.get(position).getPraiseNumber());
		viewHolder.tvContent.setText(jokeBeans.get(position).getContent());
		// The avatar URL is the fixed server prefix followed by the item's selfPhoto path.
		ImageLoader.getInstance().displayImage(
				"http://www.imageserver.example" + jokeBeans.get(position).getSelfPhoto(),
				viewHolder.ivUserIcon, options);
		// Only the exact string "1" selects the praised icon. Null or any other value, including
		// the "0" that doAction writes, gives zan_n.
		if (jokeBeans.get(position).getIsZan() != null && "1".equals(jokeBeans.get(position).getIsZan())) {
			Drawable topDrawable = mContext.getResources().getDrawable(R.drawable.zan_p);
	           //调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
			topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
	           viewHolder.tvZan.setCompoundDrawables(topDrawable, null, null, null);
		}else {
			Drawable topDrawable = mContext.getResources().getDrawable(R.drawable.zan_n);
	           //调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
	           topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
	           viewHolder.tvZan.setCompoundDrawables(topDrawable, null, null, null);
		}
		
		// The collect icon follows the same rule, with isLike choosing between collect_p and
		// collect_n.
		if (jokeBeans.get(position).getIsLike() != null && "1".equals(jokeBeans.get(position).getIsLike())) {
			Drawable topDrawable = mContext.getResources().getDrawable(R.drawable.collect_p);
	           //调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
	           topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
	           viewHolder.tvCollect.setCompoundDrawables(topDrawable, null, null, null);
		}else {
			Drawable topDrawable = mContext.getResources().getDrawable(R.drawable.collect_n);
	           //调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
	           topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
	           viewHolder.tvCollect.setCompoundDrawables(topDrawable, null, null, null);
		}

		// Opening the comment editor requires AppUtils.configLogin to return true; only the item's
		// id is passed to it.
		viewHolder.rlDiscuss.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 评论
				if (AppUtils.configLogin(mContext)) {
					Intent intent = new Intent(mContext, WriteDiscussActivity.class);
					intent.putExtra("jokesid", jokeBeans.get(index).getId());
					mContext.startActivity(intent);
				}
			}
		});
		// Collect, like share and praise below, sends the item id together with the logged-in
		// user's id and does nothing when AppUtils.configLogin returns false.
		viewHolder.rlLike.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 收藏
				if (AppUtils.configLogin(mContext)) {
					CollectReq collectReq = new CollectReq();
					collectReq.setJokesid(jokeBeans.get(index).getId());
					collectReq.setUserid(MyApplication.loginBean.getUserid());
					CollectReqJson collectReqJson = new CollectReqJson();
					collectReqJson
							.setActionName("com.ixlaren.clcw.client.action.CollectAction$collect");
					collectReqJson.setParameters(collectReq);
					Gson gson = new Gson();
					String reqStirng = gson.toJson(collectReqJson);
					// kind selects the local update on success. "like" sets the item's collected state,
					// "zan" its praised state, as the answer says, and "share" only shows the toast.
					doAction(reqStirng,"like", index);
				}

			}
		});
		viewHolder.rlShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 分享
				if (AppUtils.configLogin(mContext)) {
					CollectReq collectReq = new CollectReq();
					collectReq.setJokesid(jokeBeans.get(index).getId());
					collectReq.setUserid(MyApplication.loginBean.getUserid());
					CollectReqJson collectReqJson = new CollectReqJson();
					collectReqJson
							.setActionName("com.ixlaren.clcw.client.action.ShareAction$share");
					collectReqJson.setParameters(collectReq);
					Gson gson = new Gson();
					String reqStirng = gson.toJson(collectReqJson);
					doAction(reqStirng,"share", index);
				}
			}
		});
		viewHolder.rlZan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 赞
				if (AppUtils.configLogin(mContext)) {
					CollectReq collectReq = new CollectReq();
					collectReq.setJokesid(jokeBeans.get(index).getId());
					collectReq.setUserid(MyApplication.loginBean.getUserid());
					CollectReqJson collectReqJson = new CollectReqJson();
					collectReqJson
							.setActionName("com.ixlaren.clcw.client.action.PraiseAction$praise");
					collectReqJson.setParameters(collectReq);
					Gson gson = new Gson();
					String reqStirng = gson.toJson(collectReqJson);
					doAction(reqStirng,"zan", index);
				}
			}
		});
		// Tapping anywhere else on the row opens the detail screen with no login check, passing
		// both the id and the whole item.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 进入详情
				Intent intent = new Intent(mContext, DiscussActivity.class);
				intent.putExtra("jokesid", jokeBeans.get(index).getId());
				intent.putExtra("jokes", jokeBeans.get(index));
				mContext.startActivity(intent);
			}
		});
		
		return convertView;
	}

	class ViewHolder {
		ImageView ivUserIcon;
		TextView tvUserName;
		TextView tvTime;
		TextView tvLocation;
		LinearLayout llContent;
		TextView tvContent;
		TextView tvZan;
		TextView tvShare;
		TextView tvDiscuss;
		TextView tvCollect;
		RelativeLayout rlZan;
		RelativeLayout rlShare;
		RelativeLayout rlDiscuss;
		RelativeLayout rlLike;
	}

	/**
	 * Keeps the caller's list object itself, so doAction's flag changes land on the same item
	 * objects the caller holds. notifyDataSetChanged then rebinds the visible rows.
	 */
	public void setDataChanged(List<JokeBeanContent> jokeBeans) {
		this.jokeBeans = jokeBeans;
		notifyDataSetChanged();

	}
	
	 /**
	  * Assigns a new progress dialog to pd for each action, so pd refers only to the latest one;
	  * both callbacks dismiss it if it is showing.
	  */
	 private void doAction(String reqString, final String kind, final int index){
				pd = ProgressDialog.show(mContext, "提示", mContext.getResources().getString(R.string.strDialogDefaultMsg));
				try {
					ServerAdaptor.getInstance(mContext).doPostAction(reqString, new ServiceSyncListener() {
						@Override
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
							if (pd != null && pd.isShowing()) {
								pd.dismiss();
							}
							Toast.makeText(mContext, "操作成功", Toast.LENGTH_SHORT).show();
							// data is "1" when the praise or collection is made, "2" when it is taken back.
							String done = "1".equals(returnObject.getData().toString()) ? "1" : "0";
							if ("zan".equals(kind)) {
								jokeBeans.get(index).setIsZan(done);
							} else if ("like".equals(kind)) {
								jokeBeans.get(index).setIsLike(done);
							}
							// The redraw runs for every kind, share included, so rows pick up
							// whichever flag changed.
							notifyDataSetChanged();
						}
						
						@Override
						public void onError(ActionResponse returnObject) {
							super.onError(returnObject);
							if (pd != null && pd.isShowing()) {
								pd.dismiss();
							}
							// A failed request changes no flags and shows only the failure toast.
							Toast.makeText(mContext, "操作失败", Toast.LENGTH_SHORT).show();
						}
					});
				} catch (AppException e) {
					e.printStackTrace();
				}
			}
	 
	private void TextAndImageView() {
	}

}
