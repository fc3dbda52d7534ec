/*
 * Binds a list of the signed-in user's posts (JokeBeanContent) to row views and sends the actions
 * each row offers to the server. getView inflates a row, fills in default counts, formats the
 * release time, loads the avatar and attachment images, and attaches click handlers. Praise,
 * share, collect and delete each build a Gson request that goes through doAction, which updates
 * the shared jokeBeans list and redraws the list when the server replies. Reports go through
 * doActionJb instead, which touches no row data. Callers supply the list through setDataChanged
 * and the screen width through setWidth.
 */
package com.ixlaren.clcw.mine.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.google.gson.Gson;
import com.ixlaren.clcw.MyApplication;
import com.ixlaren.clcw.R;
import com.ixlaren.clcw.common.ActionResponse;
import com.ixlaren.clcw.common.AppException;
import com.ixlaren.clcw.common.AppUtils;
import com.ixlaren.clcw.common.CommonBaseAdapter;
import com.ixlaren.clcw.common.Constants;
import com.ixlaren.clcw.common.ServerAdaptor;
import com.ixlaren.clcw.common.ServiceSyncListener;
import com.ixlaren.clcw.common.view.ItemPopHomeWindow;
import com.ixlaren.clcw.home.activity.DiscussActivity;
import com.ixlaren.clcw.home.activity.PersonalSpaceActivity;
import com.ixlaren.clcw.home.adapter.AttachmentChooseAdapter;
import com.ixlaren.clcw.home.bean.AttachmentUrlBean;
import com.ixlaren.clcw.home.bean.JokeBeanContent;
import com.ixlaren.clcw.home.bean.req.CollectReq;
import com.ixlaren.clcw.home.bean.req.CollectReqJson;
import com.ixlaren.clcw.home.bean.req.CommentReq;
import com.ixlaren.clcw.home.bean.req.CommentReqJson;
import com.ixlaren.clcw.home.pic.MainActivity;
import com.ixlaren.clcw.home.util.AttachmentGridView;
import com.ixlaren.clcw.sharessdk.onekeyshare.OnekeyShare;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class MyJokesAdapter extends CommonBaseAdapter {

	/**
	 * These view fields hold the views of whichever row getView built last; each call overwrites
	 * them, so the click handlers find their data through the captured index and jokeBeans, not
	 * through these fields.
	 */
	ImageView ivUserIcon;
	TextView tvUserName;
	TextView tvTime;
	Button delButton;
	TextView tvContent;
	ImageView ivContent;
	LinearLayout list_image;
	TextView tvZan, tvShare, tvDiscuss, tvCollect;
	/**
	 * Starts empty, so getCount is 0 until setDataChanged supplies a list.
	 */
	private List<JokeBeanContent> jokeBeans = new ArrayList<JokeBeanContent>();
	RelativeLayout rlDiscuss, rlLike, rlShare, rlZan;
	
	/**
	 * Stays 0 until setWidth is called, and 0 falls in the <= 720 branch, so four-image grids get
	 * the 340-pixel size.
	 */
	private int width = 0;
	
	private ImageLoader imageLoader = ImageLoader.getInstance(); // 加载图片
	/**
	 * Avatar options: a radius-100 rounded displayer, with default_avatar shown while loading and
	 * when the URI is empty.
	 */
	@SuppressWarnings("deprecation")
	private DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.default_avatar)
			.showImageForEmptyUri(R.drawable.default_avatar).cacheInMemory().cacheOnDisc().displayer(new RoundedBitmapDisplayer(100))// 设置成圆角图片
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT) // 按比例设置大小图片
			.build();
	private LinearLayout.LayoutParams params;
	private AttachmentGridView attachmentGridView;
	private AttachmentChooseAdapter adapter;
	/**
	 * Rebuilt in getView each time a post has exactly one attachment, with load1 as the
	 * placeholder.
	 */
	private DisplayImageOptions options2;
	/**
	 * Only one popup is kept; showPopWd dismisses the old one before building a new one.
	 */
	private ItemPopHomeWindow deletePopWindow;
	
	public MyJokesAdapter(Context context) {
		super(context);
		// Sets up the shared ImageLoader singleton with its default configuration before any row
		// asks it to load an image.
		imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
	}

	public int getCount() {
		return jokeBeans.size();
	}

	public Object getItem(int position) {
		return jokeBeans.get(position);
	}

	public long getItemId(int position) {
		// Every row reports id 0, so callers cannot tell rows apart by id.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Final copy of the position, so the anonymous click handlers below can capture it.
		final int index = position;
		
		// A new row is inflated on every call and convertView is never reused, so no state from
		// another row can carry over; this is why tvContent is hidden but never made visible
		// again.
		convertView = LayoutInflater.from(mContext).inflate(
				R.layout.itemview_myjokes, null);

		ivUserIcon = (ImageView) convertView.findViewById(R.id.ivUserIcon);
		tvUserName = (TextView) convertView.findViewById(R.id.tvUserName);
		tvTime = (TextView) convertView.findViewById(R.id.tvTime);
		delButton = (Button) convertView.findViewById(R.id.btnDel);
		ivContent = (ImageView) convertView.findViewById(R.id.ivContent);
		tvContent = (TextView) convertView.findViewById(R.id.tvContent);
		tvZan = (TextView) convertView.findViewById(R.id.tvZan);
		tvShare = (TextView) convertView.findViewById(R.id.tvShare);
		tvDiscuss = (TextView) convertView.findViewById(R.id.tvDiscuss);
		rlDiscuss = (RelativeLayout) convertView.findViewById(R.id.rlDiscuss);
		rlLike = (RelativeLayout) convertView.findViewById(R.id.rlLike);
		rlShare = (RelativeLayout) convertView.findViewById(R.id.rlShare);
		rlZan = (RelativeLayout) convertView.findViewById(R.id.rlZan);
		attachmentGridView = (AttachmentGridView) convertView.findViewById(R.id.imageChooseGrid);
		// Each row gets its own grid adapter, and the adapter field is overwritten to point at
		// this row's one.
		adapter = new AttachmentChooseAdapter(mContext);
		attachmentGridView.setAdapter(adapter);

		// Missing or empty counts are replaced with "0" in the bean itself, so the
		// Integer.parseInt calls in doAction later get a number and not an empty string.
		if ("".equals(jokeBeans.get(position).getCollectNumber()) || jokeBeans.get(position).getCollectNumber() == null) {
			jokeBeans.get(position).setCollectNumber("0");
		}
		if ("".equals(jokeBeans.get(position).getPraiseNumber()) || jokeBeans.get(position).getPraiseNumber() == null) {
			jokeBeans.get(position).setPraiseNumber("0");
		}
		if ("".equals(jokeBeans.get(position).getReplyNumber()) || jokeBeans.get(position).getReplyNumber() == null) {
			jokeBeans.get(position).setReplyNumber("0");
		}
		if ("".equals(jokeBeans.get(position).getShareNumber()) || jokeBeans.get(position).getShareNumber() == null) {
			jokeBeans.get(position).setShareNumber("0");
		}
		
		
		@SuppressLint("SimpleDateFormat")
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String nowDate = sdf.format(new Date());
		// A release time that is null, empty or not exactly 19 characters long is shown as it is.
		if(jokeBeans.get(position).getReleaseTime() == null || jokeBeans.get(position).getReleaseTime().equals("") || 
				jokeBeans.get(position).getReleaseTime().length() != 19){
			tvTime.setText(jokeBeans.get(position).getReleaseTime());
		}else{
			// For a 19-character value in the form yyyy-MM-dd HH:mm:ss, characters 0–9 are the
			// date and 11–18 the time; a post from today shows only the time, any other day only
			// the date.
			String jokeDate = jokeBeans.get(position).getReleaseTime().substring(0, 10);
			String jokeTime = jokeBeans.get(position).getReleaseTime().substring(11, 19);
			if(nowDate.equals(jokeDate)){
				tvTime.setText(jokeTime);
			}else{
				tvTime.setText(jokeDate);
			}
		}
		tvUserName.setText(jokeBeans.get(position).getNickName());
		// Sex "1" puts the woman icon left of the name, "0" the man icon, and anything else or an
		// empty value shows no icon; setBounds is needed because setCompoundDrawables draws
		// nothing without bounds.
		if(jokeBeans.get(position).getSex() == null || "".equals(jokeBeans.get(position).getSex())){
			tvUserName.setCompoundDrawables(null, null, null, null);
		}else{
			if("1".equals(jokeBeans.get(position).getSex())){
				Drawable left = mContext.getResources().getDrawable(R.drawable.woman);
				left.setBounds(0, 0, left.getMinimumWidth(),left.getMinimumHeight());
				tvUserName.setCompoundDrawables(left, null, null, null);
			}else if("0".equals(jokeBeans.get(position).getSex())){
				Drawable left = mContext.getResources().getDrawable(R.drawable.man);
				left.setBounds(0, 0, left.getMinimumWidth(),left.getMinimumHeight());
				tvUserName.setCompoundDrawables(left, null, null, null);
			}else{
				tvUserName.setCompoundDrawables(null, null, null, null);
			}
		}
		tvDiscuss.setText(jokeBeans.get(position).getReplyNumber());
		tvShare.setText(jokeBeans.get(position).getShareNumber());
		tvZan.setText(jokeBeans.get(position).getPraiseNumber());
		

		// Empty content hides the text view rather than leaving a blank gap.
		if (jokeBeans.get(position).getContent() == null || "".equals(jokeBeans.get(position).getContent())) {
			tvContent.setVisibility(View.GONE);
		} else {
			tvContent.setText(jokeBeans.get(position).getContent());
		}
		
		// The avatar URL is the site base address joined with the relative selfPhoto path.
		ImageLoader.getInstance().displayImage(
				"http://www.jokes.example" + jokeBeans.get(index).getSelfPhoto(),
				ivUserIcon, options);
		
		if (jokeBeans.get(index).getAttachmentUrl() != null && !jokeBeans.get(index).getAttachmentUrl().isEmpty()) {
			// 仅当所有文件名都是20位时才按文件名中的序号排序
			boolean flag = true;
			for (int j = 0; j < jokeBeans.get(index).getAttachmentUrl().size(); j++) {
				if (jokeBeans.get(index).getAttachmentUrl().get(j).getFileName().length() != 20) {
					flag = false;
					break;
				}
			}
			if (flag) {
		    List<AttachmentUrlBean> attachmentUrlBeans = new ArrayList<AttachmentUrlBean>();
		    attachmentUrlBeans.addAll(jokeBeans.get(index).getAttachmentUrl());
		    
		    // Orders attachments by the single digit at index 15 of the file name; for example
		    // names with 3 and 1 there sort as the 1 then the 3. Because each key is one digit, a
		    // - b stays between -9 and 9.
		    class SortComparator  implements Comparator{
		 	@Override
		 	public int compare(Object lhs, Object rhs) {
		 	AttachmentUrlBean aub1 = (AttachmentUrlBean) lhs;
		 	AttachmentUrlBean aub2 = (AttachmentUrlBean) rhs;
		 	
		 	String spStr1 = aub1.getFileName().substring(15, 16);
		 	String spStr2 = aub2.getFileName().substring(15, 16);
		 	int a = Integer.parseInt(spStr1);
		    int b = Integer.parseInt(spStr2);
		    
		    return a - b;
		 	}
		 	} 
		     
		    Comparator comp = new SortComparator();  
		    // A copy is sorted, not the bean's own list.
		    Collections.sort(attachmentUrlBeans, comp);
		    
		    // The sorted copy is written back into the bean, so clickEnlarge and showShare later
		    // see the same order as the grid.
		    jokeBeans.get(index).setAttachmentUrl(attachmentUrlBeans);
		    
			}
		   // A single attachment goes in the large ImageView as the thumbnail file (the name with
		   // an "s_" prefix) and the grid is hidden.
		   if (jokeBeans.get(index).getAttachmentUrl().size() == 1) {
			options2 = new DisplayImageOptions.Builder().showStubImage(R.drawable.load1)
					.showImageForEmptyUri(R.drawable.load1).cacheInMemory().cacheOnDisc().build();
			imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
			
			ivContent.setVisibility(View.VISIBLE);
			imageLoader.displayImage("http://www.jokes.example/uploadFile/jokesAttachment/"
						+ jokeBeans.get(index).getAttachmentUrl().get(0).getFilePath() + "s_"
						+ jokeBeans.get(index).getAttachmentUrl().get(0).getFileName(), ivContent, options2);
			attachmentGridView.setVisibility(View.GONE);
		}  else if(jokeBeans.get(index).getAttachmentUrl().size()==4) {
			// Exactly four images go in a fixed square two-column grid: 340×340 px when width is
			// at most 720, otherwise 520×520.
			params = (LinearLayout.LayoutParams) attachmentGridView.getLayoutParams();
	        if(width <= 720){
	        params.width = 340;
	        params.height = 340;
	        }else if(width > 720){
	        	params.width = 520;
		        params.height = 520;
	        }
	        attachmentGridView.setLayoutParams(params);
			
			attachmentGridView.setNumColumns(2);
			adapter.dataNotifyChange(jokeBeans.get(index).getAttachmentUrl());
		} else {
			// Any other count (2, 3, 5 and up) uses three columns at the layout's default size.
			attachmentGridView.setNumColumns(3);
			adapter.dataNotifyChange(jokeBeans.get(index).getAttachmentUrl());
		}
		
		// Passes the row and the tapped cell so the viewer opens at that image.
		attachmentGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parentView, final View view, final int itemPosition, long id) {
				clickEnlarge(index,itemPosition);
			}
		});
		
		// The single-image view always opens the viewer at image 0.
		ivContent.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				clickEnlarge(index, 0);
			}
		});
		} else {
			// Posts with no attachments (null or empty list) show no grid; ivContent keeps
			// whatever visibility the layout gives it.
			attachmentGridView.setVisibility(View.GONE);
		}

		// isZan "1" means this user has praised the post: red text with the filled icon, otherwise
		// grey text with the empty icon.
		if (jokeBeans.get(index).getIsZan() != null && "1".equals(jokeBeans.get(index).getIsZan())) {
			tvZan.setTextColor(Color.RED);
			Drawable left = mContext.getResources().getDrawable(R.drawable.zan_p);
			left.setBounds(0, 0, left.getMinimumWidth(),left.getMinimumHeight());
			tvZan.setCompoundDrawables(left, null, null, null);
		} else {
			tvZan.setTextColor(mContext.getResources().getColor(R.color.greys));
			Drawable left = mContext.getResources().getDrawable(R.drawable.zan_n);
			left.setBounds(0, 0, left.getMinimumWidth(),left.getMinimumHeight());
			tvZan.setCompoundDrawables(left, null, null, null);
		}

		//评论
		rlDiscuss.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {		
				// configLogin must pass before the comment screen opens; the bean is sent as an
				// extra along with its id.
				if(AppUtils.configLogin(mContext)){
				Intent intent = new Intent(mContext, DiscussActivity.class);
				intent.putExtra("jokesid", jokeBeans.get(index).getId());
				intent.putExtra("jokes", jokeBeans.get(index));
				mContext.startActivity(intent);
				}
			}
		});
		
		//收藏
		rlLike.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The collect area does not collect directly; it opens the popup with collect,
				// share and report choices.
				showPopWd(v,index);
			}
		});

		//分享
		rlShare.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The share button only records a share on the server; it is tagged "share", so
				// doAction just redraws and changes no count.
				if (AppUtils.configLogin(mContext)) {
					CollectReq collectReq = new CollectReq();
					collectReq.setJokesid(jokeBeans.get(index).getId());
					// loginBean is read only after configLogin passes.
					collectReq.setUserid(MyApplication.loginBean.getUserid());
					CollectReqJson collectReqJson = new CollectReqJson();
					collectReqJson
							.setActionName("com.ixlaren.clcw.client.action.ShareAction$share");
					collectReqJson.setParameters(collectReq);
					Gson gson = new Gson();
					String reqStirng = gson.toJson(collectReqJson);
					doAction(reqStirng, "share", index);
				}
			}
		});

		//赞
		rlZan.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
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
					// Tagged "zan", so the server's reply decides whether the praise count goes up
					// or down.
					doAction(reqStirng, "zan", index);
				}
			}
		});
		
		//个人空间
		ivUserIcon.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the poster's space with the full avatar URL, nickname and user id.
				Intent intent = new Intent(mContext,PersonalSpaceActivity.class);
				intent.putExtra("url", "http://www.jokes.example"+jokeBeans.get(index).getSelfPhoto());
				intent.putExtra("name", jokeBeans.get(index).getNickName());
				intent.putExtra("userid", jokeBeans.get(index).getUserid());
				mContext.startActivity(intent);
			}
		});
		
		//删除
		delButton.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Delete posts at once, with no confirmation step.
				del(index);
			}
		});
		return convertView;
	}

	/**
	 * 点击放大查看
	 * @param item
	 * @param location
	 */
	void clickEnlarge(int item, int location) {
		// Opens the image viewer with the row index, the starting image and the row's attachment
		// list (cast to Serializable for the extra).
		Intent intent = new Intent(mContext, MainActivity.class);
		intent.putExtra("item", item);
		intent.putExtra("location", location);
		intent.putExtra("url", (Serializable)jokeBeans.get(item).getAttachmentUrl());
		mContext.startActivity(intent);
	
	}
	
	/**
	 * 从外层获取数据
	 * @param jokeBeanContents
	 */
	public void setDataChanged(List<JokeBeanContent> jokeBeanContents) {
		// Keeps the caller's list object itself, so rows that doAction removes also disappear from
		// the caller's list.
		jokeBeans = jokeBeanContents;
		notifyDataSetChanged();
	}

	/**
	 * The screen width in pixels, read only when a row has four images.
	 */
	public void setWidth(int width) {
		this.width = width;
		
	}
	private void doAction(String reqString, final String kind,
			final int position) {
		// Blocks the screen with a progress dialog in the shared pd field until the callback
		// dismisses it.
		pd = ProgressDialog.show(mContext, "提示", mContext.getResources()
				.getString(R.string.strDialogDefaultMsg));
		try {
			ServerAdaptor.getInstance(mContext).doPostAction(reqString,
					new ServiceSyncListener() {
						@SuppressWarnings("static-access")
						@Override
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
							if (pd != null && pd.isShowing()) {
								pd.dismiss();
							}
							// For "del" the flag stays empty, so the count branches are skipped
							// and only the removal and redraw happen.
							String flag = "";
							if (kind.equals("del")) {
								jokeBeans.remove(position);
							} else {
								flag = returnObject.getData().toString();
							}
							// For any kind other than "del", the server returns "1" when the
							// action was applied and "2" when it was undone. For example, a praise
							// count of "5" becomes "6" on "1" and "4" on "2".
							if (flag.equals("1")) {
								if ("zan".equals(kind)) {
									jokeBeans.get(position).setIsZan("1");
									jokeBeans.get(position).setPraiseNumber(
											(Integer.parseInt(jokeBeans.get(
													position)
													.getPraiseNumber()) + 1)
													+ "");
								} else if ("like".equals(kind)) {
									jokeBeans.get(position).setIsLike("1");
									jokeBeans
											.get(position)
											.setCollectNumber(
													(Integer.parseInt(jokeBeans
															.get(position)
															.getCollectNumber()) + 1)
															+ "");
								}
							} else if (flag.equals("2")) {
								// The undo branch resets the flag to "0" and lowers the count by
								// one, but only if the praise count or isLike value is not null.
								if ("zan".equals(kind)) {
									if (jokeBeans.get(position)
											.getPraiseNumber() != null) {
										jokeBeans.get(position).setIsZan("0");
										jokeBeans
												.get(position)
												.setPraiseNumber(
														(Integer.parseInt(jokeBeans
																.get(position)
																.getPraiseNumber()) - 1)
																+ "");
									}
								} else if ("like".equals(kind)) {
									if (jokeBeans.get(position).getIsLike() != null) {
										jokeBeans.get(position).setIsLike("0");
										jokeBeans
												.get(position)
												.setCollectNumber(
														(Integer.parseInt(jokeBeans
																.get(position)
																.getCollectNumber()) - 1)
																+ "");
									}
								}
							}

							// Redraws every row, so the new counts and icons come from the updated
							// beans.
							notifyDataSetChanged();
						}

						@Override
						public void onError(ActionResponse returnObject) {
							super.onError(returnObject);
							if (pd != null && pd.isShowing()) {
								pd.dismiss();
							}
							// Any failure shows a generic failure toast and leaves the beans
							// unchanged.
							Toast.makeText(mContext, "操作失败", Toast.LENGTH_SHORT)
									.show();
						}
					});
		} catch (AppException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the delete action for this post; the row is removed only after the server replies with
	 * success.
	 */
	private void del(int position) {
		CollectReq collectReq = new CollectReq();
		collectReq.setJokesid(jokeBeans.get(position).getId());
		collectReq.setUserid(MyApplication.loginBean.getUserid());
		CollectReqJson collectReqJson = new CollectReqJson();
		collectReqJson
				.setActionName("com.ixlaren.clcw.client.action.MyDetailsAction$deleteMyJokes");
		collectReqJson.setParameters(collectReq);
		Gson gson = new Gson();
		String reqStirng = gson.toJson(collectReqJson);
		doAction(reqStirng, "del", position);
	}
	
	/**
	 * Requires login, then shows a full-width popup 130 dp tall below the tapped view.
	 */
	private void showPopWd(View anchor,final int position){
		if (AppUtils.configLogin(mContext)) {
		if(deletePopWindow != null && deletePopWindow.isShowing()){
			deletePopWindow.dismiss();
		}
		deletePopWindow = new ItemPopHomeWindow(mContext,
				AppUtils.getWidthPixels(mContext), AppUtils.dip2px(mContext, 130));
		// The popup shows the post's current collect count, which getView has already set to "0"
		// if it was missing.
		deletePopWindow.likeCout(jokeBeans.get(position).getCollectNumber().toString());
		deletePopWindow.setOnItemSelected(new ItemPopHomeWindow.OnItemSelected() {
			
			@Override
			public void onRightSelect() {
//				举报
				report(position);
				deletePopWindow.dismiss();
			}

			@Override
			public void onLeftSelect() {
//				收藏
				if (AppUtils.configLogin(mContext)) {
					CollectReq collectReq = new CollectReq();
					collectReq.setJokesid(jokeBeans.get(position).getId());
					collectReq.setUserid(MyApplication.loginBean.getUserid());
					CollectReqJson collectReqJson = new CollectReqJson();
					collectReqJson
							.setActionName("com.ixlaren.clcw.client.action.CollectAction$collect");
					collectReqJson.setParameters(collectReq);
					Gson gson = new Gson();
					String reqStirng = gson.toJson(collectReqJson);
					doAction(reqStirng, "like", position);
					deletePopWindow.dismiss();
				}
			}

			@Override
			public void onCenterSelect() {
				//分享
				showShare(position);
				// The post id is stored in the global Constants.jokeId when sharing starts.
				Constants.jokeId = jokeBeans.get(position).getId();
			}
		});
		deletePopWindow.showPopWindowAsDropDown(anchor);
		}
	}
	
	/**
	 * 分享
	 * @param position
	 */
	private void showShare(int position) {
		// The share SDK is initialized on every call before the one-key share dialog is built.
		ShareSDK.initSDK(mContext);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		oks.setNotification(R.drawable.ic_launcher,
				mContext.getString(R.string.app_name));
		oks.setTitle(mContext.getString(R.string.share));
		oks.setTitleUrl("http://www.jokes.example"); // 分享标题的链接
		oks.setText(jokeBeans.get(position).getContent()); // 分享文本内容
		// Uses a fixed local icon path as the share image.
		oks.setImagePath("/sdcard/clcw/icon/icon.jpg"); // 设置本地图片
		String url="";
		// The share link is the first attachment's full-size file (no "s_" prefix), or the site
		// root when there are no attachments.
		if(jokeBeans.get(position).getAttachmentUrl() != null && jokeBeans.get(position).getAttachmentUrl().size()!=0){
			 url = "http://www.jokes.example/uploadFile/jokesAttachment/"+
					jokeBeans.get(position).getAttachmentUrl().get(0).getFilePath()+jokeBeans.get(position).getAttachmentUrl().get(0).getFileName();
		}else{
			 url = "http://www.jokes.example";
		}
		oks.setUrl(url); // 点击无图片文本信息里面的链接地址 url.
		oks.setComment("评论"); // 我对这条分享的评论
		oks.setSite(mContext.getString(R.string.app_name)); // 分享此内容的网站名称
		oks.setSiteUrl("http://www.jokes.example"); // 分享此内容的网站地址
		oks.show(mContext);
	}
	
	/**
	 * 举报
	 * @param position
	 */
	private void report(final int position) {
		// The reason at index 0 to 4 is sent as type "1" to "5"; any other index would leave type
		// "-1".
		final String[] reasons = { "色情", "广告", "政治", "抄袭","其他" };
		new AlertDialog.Builder(mContext)
		.setTitle("请选择")
		.setItems(reasons, new DialogInterface.OnClickListener(){ 
		public void onClick(DialogInterface dialog, int which) { 
			CommentReq replyReq = new CommentReq();
			replyReq.setUserid(MyApplication.loginBean.getUserid());
			replyReq.setJokesid(jokeBeans.get(position).getId());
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
			default:
				break;
			}
			replyReq.setType(type);
			
			CommentReqJson replyReqJson = new CommentReqJson();
			replyReqJson.setActionName("com.ixlaren.clcw.client.action.ReportAction$jokesReport");
			replyReqJson.setParameters(replyReq);
			Gson gson = new Gson();
			String reqStirng = gson.toJson(replyReqJson);
			
			// Reports go through doActionJb, which leaves jokeBeans and the counts as they are.
			doActionJb(reqStirng);
			
		}}).show();
	}
	
	/**
	 * 举报
	 * @param reqString
	 */
	private void doActionJb(String reqString) {
		// Same progress dialog handling as doAction, but success only shows a toast.
		pd = ProgressDialog.show(mContext, "提示", mContext.getResources().getString(
				R.string.strDialogDefaultMsg));
		try {
			ServerAdaptor.getInstance(mContext).doPostAction(reqString, new ServiceSyncListener() {
				@Override
				public void onSuccess(ActionResponse returnObject) {
					super.onSuccess(returnObject);
					if (pd != null && pd.isShowing()) {
						pd.dismiss();
					}
					Toast.makeText(mContext, "举报成功,等待管理员审核。。。", Toast.LENGTH_SHORT).show();
				}
				
				@Override
				public void onError(ActionResponse returnObject) {
					super.onError(returnObject);
					if (pd != null && pd.isShowing()) {
						pd.dismiss();
					}
					// On error the toast shows the server's own message rather than a fixed text.
					Toast.makeText(mContext, returnObject.getMessage(), Toast.LENGTH_SHORT).show();
				}
			});
		} catch (AppException e) {
			e.printStackTrace();
		}
	}
}
