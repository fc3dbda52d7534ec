/*
 * Shows a list of joke posts, one row per JokeBeanContent, and sends the like, collect, share and
 * report requests a row can trigger. setDataChanged must be called first, because it stores the
 * list and records which rows have attachments, and getView reads both. getView builds each row
 * from its bean, fills empty counters with "0", writes the relative release time, lays out the
 * attachment images and wires every click. Like, collect and share clicks serialize a request with
 * Gson and pass it to doAction, which shows a progress dialog, updates the bean's flag and count
 * from the server's reply and redraws the list. Report goes through doActionJb, which only shows a
 * toast.
 */
package com.ixlaren.clcw.home.adapter;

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
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description:关注-列表
 */
@SuppressLint("ResourceAsColor")
public class HomeListAdapter extends CommonBaseAdapter {
	
	// 内容
	private List<JokeBeanContent> jokeBeans = new ArrayList<JokeBeanContent>();
	/**
	 * Screen width in pixels, taken from setWidth; it picks the grid size for posts with four
	 * images and stays 0 until setWidth is called.
	 */
	private int width = 0;
	// 各项是否带有附件图片
	private Map<Integer, Boolean> hasAttachments = new HashMap<Integer, Boolean>();
	/**
	 * Shared loader instance; the constructor initializes it with the default configuration before
	 * any row asks it for an image.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Avatar options: the default avatar stands in while loading or when the URI is empty, the
	 * image is cached in memory and on disc, and it is drawn with rounded corners.
	 */
	private DisplayImageOptions options;
	/**
	 * Options for a single attachment image; getView builds them only for a post with exactly one
	 * image.
	 */
	private DisplayImageOptions options2;
	private LinearLayout.LayoutParams params;
	
	/**
	 * Replaced with a new adapter on every getView call, so it belongs to the row built most
	 * recently.
	 */
	private AttachmentChooseAdapter adapter;
	
