/*
 * Shows the full detail of one posted item, a JokeBeanContent passed in through the intent extra
 * "myFootBeans", and lets a logged-in user praise, share, collect or report it. initView copies
 * the item into the views: author, relative release time, place, text, counters and either a
 * single image or a grid of attachments. Click handlers build CollectReq or CommentReq bodies,
 * wrap them with an action name, serialize them with Gson and post them through ServerAdaptor.
 * After a praise, collect or share call succeeds, doAction changes the counters in jokeBeans as
 * the response says and runs initView again, so jokeBeans is the single source the screen is
 * redrawn from. The progress dialog pd and the image options and loader are inherited fields
 * shared by both request paths.
 */
package com.ixlaren.clcw.navigation.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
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
import com.ixlaren.clcw.common.BaseActivity;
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
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class SevenDaysDetailActivity extends BaseActivity {

	private View appView;

	private ImageView ivUserIcon;
	private TextView tvUserName;
	private TextView tvTime;
	private TextView tvLocation;
	private TextView tvContent;

	private ImageView ivContent;
	private TextView tvZan;
	private TextView tvShare;
	private TextView tvDiscuss;

	private RelativeLayout rlDiscuss;
	private RelativeLayout rlLike;
	private RelativeLayout rlShare;
	private RelativeLayout rlZan;

	/**
	 * The item on display; its counters and flags change after server actions and are then
	 * redrawn.
	 */
	private JokeBeanContent jokeBeans;
	private AttachmentChooseAdapter adapter;
	private AttachmentGridView attachmentGridView;
	private DisplayImageOptions contentOptions;
	private DisplayMetrics metrics;
	/**
	 * now and released hold the current time and the release time, both parsed with the same
	 * pattern, and are used only to compute the relative time label.
	 */
	private Date now;
	private Date released;
	/**
	 * The popup that offers collect, share and report; it is kept so an open one can be dismissed
	 * before a new one is built.
	 */
	private ItemPopHomeWindow deletePopWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appView = getLayoutInflater().inflate(R.layout.activity_sevendays, null);
		appMainView.addView(appView, layoutParams);
		jokeBeans = new JokeBeanContent();
		showTitleLeftButton();
		// The caller's flag picks the title; any value other than "1" or "2" leaves the title
		// unchanged.
		String flag = getIntent().getStringExtra("flag");
		if (flag.equals("1")) {
			this.setTitleText("七天排行");
		} else if (flag.equals("2")) {
			this.setTitleText("常来常往");
		}
		Intent intent = getIntent();
		// Replaces the empty instance made above with the item sent by the caller.
		jokeBeans = (JokeBeanContent) intent.getExtras().getSerializable("myFootBeans");
		initView();
	}

	/**
	 * Binds every view, fills it from jokeBeans and sets the listeners again. Because doAction
	 * calls it after each successful action, it must produce the whole screen from jokeBeans
	 * alone. Each run creates a new adapter and sorts the attachments again.
	 */
	private void initView() {
		ivUserIcon = (ImageView) appView.findViewById(R.id.ivUserIcon);
		tvUserName = (TextView) appView.findViewById(R.id.tvUserName);
		tvTime = (TextView) appView.findViewById(R.id.tvTime);
		tvLocation = (TextView) appView.findViewById(R.id.tvLocation);
		ivContent = (ImageView) appView.findViewById(R.id.ivContent);
		tvContent = (TextView) appView.findViewById(R.id.tvContent);

		tvZan = (TextView) appView.findViewById(R.id.tvZan);
		tvShare = (TextView) appView.findViewById(R.id.tvShare);
		tvDiscuss = (TextView) appView.findViewById(R.id.tvDiscuss);
		rlDiscuss = (RelativeLayout) appView.findViewById(R.id.rlDiscuss);
		rlLike = (RelativeLayout) appView.findViewById(R.id.rlLike);
		rlShare = (RelativeLayout) appView.findViewById(R.id.rlShare);
		rlZan = (RelativeLayout) appView.findViewById(R.id.rlZan);

		rlDiscuss.setOnClickListener(this);
		rlLike.setOnClickListener(this);
		rlShare.setOnClickListener(this);
		rlZan.setOnClickListener(this);
		ivContent.setOnClickListener(this);
		ivUserIcon.setOnClickListener(this);

		attachmentGridView = (AttachmentGridView) appView.findViewById(R.id.imageChooseGrid);
		adapter = new AttachmentChooseAdapter(SevenDaysDetailActivity.this);
		attachmentGridView.setAdapter(adapter);
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.default_avatar)
				.showImageForEmptyUri(R.drawable.default_avatar).cacheInMemory().cacheOnDisc()
				.displayer(new RoundedBitmapDisplayer(100))
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.build();

		// Empty or missing counters become "0", so the Integer.parseInt calls in doAction always
		// get a number to add to or subtract from.
		if ("".equals(jokeBeans.getCollectNumber()) || jokeBeans.getCollectNumber() == null) {
			jokeBeans.setCollectNumber("0");
		}
		if ("".equals(jokeBeans.getPraiseNumber()) || jokeBeans.getPraiseNumber() == null) {
			jokeBeans.setPraiseNumber("0");
		}
		if ("".equals(jokeBeans.getReplyNumber()) || jokeBeans.getReplyNumber() == null) {
			jokeBeans.setReplyNumber("0");
		}
		if ("".equals(jokeBeans.getShareNumber()) || jokeBeans.getShareNumber() == null) {
			jokeBeans.setShareNumber("0");
		}

		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// A relative label is built only when the release time has the full 19-character
		// "yyyy-MM-dd HH:mm:ss" form; any other value is shown as it is.
		if (jokeBeans.getReleaseTime() != null && !jokeBeans.getReleaseTime().equals("")
				&& jokeBeans.getReleaseTime().length() == 19) {
			SimpleDateFormat nowFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// The current time is formatted and parsed again so both dates have whole-second
			// precision and the difference is a whole number of seconds.
			String nowText = nowFormat.format(new Date());
			try {
				now = df.parse(nowText);
				released = df.parse(jokeBeans.getReleaseTime());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// Each unit is a truncated division of the same difference. Example: released 90 s ago
			// gives sencond 90, min 1, hour 0, so the minutes branch shows 1. Released 30 h ago
			// gives hour 30 and days 1, so the days branch shows 1.
			long diff = now.getTime() - released.getTime();
			long days = diff / (1000 * 60 * 60 * 24);
			long hour = diff / (1000 * 60 * 60);
			long min = diff / (1000 * 60);
			long sencond = diff / 1000;
			if (sencond < 60 && sencond > 0) {
				tvTime.setText(sencond + "秒前");
			} else if (min < 60 && min > 0) {
				tvTime.setText(min + "分钟前");
			} else if (hour < 24 && hour > 0) {
				tvTime.setText(hour + "小时前");
			} else if (days < 3 && days > 0) {
				tvTime.setText(days + "天前");
			} else {
				String jokeDate = jokeBeans.getReleaseTime().substring(0, 10);
				tvTime.setText(jokeDate);
			}

		} else {
			tvTime.setText(jokeBeans.getReleaseTime());
		}
		// With no place the location view is hidden instead of showing empty text.
		if ("".equals(jokeBeans.getPlace()) || jokeBeans.getPlace() == null) {
			tvLocation.setVisibility(View.GONE);
		} else {
			tvLocation.setText(jokeBeans.getPlace());
		}
		tvUserName.setText(jokeBeans.getNickName());
		// Sex "1" and "0" each choose a left icon; any other value clears the icons, so a redraw
		// never keeps an old one.
		if (jokeBeans.getSex() != null && "1".equals(jokeBeans.getSex())) {
			Drawable left = getResources().getDrawable(R.drawable.woman);
			left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
			tvUserName.setCompoundDrawables(left, null, null, null);// 设置左图标

		} else if (jokeBeans.getSex() != null && "0".equals(jokeBeans.getSex())) {
			Drawable left = getResources().getDrawable(R.drawable.man);
			left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
			tvUserName.setCompoundDrawables(left, null, null, null);// 设置左图标
		} else {
			tvUserName.setCompoundDrawables(null, null, null, null);
		}
		tvDiscuss.setText(jokeBeans.getReplyNumber());
		tvShare.setText(jokeBeans.getShareNumber());
		tvZan.setText(jokeBeans.getPraiseNumber());
		if (jokeBeans.getContent() == null || "".equals(jokeBeans.getContent())) {
			tvContent.setVisibility(View.GONE);
		} else {
			tvContent.setText(jokeBeans.getContent());
		}
		// The avatar path from the item is appended to the site address; the round displayer in
		// options draws it clipped.
		ImageLoader.getInstance().displayImage("http://www.site.example" + jokeBeans.getSelfPhoto(), ivUserIcon, options);
		if (jokeBeans.getAttachmentUrl() == null || jokeBeans.getAttachmentUrl().isEmpty()) {
			attachmentGridView.setVisibility(View.GONE);
		} else {
			// The attachments are sorted only if every file name is exactly 20 characters long,
			// since the comparator reads the character at index 15.
			boolean sortable = true;
			for (int j = 0; j < jokeBeans.getAttachmentUrl().size(); j++) {
				if (jokeBeans.getAttachmentUrl().get(j).getFileName().length() != 20) {
					sortable = false;
					break;
				}
			}
			if (sortable) {
				// The copy is sorted and then set back on jokeBeans, so later clicks and the
				// enlarge view get the sorted order.
				List<AttachmentUrlBean> attachmentUrlBeans = new ArrayList<AttachmentUrlBean>();
				attachmentUrlBeans.addAll(jokeBeans.getAttachmentUrl());
				// orders attachments by the digit at position 15 of the file name
				class SortComparator implements Comparator {

					@Override
					public int compare(Object lhs, Object rhs) {
						AttachmentUrlBean aub1 = (AttachmentUrlBean) lhs;
						AttachmentUrlBean aub2 = (AttachmentUrlBean) rhs;
						String spStr1 = aub1.getFileName().substring(15, 16);
						String spStr2 = aub2.getFileName().substring(15, 16);
						int a = Integer.parseInt(spStr1);
						int b = Integer.parseInt(spStr2);
						// Example: digits 3 and 1 give 2, so the second bean sorts first.
						// Collections.sort is stable, so beans with the same digit keep their
						// server order.
						return a - b;
					}

				}
				Comparator comp = new SortComparator();
				Collections.sort(attachmentUrlBeans, comp);
				jokeBeans.setAttachmentUrl(attachmentUrlBeans);
			}
			// One attachment is shown in the large ivContent image and the grid is hidden; its URL
			// is built from the file path and the file name with the prefix "s_".
			if (jokeBeans.getAttachmentUrl().size() == 1) {
				contentOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.load1)
						.showImageForEmptyUri(R.drawable.load1).cacheInMemory().cacheOnDisc().build();
				// The loader is set up with the default configuration before this first display
				// call.
				imageLoader.init(ImageLoaderConfiguration.createDefault(this));
				ivContent.setVisibility(View.VISIBLE);
				imageLoader
						.displayImage(
								"http://www.site.example/uploadFile/jokesAttachment/"
										+ jokeBeans.getAttachmentUrl().get(0).getFilePath() + "s_"
										+ jokeBeans.getAttachmentUrl().get(0).getFileName(), ivContent, contentOptions);
				attachmentGridView.setVisibility(View.GONE);
			} else if (jokeBeans.getAttachmentUrl().size() == 4) {
				metrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metrics);
				int width = metrics.widthPixels;
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) attachmentGridView.getLayoutParams();
				if (width <= 720) {
					params.width = 340;// px
					params.height = 340;
				} else if (width > 720) {
					params.width = 520;
					params.height = 520;
				}
				attachmentGridView.setLayoutParams(params);

				attachmentGridView.setNumColumns(2);
				adapter.dataNotifyChange(jokeBeans.getAttachmentUrl());
			} else {
				attachmentGridView.setNumColumns(3);
				adapter.dataNotifyChange(jokeBeans.getAttachmentUrl());
			}
			// A tapped cell opens the enlarged view at the same index, which matches the sorted
			// list held in jokeBeans.
			attachmentGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					clickEnlarge(position);
				}
			});

		}
		// Only isZan "1" shows the red pressed praise style; null or any other value shows the
		// grey unpressed style.
		if (jokeBeans.getIsZan() != null && "1".equals(jokeBeans.getIsZan())) {
			tvZan.setTextColor(Color.RED);
			Drawable left = getResources().getDrawable(R.drawable.zan_p);
			left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
			tvZan.setCompoundDrawables(left, null, null, null);// 设置左图标
		} else {
			tvZan.setTextColor(getResources().getColor(R.color.greys));
			Drawable left = getResources().getDrawable(R.drawable.zan_n);
			left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
			tvZan.setCompoundDrawables(left, null, null, null);// 设置左图标
		}
	}

	/**
	 * Opens the image viewer with the whole attachment list and the index to start at.
	 */
	void clickEnlarge(int location) {
		Intent intent = new Intent(SevenDaysDetailActivity.this, MainActivity.class);
		intent.putExtra("location", location);
		intent.putExtra("url", (Serializable) jokeBeans.getAttachmentUrl());
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// The collect request is built for every click but is used only by the praise and share
		// cases; building it reads the user id from MyApplication.loginBean.
		CollectReq collectReq = new CollectReq();
		collectReq.setJokesid(jokeBeans.getId());
		collectReq.setUserid(MyApplication.loginBean.getUserid());
		CollectReqJson collectReqJson = new CollectReqJson();
		switch (v.getId()) {
		case R.id.ivUserIcon:
			Intent intent1 = new Intent(this, PersonalSpaceActivity.class);
			intent1.putExtra("url", "http://www.site.example" + jokeBeans.getSelfPhoto());
			intent1.putExtra("name", jokeBeans.getNickName());
			intent1.putExtra("userid", jokeBeans.getUserid());
			startActivity(intent1);
			break;
		case R.id.ivContent:
			// ivContent is shown only when there is one attachment, so it always opens index 0.
			clickEnlarge(0);
			break;
		case R.id.rlZan:
			// The request is sent only when AppUtils.configLogin returns true.
			if (AppUtils.configLogin(SevenDaysDetailActivity.this)) {
				collectReqJson.setActionName("com.ixlaren.clcw.client.action.PraiseAction$praise");
				collectReqJson.setParameters(collectReq);
				Gson gson = new Gson();
				String reqStirng = gson.toJson(collectReqJson);
				doAction(reqStirng, "zan");
			}
			break;
		case R.id.rlLike:
			// Collect goes through the popup instead of calling the server directly.
			showPopWd(v);
			break;
		case R.id.rlDiscuss:
			Intent intent = new Intent(this, DiscussActivity.class);
			intent.putExtra("jokesid", jokeBeans.getId());
			// The whole item is passed along with its id so the discussion screen can show it.
			intent.putExtra("jokes", jokeBeans);
			startActivity(intent);
			break;
		case R.id.rlShare:
			if (AppUtils.configLogin(SevenDaysDetailActivity.this)) {
				collectReqJson.setActionName("com.ixlaren.clcw.client.action.ShareAction$share");
				collectReqJson.setParameters(collectReq);
				Gson gson = new Gson();
				String reqStirng = gson.toJson(collectReqJson);
				doAction(reqStirng, "share");
			}
			break;
		// The title bar's left button, shown in onCreate, closes this screen.
		case R.id.top_left_btn_image:
			this.finish();
			break;
		}
	}

	/**
	 * Posts one action and updates jokeBeans from the reply. kind selects the counter: "zan" for
	 * praise, "like" for collect; "share" changes no counter but still redraws. The progress
	 * dialog is stored in pd so either callback can close it.
	 */
	private void doAction(String reqString, final String kind) {
		pd = ProgressDialog.show(this, "提示", getResources().getString(R.string.strDialogDefaultMsg));
		try {
			ServerAdaptor.getInstance(this).doPostAction(reqString, new ServiceSyncListener() {
				@Override
				public void onSuccess(ActionResponse returnObject) {
					super.onSuccess(returnObject);
					if (pd != null && pd.isShowing()) {
						pd.dismiss();
					}
					// The reply data is read as a flag: "1" means the action was applied and the
					// counter goes up, "2" means it was reversed and the counter goes down; any
					// other value changes nothing.
					String flag = returnObject.getData().toString();
					System.out.println("标志位位=======》" + flag);
					if (flag.equals("1")) {
						if ("zan".equals(kind)) {
							jokeBeans.setIsZan("1");
							// Example: praise count "5" with flag "1" becomes "6" and isZan
							// becomes "1"; flag "2" from "6" gives "5" and isZan "0".
							int praiseNumber = Integer.parseInt(jokeBeans.getPraiseNumber());
							jokeBeans.setPraiseNumber((praiseNumber + 1) + "");
						} else if ("like".equals(kind)) {
							jokeBeans.setIsLike("1");
							int collectNumber = Integer.parseInt(jokeBeans.getCollectNumber());
							jokeBeans.setCollectNumber((collectNumber + 1) + "");
						}
					} else if (flag.equals("2")) {
						if ("zan".equals(kind)) {
							if (jokeBeans.getPraiseNumber() != null) {
								jokeBeans.setIsZan("0");
								int praiseNumber = Integer.parseInt(jokeBeans.getPraiseNumber());
								jokeBeans.setPraiseNumber((praiseNumber - 1) + "");
							}
						} else if ("like".equals(kind)) {
							if (jokeBeans.getIsLike() != null) {
								jokeBeans.setIsLike("0");
								int collectNumber = Integer.parseInt(jokeBeans.getCollectNumber());
								jokeBeans.setCollectNumber((collectNumber - 1) + "");
							}
						}
					}
					// Redraws the whole screen so the new counts and the praise style appear.
					initView();
				}

				@Override
				public void onError(ActionResponse returnObject) {
					super.onError(returnObject);
					if (pd != null && pd.isShowing()) {
						pd.dismiss();
					}
					Toast.makeText(SevenDaysDetailActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
				}
			});
		} catch (AppException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the collect, share and report popup only for a logged-in user. It spans the screen
	 * width and is 130 dp high, converted to pixels.
	 */
	private void showPopWd(View anchor) {
		if (AppUtils.configLogin(SevenDaysDetailActivity.this)) {
			// Closes any popup still open, so only one is on screen.
			if (deletePopWindow != null && deletePopWindow.isShowing()) {
				deletePopWindow.dismiss();
			}
			deletePopWindow = new ItemPopHomeWindow(SevenDaysDetailActivity.this, AppUtils
					.getWidthPixels(SevenDaysDetailActivity.this), AppUtils.dip2px(SevenDaysDetailActivity.this, 130));
			// The popup shows the current collect count from jokeBeans.
			deletePopWindow.likeCout(jokeBeans.getCollectNumber().toString());
			deletePopWindow.setOnItemSelected(new ItemPopHomeWindow.OnItemSelected() {

				@Override
				public void onLeftSelect() {
					CollectReq collectReq = new CollectReq();
					collectReq.setJokesid(jokeBeans.getId());
					collectReq.setUserid(MyApplication.loginBean.getUserid());
					CollectReqJson collectReqJson = new CollectReqJson();
					// Collect uses the same doAction path with kind "like", so a flag "1" or "2"
					// reply moves the collect count up or down.
					collectReqJson.setActionName("com.ixlaren.clcw.client.action.CollectAction$collect");
					collectReqJson.setParameters(collectReq);
					Gson gson = new Gson();
					String reqStirng = gson.toJson(collectReqJson);
					doAction(reqStirng, "like");
					deletePopWindow.dismiss();

				}

				@Override
				public void onRightSelect() {
					report();
					deletePopWindow.dismiss();
				}

				@Override
				public void onCenterSelect() {
					// Unlike the left and right choices, this one leaves the popup open. It stores
					// the item id in Constants.jokeId after the share screen is started.
					showShare();
					Constants.jokeId = jokeBeans.getId();
				}

			});
			deletePopWindow.showPopWindowAsDropDown(anchor);
		}
	}

	/**
	 * Opens the ShareSDK one-key share screen for this item, with the item's text and a fixed
	 * local image path.
	 */
	private void showShare() {
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// 通知栏标题
		oks.setNotification(R.drawable.ic_launcher, getString(R.string.app_name));
		// 标题
		oks.setTitle(getString(R.string.share));
		// titleUrl是标题的网络链接
		oks.setTitleUrl("http://www.site.example");
		// text是分享文本
		oks.setText(jokeBeans.getContent());
		// imagePath是图片的本地路径
		oks.setImagePath("/sdcard/clcw/icon/icon.jpg");
		String url;
		// The shared link is the first attachment's file path plus its file name, with no "s_"
		// prefix; with no attachments it is the site address.
		if (jokeBeans.getAttachmentUrl() != null && jokeBeans.getAttachmentUrl().size() != 0) {
			url = "http://www.site.example/uploadFile/jokesAttachment/"
					+ jokeBeans.getAttachmentUrl().get(0).getFilePath()
					+ jokeBeans.getAttachmentUrl().get(0).getFileName();
		} else {
			url = "http://www.site.example";
		}
		// url是分享的链接
		oks.setUrl(url);
		// comment是我对这条分享的评论
		oks.setComment("评论");
		// site是分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl("http://www.site.example");
		// 启动分享GUI
		oks.show(this);
	}
	/**
	 * Shows a list of five report reasons and sends the chosen one as a report request.
	 */
	private void report(){
		String[] reasons = new String[] { "色情", "广告", "政治", "抄袭", "其他" };
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(SevenDaysDetailActivity.this);
		alertDialog.setTitle("请选择");
		alertDialog.setItems(reasons, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
					CommentReq replyReq = new CommentReq();
					replyReq.setUserid(MyApplication.loginBean.getUserid());
					replyReq.setJokesid(jokeBeans.getId());
					String type = "-1";
					// The list index maps to report types "1" to "5" (index 0 gives "1", index 4
					// gives "5"); "-1" stays only if the index is outside that range.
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

					}
					replyReq.setType(type);
					CommentReqJson replyReqJson = new CommentReqJson();
					replyReqJson.setActionName("com.ixlaren.clcw.client.action.ReportAction$jokesReport");
					replyReqJson.setParameters(replyReq);
					Gson gson = new Gson();
					String reqStirng = gson.toJson(replyReqJson);
					doActionJb(reqStirng);
			}
		}).show();

	}
	
	/**
	 * Posts a report; unlike doAction it changes no state and does not redraw, it only closes pd
	 * and shows a toast.
	 */
	private void doActionJb(String reqString) {
		pd = ProgressDialog.show(this, "提示", getResources().getString(R.string.strDialogDefaultMsg));
		try {
			ServerAdaptor.getInstance(this).doPostAction(reqString, new ServiceSyncListener() {
				@Override
				public void onSuccess(ActionResponse returnObject) {
					super.onSuccess(returnObject);
					if (pd != null && pd.isShowing()) {
						pd.dismiss();
					}
					Toast.makeText(SevenDaysDetailActivity.this, "举报成功,等待管理员审核。。。", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onError(ActionResponse returnObject) {
					super.onError(returnObject);
					if (pd != null && pd.isShowing()) {
						pd.dismiss();
					}
					// On failure the toast shows the message returned in the server response, not
					// a fixed text.
					Toast.makeText(SevenDaysDetailActivity.this, returnObject.getMessage(), Toast.LENGTH_SHORT).show();
				}
			});
		} catch (AppException e) {
			e.printStackTrace();
		}
	}
}
