/*
 * Binds a list of followed users to list rows and lets the user follow or unfollow each one in
 * place. getView fills a recycled row through its ViewHolder and loads the avatar through
 * Universal Image Loader. It also wires three click handlers: the avatar and the whole row open
 * PersonalSpaceActivity for that user, and the focus image builds a request envelope, serializes
 * it with Gson and passes it to cancelFocusAction. That method posts the request through
 * ServerAdaptor behind a progress dialog, and on success flips the row's isFocus between "1" and
 * "2" and refreshes the list. The flag field carries the chosen action from the click to the
 * response callback.
 */
package com.ixlaren.clcw.mine.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixlaren.clcw.MyApplication;
import com.ixlaren.clcw.R;
import com.ixlaren.clcw.common.ActionResponse;
import com.ixlaren.clcw.common.AppException;
import com.ixlaren.clcw.common.ServerAdaptor;
import com.ixlaren.clcw.common.ServiceSyncListener;
import com.ixlaren.clcw.home.activity.PersonalSpaceActivity;
import com.ixlaren.clcw.home.bean.req.PersonalSpaceReq;
import com.ixlaren.clcw.home.bean.req.PersonalSpaceReqJson;
import com.ixlaren.clcw.mine.bean.MyFocusBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class MyFocusAdapter extends BaseAdapter {

	/**
	 * Starts empty, so getCount returns 0 until setDataChanged supplies data.
	 */
	private List<MyFocusBean> myFocusBeans = new ArrayList<MyFocusBean>();
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private Context context;
	private ProgressDialog pd;
	/**
	 * Written in the focus click handler just before posting and read in both response callbacks
	 * to choose the new isFocus value and the toast text; "2" means an add was sent, anything else
	 * a cancel.
	 */
	private String flag = "1";//2 标识加关注，1 标识取消关注

	public MyFocusAdapter(Context context) {
		this.context = context;
		imageLoader = ImageLoader.getInstance();
		// Rows show the default avatar while loading and when the photo URI is empty, cache in
		// memory and on disc, draw with rounded corners of radius 100, and decode with integer
		// subsampling.
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		options = builder
				.showStubImage(R.drawable.default_avatar)
				.showImageForEmptyUri(R.drawable.default_avatar)
				.cacheInMemory().cacheOnDisc()
				.displayer(new RoundedBitmapDisplayer(100))
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();

		// Sets up the shared ImageLoader singleton with default settings; getView calls
		// ImageLoader.getInstance(), so an adapter must be constructed before any row loads an
		// image.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this.context));
	}

	@Override
	public int getCount() {
		return myFocusBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return myFocusBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row index doubles as the item id, so ids change whenever the list is replaced or
		// reordered.
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		final MyFocusBean bean = myFocusBeans.get(position);
		// Child views are looked up only when a row is first inflated; recycled rows reuse the
		// holder stored in the view tag.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.myfocus_item,
					null);
			holder = new ViewHolder();
			holder.headerImg = (ImageView) view.findViewById(R.id.header_img);
			holder.nameTv = (TextView) view.findViewById(R.id.name_tv);
			holder.signTv = (TextView) view.findViewById(R.id.sign_tv);
			holder.fansTv = (TextView) view.findViewById(R.id.fans_tv);
			holder.cancelFocusImg = (ImageView) view
					.findViewById(R.id.cancelfocus_img);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		holder.nameTv.setText(bean.getNickName());
		// isFocus "1" marks a followed user (a click sends cancelFocus, and success sets "2"), and
		// "2" marks an unfollowed one; any other value leaves the background the recycled view
		// already had.
		if (myFocusBeans.get(position).getIsFocus().equals("1")) {
			holder.cancelFocusImg.setBackgroundResource(R.drawable.mycancalfocus);
		}else if (myFocusBeans.get(position).getIsFocus().equals("2")) {
			holder.cancelFocusImg.setBackgroundResource(R.drawable.mycancelfocus);
		}
		// The empty-string check is null-safe, so a null or empty signature falls through to the
		// fixed placeholder text.
		if (!"".equals(bean.getSign()) && bean.getSign() != null) {
			holder.signTv.setText(bean.getSign());
		} else {
			holder.signTv.setText("这家伙很懒，神马都木有写");
		}
		// Same fallback for the fan count, which shows 0 when the value is missing.
		if (!"".equals(bean.getFans()) && bean.getFans() != null) {
			holder.fansTv.setText("粉丝：" + bean.getFans());
		}else {
			holder.fansTv.setText("粉丝：0");
		}
		// The stored photo value is appended to a fixed host prefix; both click handlers below
		// pass that same full URL to the personal-space screen.
		ImageLoader.getInstance().displayImage(
				"http://www.photohost.example" + bean.getSelfPhoto(), holder.headerImg,
				options);
		
		// Listeners are reattached on every bind, so a recycled row acts on the bean and position
		// it now shows, not the ones it was first built for.
		holder.cancelFocusImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PersonalSpaceReq personalSpaceReq = new PersonalSpaceReq();
				// beuserid is the row's user and userid is the logged-in user from
				// MyApplication.loginBean, which must already be set when this runs.
				personalSpaceReq.setBeuserid(bean.getUserid());
				personalSpaceReq.setUserid(MyApplication.loginBean.getUserid());
				PersonalSpaceReqJson personalSpaceReqJson = new PersonalSpaceReqJson();
				// Example: a row with "2" posts addFocus and becomes "1" on success; every other
				// value, including "1", posts cancelFocus.
				if (myFocusBeans.get(position).getIsFocus().equals("2")) {//加关注
					flag = "2";
					personalSpaceReqJson.setActionName("com.ixlaren.clcw.client.action.FocusAction$addFocus");
				}else {//取消关注
					flag = "1";
					personalSpaceReqJson.setActionName("com.ixlaren.clcw.client.action.FocusAction$cancelFocus");
				}
				
				personalSpaceReqJson.setParameters(personalSpaceReq);
				Gson gson = new Gson();
				// position tells the callback which row to update once the server answers.
				cancelFocusAction(gson.toJson(personalSpaceReqJson), position);
				
			}
		});
		
		// Tapping the avatar opens the user's personal space with the photo URL, nickname and user
		// id as extras; the row click below does the same.
		holder.headerImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, PersonalSpaceActivity.class);
				intent.putExtra("url", "http://www.photohost.example" + bean.getSelfPhoto());
				intent.putExtra("name", bean.getNickName());
				intent.putExtra("userid", bean.getUserid());
				context.startActivity(intent);
				
			}
		});
		
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, PersonalSpaceActivity.class);
				intent.putExtra("url", "http://www.photohost.example" + bean.getSelfPhoto());
				intent.putExtra("name", bean.getNickName());
				intent.putExtra("userid", bean.getUserid());
				context.startActivity(intent);
				
			}
		});

		return view;
	}

	static class ViewHolder {
		ImageView headerImg;
		TextView nameTv;
		TextView signTv;
		TextView fansTv;
		ImageView cancelFocusImg;
	}
	

	/**
	 * Keeps the caller's list by reference and redraws; positions held by pending callbacks then
	 * index into this new list.
	 */
	public void setDataChanged(List<MyFocusBean> myFocusBeans) {
		this.myFocusBeans = myFocusBeans;
		this.notifyDataSetChanged();
	}

	/**
	 * Shows a progress dialog, then posts the request. position is the row changed on success.
	 */
	private void cancelFocusAction(String reqString,final int position) {
		pd = ProgressDialog.show(this.context, "提示",
				context.getResources().getString(R.string.strDialogDefaultMsg));
		try {
			ServerAdaptor.getInstance(context).doPostAction(reqString,
					new ServiceSyncListener() {

						@Override
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
							// Both callbacks dismiss the dialog only if it exists and is still
							// showing.
							if (pd != null && pd.isShowing()) {
								pd.dismiss();
							}

							// flag, not the row's current value, decides the update: after an add
							// the row becomes "1" with a success toast, and after a cancel it
							// becomes "2".
							if (flag.equals("2")) {
								myFocusBeans.get(position).setIsFocus("1");
								Toast.makeText(context, "添加关注成功", Toast.LENGTH_SHORT).show();
							}else {
								myFocusBeans.get(position).setIsFocus("2");
								Toast.makeText(context, "取消关注成功", Toast.LENGTH_SHORT).show();
							}

							// Redraws so getView picks the other focus drawable for the changed
							// row.
							notifyDataSetChanged();

						}

						@Override
						public void onError(ActionResponse returnObject) {
							super.onError(returnObject);

							if (pd != null && pd.isShowing()) {
								pd.dismiss();
							}
							// On error the row's isFocus is left unchanged; only the failure toast
							// depends on flag.
							if (flag.equals("2")) {
								Toast.makeText(context, "添加关注失败", Toast.LENGTH_SHORT).show();
							}else {
								Toast.makeText(context, "取消关注失败", Toast.LENGTH_SHORT).show();
							}
							
						}

					});
		} catch (AppException e) {
			e.printStackTrace();
		}
	}

}
