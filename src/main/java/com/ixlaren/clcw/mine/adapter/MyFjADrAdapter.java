/*
 * Adapter for a list of users (MyDaRenBean) that shows an avatar, nickname, signature, fan count
 * and a follow toggle. The constructor sets up Universal Image Loader with rounded default-avatar
 * options. Tapping the toggle builds an add-focus or cancel-focus request from the row's isFocus
 * value and notes which one in the shared flag field. It then posts the request, and the success
 * callback reads flag to flip isFocus and redraw. Tapping the avatar or the row opens
 * PersonalSpaceActivity with that user's photo URL, name and userid.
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
import com.ixlaren.clcw.common.Constants;
import com.ixlaren.clcw.common.ServerAdaptor;
import com.ixlaren.clcw.common.ServiceSyncListener;
import com.ixlaren.clcw.home.activity.PersonalSpaceActivity;
import com.ixlaren.clcw.home.bean.req.PersonalSpaceReq;
import com.ixlaren.clcw.home.bean.req.PersonalSpaceReqJson;
import com.ixlaren.clcw.mine.bean.MyDaRenBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class MyFjADrAdapter extends BaseAdapter{
	private List<MyDaRenBean> daRenBeans = new ArrayList<MyDaRenBean>();
	private Context context;
	/**
	 * Holds the progress dialog of the latest request; each toggle click creates a new one.
	 */
	private ProgressDialog pd;
	/**
	 * "2" means the last request was an add and "1" a cancel. There is one value for the whole
	 * adapter, set at click time and read later by the callbacks.
	 */
	private String flag = "2";
	
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	public MyFjADrAdapter(Context context) {
		this.context = context;
		imageLoader = ImageLoader.getInstance();
		// Shows the default avatar while loading or when the URI is empty, caches in memory and on
		// disc, and rounds images with radius 100.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_avatar)
				.showImageForEmptyUri(R.drawable.default_avatar)
				.cacheInMemory().cacheOnDisc()
				.displayer(new RoundedBitmapDisplayer(100))
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.build();
		// Initializes the shared ImageLoader singleton with the default configuration each time an
		// adapter is built.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this.context));
	}
	@Override
	public int getCount() {
		return daRenBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return daRenBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		final MyDaRenBean bean = daRenBeans.get(position);
		if(null == convertView){
			convertView = LayoutInflater.from(context).inflate(R.layout.myfjadr_item, null);
			holder = new ViewHolder();
			holder.headerImg = (ImageView) convertView.findViewById(R.id.header_img);
			holder.nameTv = (TextView) convertView.findViewById(R.id.name_tv);
			holder.signTv = (TextView) convertView.findViewById(R.id.sign_tv);
			holder.fansTv = (TextView) convertView.findViewById(R.id.fans_tv);
			holder.cancelFocusImg = (ImageView) convertView.findViewById(R.id.cancelfocus_img);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.nameTv.setText(bean.getNickName());
		// isFocus "3" shows the add-focus icon and "2" shows the already-focused icon. Any other
		// value sets no background here.
		if(this.daRenBeans.get(position).getIsFocus().equals("3")){
			holder.cancelFocusImg.setBackgroundResource(R.drawable.myaddfocus);
		}else if(this.daRenBeans.get(position).getIsFocus().equals("2")){
			holder.cancelFocusImg.setBackgroundResource(R.drawable.focusover);
		}
		// An empty or null signature shows a placeholder text; an empty or null fan count shows
		// "0".
		if("".equals(bean.getSign()) || bean.getSign() == null){
			holder.signTv.setText("这家伙很懒，神马都木有写");
		}else{
			holder.signTv.setText(bean.getSign());
		}
		if("".equals(bean.getFansnum()) || bean.getFansnum() == null){
			holder.fansTv.setText("粉丝："+"0");
		}else{
			holder.fansTv.setText("粉丝："+bean.getFansnum());
		}
		// getSelfphoto is a path appended to the fixed host to form the image URL.
		ImageLoader.getInstance().displayImage("http://www.app-host.example"+bean.getSelfphoto(),holder.headerImg,options);
		holder.cancelFocusImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An empty userid on the global login bean means nobody is logged in, so a toast
				// is shown and no request is sent.
				if("".equals(MyApplication.loginBean.getUserid())){
					Toast.makeText(context, "先登录再关注", Toast.LENGTH_SHORT).show();
				}else{
					PersonalSpaceReq personalSpaceReq = new PersonalSpaceReq();
					personalSpaceReq.setBeuserid(bean.getUserid());
					personalSpaceReq.setUserid(MyApplication.loginBean.getUserid());
					PersonalSpaceReqJson personalSpaceReqJson = new PersonalSpaceReqJson();
					// The row's current state picks the opposite action: "3" sends addFocus with
					// flag "2", and "2" sends cancelFocus with flag "1".
					if(daRenBeans.get(position).getIsFocus().equals("3")){
						flag = "2";
						personalSpaceReqJson.setActionName("com.ixlaren.clcw.client.action.FocusAction$addFocus");
					}else if(daRenBeans.get(position).getIsFocus().equals("2")){
						flag = "1";
						personalSpaceReqJson.setActionName("com.ixlaren.clcw.client.action.FocusAction$cancelFocus");
					}
					personalSpaceReqJson.setParameters(personalSpaceReq);
					Gson gson = new Gson();
					String reqString = gson.toJson(personalSpaceReqJson);
					// position is final, so the callbacks update the same row that was tapped.
					cancelFocusAction(reqString,position);
				}
			}
		});
		holder.headerImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,PersonalSpaceActivity.class);
				intent.putExtra("url", "http://www.app-host.example"+bean.getSelfphoto());
				intent.putExtra("name", bean.getNickName());
				intent.putExtra("userid", bean.getUserid());
				context.startActivity(intent);
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {
					
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,PersonalSpaceActivity.class);
				intent.putExtra("url", "http://www.app-host.example"+bean.getSelfphoto());
				intent.putExtra("name", bean.getNickName());
				intent.putExtra("userid", bean.getUserid());
				context.startActivity(intent);
			}
		});
		return convertView;
	}
	
	public void setDataChanged(List<MyDaRenBean> daRenBeans){
		this.daRenBeans = daRenBeans;
		notifyDataSetChanged();
	}
	
	private void cancelFocusAction(String reqString,final int position) {
		pd = ProgressDialog.show(context, "提示",
				context.getResources().getString(R.string.strDialogDefaultMsg));
		try {
			ServerAdaptor.getInstance(context).doPostAction(reqString,
					new ServiceSyncListener() {

						@Override
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
							// Checks that the dialog exists and is showing before dismissing it.
							if (pd != null && pd.isShowing()) {
								pd.dismiss();
							}
							// On success the row's isFocus flips, add to "2" and cancel to "3", so
							// the next bind shows the other icon. position is the row captured at
							// click time.
							if(flag.equals("2")){
								daRenBeans.get(position).setIsFocus("2");
								Toast.makeText(context, "添加关注成功", Toast.LENGTH_SHORT).show();
							}else if(flag.equals("1")){
								daRenBeans.get(position).setIsFocus("3");
								Toast.makeText(context, "取消关注成功", Toast.LENGTH_SHORT).show();
							}
							// Sets the global Constants.isrefresh string to "true" after a
							// successful change.
							Constants.isrefresh = "true";
							notifyDataSetChanged();
						}

						@Override
						public void onError(ActionResponse returnObject) {
							super.onError(returnObject);
							if (pd != null && pd.isShowing()) {
								pd.dismiss();
							}
							// The list is left unchanged on error, so the row keeps its old icon;
							// flag only chooses which failure message to show.
							if(flag.equals("2")){
								Toast.makeText(context, "添加关注失败", Toast.LENGTH_SHORT).show();
							}else{
								Toast.makeText(context, "取消关注失败", Toast.LENGTH_SHORT).show();
							}
						}
					});
		} catch (AppException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Caches one row's views so that recycled rows skip the findViewById lookups.
	 */
	static class ViewHolder{
		ImageView headerImg;
		TextView nameTv;
		TextView signTv;
		TextView fansTv;
		ImageView cancelFocusImg;
	}
	
}