	public HomeListAdapter(Context context) {
		super(context);
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_avatar) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.default_avatar) // 设置图片Uri为空或是错误的时候显示的图片
				.cacheInMemory()
				// 设置下载的图片是否缓存在内存中
				.cacheOnDisc()
				// 设置下载的图片是否缓存在SD卡中
				.displayer(new RoundedBitmapDisplayer(100))// 圆角显示
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
		// The loader has to be initialized before displayImage is used in getView.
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
		// Every row reports id 0, so the id can't tell rows apart.
		return 0;
	}
	
	private AttachmentGridView attachmentGridView;
	
	private ItemPopHomeWindow deletePopWindow;
	/**
	 * These view fields hold only the row built most recently, since each getView overwrites them;
	 * the click handlers capture position and read jokeBeans, not these fields.
	 */
	ImageView ivUserIcon;
	TextView tvUserName;
	TextView tvTime;
	TextView tvLocation;

	
	ImageView ivContent;

	TextView tvContent;

	TextView tvZan;
	TextView tvShare;
	TextView tvDiscuss;
	TextView tvCollect;

	RelativeLayout rlDiscuss;
	RelativeLayout rlZan;
	RelativeLayout rlLike;
	RelativeLayout rlShare;
	
	/**
	 * Reused by every row's time calculation; both are written before the difference is taken.
	 */
	private Date now;
	private Date released;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh layout is inflated on every call and convertView is ignored, so a view that an
		// earlier row hid (GONE) never carries over to this one.
		View item = 
				LayoutInflater.from(mContext).inflate(R.layout.itemview_homelist, null);
		
		ivUserIcon = (ImageView)item.findViewById(R.id.ivUserIcon);
		tvUserName = (TextView) item.findViewById(R.id.tvUserName);
		tvTime = (TextView) item.findViewById(R.id.tvTime);
		tvLocation = (TextView) item.findViewById(R.id.tvLocation);
		
		ivContent = (ImageView) item.findViewById(R.id.ivContent);
		
		tvContent = (TextView) item.findViewById(R.id.tvContent);

		tvZan = (TextView) item.findViewById(R.id.tvZan);
		tvShare = (TextView) item.findViewById(R.id.tvShare);
		tvDiscuss = (TextView) item.findViewById(R.id.tvDiscuss);

		rlDiscuss = (RelativeLayout) item.findViewById(R.id.rlDiscuss);
		rlLike = (RelativeLayout) item.findViewById(R.id.rlLike);
		rlShare = (RelativeLayout) item.findViewById(R.id.rlShare);
		rlZan = (RelativeLayout) item.findViewById(R.id.rlZan);
		attachmentGridView = (AttachmentGridView)item.findViewById(R.id.imageChooseGrid);
		
		// 图片
		adapter = new AttachmentChooseAdapter(mContext);
		// Each row gets its own image adapter, so one post's images never appear in another row's
		// grid.
		attachmentGridView.setAdapter(adapter);
		
		// 4.判断null
		if("".equals(jokeBeans.get(position).getCollectNumber()) || jokeBeans.get(position).getCollectNumber() == null) {
			// Empty or null counters are written back into the bean as "0", which lets doAction
			// later run Integer.parseInt on them for a row that has already been drawn.
			jokeBeans.get(position).setCollectNumber("0");
		}
		if("".equals(jokeBeans.get(position).getPraiseNumber()) || jokeBeans.get(position).getPraiseNumber() == null) {
			jokeBeans.get(position).setPraiseNumber("0");
		}
		if("".equals(jokeBeans.get(position).getReplyNumber()) || jokeBeans.get(position).getReplyNumber() == null) {
			jokeBeans.get(position).setReplyNumber("0");
		}
		if("".equals(jokeBeans.get(position).getShareNumber()) || jokeBeans.get(position).getShareNumber() == null) {
			jokeBeans.get(position).setShareNumber("0");
		}

		//获取当前时间
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String nowDate = sdf.format(new Date());
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// 1.时间处理 先判断是否为null
		if(jokeBeans.get(position).getReleaseTime() != null && !jokeBeans.get(position).getReleaseTime().equals("") && jokeBeans.get(position).getReleaseTime().length() == 19) {
			SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// The current time is formatted and parsed again, which drops its milliseconds, so
			// both dates have whole-second precision.
			String nowDate1 = sdf1.format(new Date());
			try {
				now = df.parse(nowDate1);
				released = df.parse(jokeBeans.get(position).getReleaseTime());
			} catch (ParseException e) {
				e.printStackTrace();
			}

			// Each unit below is an integer division of the whole difference. For example, 7,500
			// seconds gives sencond 7500, min 125, hour 2 and days 0.
			long diff = now.getTime() - released.getTime();
			long days = diff / (1000 * 60 * 60 * 24);
			long hour = diff / (1000* 60 * 60);
			long min = diff / (1000 * 60);
			long sencond = (diff / 1000);
			// The first unit that is positive and under its limit wins. For 7,500 seconds the text
			// is "2小时前". A difference under one second, a release time in the future, or one three
			// or more days old reaches the last branch and shows the date.
			if(sencond < 60 && sencond > 0){
				tvTime.setText(sencond + "秒前");
			}else if(min < 60 && min > 0) {
				tvTime.setText(min + "分钟前");
			} else if(hour < 24  && hour > 0) {
				tvTime.setText(hour + "小时前");
			} else if(days < 3  && days > 0){
				tvTime.setText(days + "天前");
			} else {// xx-xx-xx
				// The first 10 characters of the 19-character time are the date part.
				String jokeDate = jokeBeans.get(position).getReleaseTime().substring(0, 10);
				tvTime.setText(jokeDate);
			}

		} else {
			tvTime.setText(jokeBeans.get(position).getReleaseTime());
		}
		// 2.发帖地点
		if(!("".equals(jokeBeans.get(position).getPlace())) && jokeBeans.get(position).getPlace() != null) {
			tvLocation.setText(jokeBeans.get(position).getPlace());
		} else {
			// Hidden when the place is empty or null; a row never reuses a hidden view, because
			// every call inflates a new layout.
			tvLocation.setVisibility(View.GONE);
		}
		// 3.用户名 与 性别
		tvUserName.setText(jokeBeans.get(position).getNickName());

		// "1" shows the woman icon, "0" the man icon, and any other value clears the icon.
		if(jokeBeans.get(position).getSex() != null && "1".equals(jokeBeans.get(position).getSex())){//女-1
			Drawable left = mContext.getResources().getDrawable(R.drawable.woman);
			// setCompoundDrawables draws with the drawable's own bounds, so they must be set to
			// its natural size first.
			left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
			tvUserName.setCompoundDrawables(left, null, null, null);
		} else if(jokeBeans.get(position).getSex() != null && "0".equals(jokeBeans.get(position).getSex())){
			Drawable left = mContext.getResources().getDrawable(R.drawable.man);
			left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
			tvUserName.setCompoundDrawables(left, null, null, null);
		} else {
			tvUserName.setCompoundDrawables(null, null, null, null);
		}

		tvDiscuss.setText(jokeBeans.get(position).getReplyNumber());
		tvShare.setText(jokeBeans.get(position).getShareNumber());
		tvZan.setText(jokeBeans.get(position).getPraiseNumber());


		if (jokeBeans.get(position).getContent() != null && !"".equals(jokeBeans.get(position).getContent())) {
			tvContent.setText(jokeBeans.get(position).getContent());
		} else {
			tvContent.setVisibility(View.GONE);
		}
		
		// The avatar URL is the site prefix followed by the bean's selfPhoto path, drawn with the
		// rounded avatar options.
		ImageLoader.getInstance().displayImage("http://www.jokesite.example" + jokeBeans.get(position).getSelfPhoto(), ivUserIcon, options);
		
		// Reads the flag setDataChanged stored for this index, so setDataChanged must have run for
		// this list.
		if(hasAttachments.get(position)){
			
			boolean flag = true;
			// Images are reordered only when every file name is exactly 20 characters long; one
			// name of any other length leaves the server's order as it is.
			for(int i = 0; i < jokeBeans.get(position).getAttachmentUrl().size(); i++) {
				if(jokeBeans.get(position).getAttachmentUrl().get(i).getFileName().length() != 20) {
					flag = false;
					break;
				} 
			}
			
			if(flag) {
				List<AttachmentUrlBean> attachmentUrlBeans = new ArrayList<AttachmentUrlBean>();
				 attachmentUrlBeans.addAll(jokeBeans.get(position).getAttachmentUrl());
				//排序
				 class SortComparator implements Comparator{
					@Override
					public int compare(Object lhs, Object rhs) {
						AttachmentUrlBean g1 = (AttachmentUrlBean)lhs;
						AttachmentUrlBean g2 = (AttachmentUrlBean)rhs;
						// The single character at index 15 of each name is the sort key and must
						// be a digit. A name with '2' there sorts before one with '7' because 2 −
						// 7 is negative.
						String spStr1 = g1.getFileName().substring(15, 16);
						String spStr2 = g2.getFileName().substring(15, 16);
						int a = Integer.parseInt(spStr1);
						int b = Integer.parseInt(spStr2);
						return a - b;
					}
				}
				 
				Comparator comp =new SortComparator();
				Collections.sort(attachmentUrlBeans, comp);
				// The sorted copy replaces the bean's list, so later clicks and shares see the
				// same order as the grid.
				jokeBeans.get(position).setAttachmentUrl(attachmentUrlBeans) ;
			}
			
			
			// One image is shown in the large ImageView and the grid is hidden; four images go in
			// a 2×2 grid; any other count uses three columns.
			if(jokeBeans.get(position).getAttachmentUrl().size() == 1) {// 1张  -显示方式
				options2 = new DisplayImageOptions.Builder()
						.showStubImage(R.drawable.load1) // 设置图片下载期间显示的图片
						.showImageForEmptyUri(R.drawable.load1) // 设置图片Uri为空或是错误的时候显示的图片
						.cacheInMemory()// 设置下载的图片是否缓存在内存中
						.cacheOnDisc()// 设置下载的图片是否缓存在SD卡中
						.build();
						imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
				ivContent.setVisibility(View.VISIBLE);
				// The thumbnail URL is the attachment folder, then filePath, then "s_" placed
				// before fileName.
				imageLoader.displayImage("http://www.jokesite.example/uploadFile/jokesAttachment/" + jokeBeans.get(position).getAttachmentUrl().get(0).getFilePath()+ "s_" + jokeBeans.get(position).getAttachmentUrl().get(0).getFileName(), ivContent,options2);
				// 隐藏gridview
				attachmentGridView.setVisibility(View.GONE);

			} else if(jokeBeans.get(position).getAttachmentUrl().size() == 4) {
				 LinearLayout.LayoutParams params =(LinearLayout.LayoutParams)attachmentGridView.getLayoutParams();
				 // A width up to 720 px, including the unset 0, gives a 340 px square grid;
				 // anything wider gives 520 px.
				 if(width <= 720){
					 params.width = 340;  
					 params.height = 340;
				 }else if(width > 720){
					 params.width = 520;
					 params.height = 520;
				 }
				 attachmentGridView.setLayoutParams(params);
				 attachmentGridView.setNumColumns(2);
				 // The four URLs are handed to this row's own image adapter.
				 adapter.dataNotifyChange(jokeBeans.get(position).getAttachmentUrl());
			} else {// 多张图片
				// Three columns with the layout's own size; the grid still shows the images for
				// any count other than one or four.
				attachmentGridView.setNumColumns(3);
				adapter.dataNotifyChange(jokeBeans.get(position).getAttachmentUrl());
			}
			
			// 放大图片 item点击监听
			attachmentGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int location, long id) {
					// Opens the viewer at this post and at the tapped cell's index within the
					// grid.
					clickEnlarge(position, location);
				}
			});

			// 单个图片的点击放大
			ivContent.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The single image is always index 0 of the attachment list.
					clickEnlarge(position, 0);
				}
			});
			


		} else {//0
			// 隐藏gridview
			attachmentGridView.setVisibility(View.GONE);
		}
		
		
		// 点赞-背景色
		if(jokeBeans.get(position).getIsZan() != null && "1".equals(jokeBeans.get(position).getIsZan())) {
			// An isZan of "1" shows red text with the pressed icon; any other value, null
			// included, shows grey text with the normal icon.
			tvZan.setTextColor(Color.RED);
			Drawable left = mContext.getResources().getDrawable(R.drawable.zan_p);
			left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
			tvZan.setCompoundDrawables(left, null, null, null);
		} else {//非1 状态没有
			tvZan.setTextColor(mContext.getResources().getColor(R.color.greys));
			Drawable left = mContext.getResources().getDrawable(R.drawable.zan_n);
			left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
			tvZan.setCompoundDrawables(left, null, null, null);
		}
		// 收藏状态
		if (jokeBeans.get(position).getIsLike() != null) {
			"1".equals(jokeBeans.get(position).getIsLike());
		}
		
		
		
		// 讨论-点击
		rlDiscuss.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, DiscussActivity.class);
				// The viewer receives the post id and the whole bean.
				intent.putExtra("jokesid", jokeBeans.get(position).getId());
				intent.putExtra("jokes", jokeBeans.get(position));
				
				mContext.startActivity(intent);
				
			}
		});
		
		// 收藏-点击
		rlLike.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The popup is shown only for a logged-in user; showPopWd checks this itself.
				showPopWd(v, position);
				
			}
		});
		// 分享-点击
		rlShare.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Nothing is sent unless AppUtils.configLogin passes.
				if(AppUtils.configLogin(mContext)) {
					CollectReq collectReq = new CollectReq();
					collectReq.setJokesid(jokeBeans.get(position).getId()); // 笑话id
					collectReq.setUserid(MyApplication.loginBean.getUserid());

					CollectReqJson collectReqJson = new CollectReqJson();
					collectReqJson.setActionName("com.ixlaren.clcw.client.action.ShareAction$share");
					collectReqJson.setParameters(collectReq);

					Gson gson = new Gson();
					String reqStirng = gson.toJson(collectReqJson);
					// The "share" kind matches neither branch in doAction, so a successful reply
					// only redraws the list and changes no count.
					doAction(reqStirng, "share", position);
				}
				
			}
		});
		// 点赞-点击
		rlZan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(AppUtils.configLogin(mContext)) {
					CollectReq collectReq = new CollectReq();
					collectReq.setJokesid(jokeBeans.get(position).getId()); // 笑话id
					collectReq.setUserid(MyApplication.loginBean.getUserid());

					CollectReqJson collectReqJson = new CollectReqJson();
					collectReqJson.setActionName("com.ixlaren.clcw.client.action.PraiseAction$praise");
					collectReqJson.setParameters(collectReq);

					Gson gson = new Gson();
					String reqStirng = gson.toJson(collectReqJson);
					// The "zan" kind makes doAction set or clear isZan and move the praise count
					// by one.
					doAction(reqStirng, "zan", position);
				}
				
			}
		});
		
		// 个人信息
		ivUserIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, PersonalSpaceActivity.class);
				// The profile screen gets the same avatar URL the row shows, along with the
				// poster's name and user id.
				intent.putExtra("url", "http://www.jokesite.example" + jokeBeans.get(position).getSelfPhoto());
				intent.putExtra("name", jokeBeans.get(position).getNickName());
				intent.putExtra("userid", jokeBeans.get(position).getUserid());
				mContext.startActivity(intent);
				
			}
		});
		return item;
	}

	/**
	 * @param item 当前item
	 * @param location 当前gridview item
	 */
	void clickEnlarge(int item, int location) {
		// Opens the image viewer with the post index, the image index and the post's whole
		// attachment list.
		Intent intent = new Intent(mContext, MainActivity.class);
		intent.putExtra("item", item);
		intent.putExtra("location", location);
		// The cast needs the list object to be Serializable; the list built in getView after
		// sorting is an ArrayList.
		intent.putExtra("url", (Serializable) jokeBeans.get(item).getAttachmentUrl());
		
		mContext.startActivity(intent);
	}
	
	public void setDataChanged(List<JokeBeanContent> jokeBeans) {
		// The caller's list is stored directly, with no copy.
		this.jokeBeans = jokeBeans;
		// hasAttachments is rebuilt by index; a non-null, non-empty attachment list counts as
		// true. Keys left over from a longer earlier list are never read, because getCount uses
		// the new size.
		for(int i = 0; i < jokeBeans.size(); i++) {
			if(jokeBeans.get(i).getAttachmentUrl() != null && !jokeBeans.get(i).getAttachmentUrl().isEmpty()) {
				hasAttachments.put(i, true);
			} else {
				hasAttachments.put(i, false);
			}
		}
		this.notifyDataSetChanged();
	}
	
	
	/**对接口
	 * @param reqString
	 */
	private void doAction(String reqString, final String kind, final int position) {
		// 显示滚动框
		pd = ProgressDialog.show(
				mContext,
				"提示",
				mContext.getResources().getString(
						R.string.strDialogDefaultMsg));

		try {
			// The listener runs when the server answers, so the bean it updates is looked up by
			// position at that time.
			ServerAdaptor.getInstance(mContext).doPostAction(reqString,
					new ServiceSyncListener() {
						public void onSuccess(
								ActionResponse returnObject) {
							super.onSuccess(returnObject);
							if (pd != null && pd.isShowing()) {
								pd.dismiss();
							}

							// 1: 新增成功, 计数+1  2: 已操作过, 撤销并计数-1
							String flag = returnObject.getData().toString();
							// Example: a praise count of "5" becomes "6" on "1" and "4" on "2".
							// Each step parses the stored string, so it must be an integer, which
							// the "0" filling in getView provides for a row that has been drawn.
							if(flag.equals("1")) {
								if("zan".equals(kind)) {
									// 点赞
									jokeBeans.get(position).setIsZan("1");
									// 点赞+1
									jokeBeans.get(position).setPraiseNumber((Integer.parseInt(jokeBeans.get(position).getPraiseNumber()) + 1) + "");


								} else if("like".equals(kind)) {
									// 收藏
									jokeBeans.get(position).setIsLike("1");
									// 收藏+1

									jokeBeans.get(position).setCollectNumber((Integer.parseInt(jokeBeans.get(position).getCollectNumber()) + 1) + "");

								}
							} else if(flag.equals("2")) {// 已经顶过了
								if("zan".equals(kind)) { // 点赞
									// This check covers the praise count, which the parse below
									// needs; in the collect branch the check is on isLike instead.
									if(jokeBeans.get(position).getPraiseNumber() != null) {
										// 点赞取消
										jokeBeans.get(position).setIsZan("0");
										// 点赞-1
										jokeBeans.get(position).setPraiseNumber((Integer.parseInt(jokeBeans.get(position).getPraiseNumber()) - 1) + "");
									}

								} else if("like".equals(kind)) {// 收藏
									if(jokeBeans.get(position).getIsLike() != null){
										// 收藏取消
										jokeBeans.get(position).setIsLike("0");
										// 收藏-1

										jokeBeans.get(position).setCollectNumber((Integer.parseInt(jokeBeans.get(position).getCollectNumber()) - 1) + "");
									}

								}

							}
							// A redraw applies the new flag color and counter text.
							notifyDataSetChanged();

						}

						@Override
						public void onError(ActionResponse returnObject) {
							super.onError(returnObject);
							if (pd != null && pd.isShowing()) {
								pd.dismiss();
							}
							// Any failure shows the message the server or the request returned.
							Toast.makeText(mContext, returnObject.getMessage(), Toast.LENGTH_SHORT).show();

						}
					});
		} catch (AppException e) {

			e.printStackTrace();
		}
	}
	
	/**
	 * 举报-对接口
	 * @param reqString 
	 */
	private void doActionJb(String reqString) {
		// 显示滚动框
		pd = ProgressDialog.show(
				mContext,
				"提示",
				mContext.getResources().getString(
						R.string.strDialogDefaultMsg));

		try {
			ServerAdaptor.getInstance(mContext).doPostAction(reqString,
					new ServiceSyncListener() {
						public void onSuccess(
								ActionResponse returnObject) {
							super.onSuccess(returnObject);
							if (pd != null && pd.isShowing()) {
								pd.dismiss();
							}

							// A successful report shows only this fixed toast; no bean changes.
							Toast.makeText(mContext, "举报成功,等待管理员审核。。。", Toast.LENGTH_SHORT).show();


						}

						@Override
						public void onError(ActionResponse returnObject) {
							super.onError(returnObject);
							if (pd != null && pd.isShowing()) {
								pd.dismiss();
							}

							// Codes 1, 2 and 3 show the server's message, and any other code the
							// failed request's own (no network, HTTP error).
							if (returnObject.getCode() == 1) {
								Toast.makeText(mContext,
										returnObject.getMessage(),
										Toast.LENGTH_SHORT).show();
							} else if (returnObject.getCode() == 2) {

								Toast.makeText(mContext,
										returnObject.getMessage(),
										Toast.LENGTH_SHORT).show();
							}
							if (returnObject.getCode() != 1 && returnObject.getCode() != 2) {
								Toast.makeText(mContext,
										returnObject.getMessage(),
										Toast.LENGTH_SHORT).show();
							}


						}
					});
		} catch (AppException e) {
			e.printStackTrace();
		}
	}
	
	
	private void showPopWd(View v, final int position) {
		//判定登录状态
		if (AppUtils.configLogin(mContext)) {
			// An open popup is closed first so that only one is shown at a time.
			if(deletePopWindow != null && deletePopWindow.isShowing()) {
				deletePopWindow.dismiss();
			}
			// The popup spans the full screen width and is 140 dp tall, converted to pixels.
			deletePopWindow = new ItemPopHomeWindow(
					mContext,
					AppUtils.getWidthPixels(mContext),
					AppUtils.dip2px(mContext, 140));
			// The collect count shown in the popup is a string; getView has already replaced an
			// empty or null value with "0".
			deletePopWindow.likeCout(jokeBeans.get(position).getCollectNumber().toString());
			deletePopWindow.setOnItemSelected(new ItemPopHomeWindow.OnItemSelected() {

				@Override
				public void onLeftSelect() {
					if (AppUtils.configLogin(mContext)) {
						// 收藏
						CollectReq collectReq = new CollectReq();
						collectReq.setJokesid(jokeBeans.get(position).getId()); // 笑话id
						collectReq.setUserid(MyApplication.loginBean.getUserid());

						CollectReqJson collectReqJson = new CollectReqJson();
						collectReqJson.setActionName("com.ixlaren.clcw.client.action.CollectAction$collect");
						collectReqJson.setParameters(collectReq);

						Gson gson = new Gson();
						String reqStirng = gson.toJson(collectReqJson);
						// Collecting uses the "like" kind, so doAction sets or clears isLike and
						// moves the collect count.
						doAction(reqStirng, "like", position);
						deletePopWindow.dismiss();
					}

				}

				@Override
				public void onRightSelect() {

					// 举报
					report(position);
					// report only opens the type dialog; the request is sent after the user picks
					// a type.
					deletePopWindow.dismiss();

				}

				@Override
				public void onCenterSelect() {

					// 分享
					if("".equals(MyApplication.loginBean.getUserid())){
						Toast.makeText(mContext, "请先登录再分享", Toast.LENGTH_SHORT).show();
					}else{
						//分享
						showShare(position);
						//记录分享的笑话id
						Constants.jokeId = jokeBeans.get(position).getId();
					}
				}
			});
			deletePopWindow.showPopWindowAsDropDown(v);
		}
	}


	private void showShare(int position) {
		// The SDK is initialized before the OnekeyShare builder is set up and shown.
		ShareSDK.initSDK(mContext);
		OnekeyShare oks = new OnekeyShare();
		//关闭sso授权
		oks.disableSSOWhenAuthorize();

		// 分享时Notification的图标和文字
		oks.setNotification(R.drawable.ic_launcher, mContext.getString(R.string.app_name));
		// title标题
		oks.setTitle(mContext.getString(R.string.share));
		// titleUrl是标题的网络链接
		oks.setTitleUrl("http://www.jokesite.example");
		// text是分享文本
		//若分享的是笑话，则会将文字分享到朋友圈，把笑话链接也发到朋友圈里
		oks.setText(jokeBeans.get(position).getContent() + "http://www.jokesite.example/share/see/" + jokeBeans.get(position).getUserid());
		//分享网络图片
		if(jokeBeans.get(position).getAttachmentUrl() != null && jokeBeans.get(position).getAttachmentUrl().size()!=0){
			// The shared image is the first attachment's filePath plus fileName, with no "s_"
			// prefix.
			String url = "http://www.jokesite.example/uploadFile/jokesAttachment/"+jokeBeans.get(position).getAttachmentUrl().get(0).getFilePath()+jokeBeans.get(position).getAttachmentUrl().get(0).getFileName();
			oks.setImageUrl(url);
		}else{

			oks.setImagePath("/sdcard/clcw/icon/icon.jpg");
		}
		// imagePath是图片的本地路径
		oks.setImagePath("/sdcard/clcw/icon/icon.jpg");//确保SDcard下面存在此张图片

		// url是分享链接
		oks.setUrl("http://www.jokesite.example/share/see/"+jokeBeans.get(position).getUserid());
		// comment是我对这条分享的评论
		oks.setComment("评论");
		// site是分享此内容的网站名称
		oks.setSite(mContext.getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl("http://www.jokesite.example");

		// 启动分享GUI
		oks.show(mContext);
	}
	
	//举报-点击
	private void report(final int position) {
		// The position of each entry in this array decides the type code sent with the report.
		final String[] reportTypes = new String[] { "色情", "广告", "政治", "抄袭", "其他"};
		new AlertDialog.Builder(mContext)
				.setTitle("请选择")
				.setItems(reportTypes,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								// 举报信息
								CommentReq replyReq = new CommentReq();
								replyReq.setUserid(MyApplication.loginBean.getUserid()); // 用户id
								replyReq.setJokesid(jokeBeans.get(position).getId()); // 笑话id

								// which indexes the five entries, so type is which + 1, giving "1"
								// to "5"; "-1" remains only for an index outside 0–4.
								String type = "-1";
								switch (which) {
									case 0:// 色情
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
								// The request carries the reader's user id, the post id and the
								// type code.
								replyReqJson.setActionName("com.ixlaren.clcw.client.action.ReportAction$jokesReport");
								replyReqJson.setParameters(replyReq);

								Gson gson = new Gson();
								String reqStirng = gson.toJson(replyReqJson);
								// 投诉信息
								doActionJb(reqStirng);

							}
						}).show();

	}
	
	/**
	 * 设置宽度
	 * @param width
	 */
	public void setWidth(int width) {
		// Read only when a post with four images is laid out, so it must be set before those rows
		// are drawn.
		this.width = width;
	}



	
}
