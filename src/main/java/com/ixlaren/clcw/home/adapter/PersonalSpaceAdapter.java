/*
 * Adapter that renders a personal-space list of posts and wires each row's buttons to server
 * actions. setDataChanged stores the list and records per position whether a post has attachments;
 * getView then builds a row from that list and that map, filling in zero counts, a relative
 * release time, the gender icon, the avatar and either one large image or an attachment grid. Row
 * clicks open the discussion screen or the image viewer, or send praise, collect, share or report
 * requests. The praise, collect and share requests go through doAction, which edits the bean in
 * place and calls notifyDataSetChanged so the row redraws with the new state.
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
import com.ixlaren.clcw.common.ServerAdaptor;
import com.ixlaren.clcw.common.ServiceSyncListener;
import com.ixlaren.clcw.common.view.ItemPopHomeWindow;
import com.ixlaren.clcw.home.activity.DiscussActivity;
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
 * 个人空间的adapter
 */
@SuppressLint("ResourceAsColor")
public class PersonalSpaceAdapter extends CommonBaseAdapter {

	/**
	 * Backing list for every row; setDataChanged replaces it with the caller's list, and doAction
	 * and getView both write into its beans.
	 */
	private List<JokeBeanContent> jokeBeans = new ArrayList<JokeBeanContent>();
	/**
	 * These view fields are reassigned on every getView call, so they only refer to the row most
	 * recently built; listeners avoid them and read jokeBeans by the captured position instead.
	 */
	ImageView ivUserIcon, ivContent;
	TextView tvUserName, tvTime, tvContent, tvDiscuss, tvShare, tvZan,
			tvCollect, tvLocation;
	private AttachmentGridView attachmentGridView;
	private AttachmentChooseAdapter adapter;
	private LinearLayout.LayoutParams params;
	/**
	 * Width supplied through setWidth; getView compares it to 720 to choose a 340 or 520 pixel
	 * square for four-image grids, and it stays 0 (the small size) if never set.
	 */
	private int width = 0;
	/**
	 * Position-to-flag map read by getView to decide between the attachment branch and hiding the
	 * grid.
	 */
	private Map<Integer, Boolean> hasAttachments = new HashMap<Integer, Boolean>();
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * 定义显示头像图片的设置配置
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.default_avatar)
			.showImageForEmptyUri(R.drawable.default_avatar).cacheInMemory()
			.cacheOnDisc().displayer(new RoundedBitmapDisplayer(100))// 圆角图片
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
	/**
	 * Options for the large single-attachment image, rebuilt in getView each time a post has
	 * exactly one attachment.
	 */
	private DisplayImageOptions options2;
	private Date now;
	private Date released;
	/**
	 * Only one popup exists at a time; showPopWd dismisses any visible one before creating the
	 * next.
	 */
	private ItemPopHomeWindow deletePopWindow;
	RelativeLayout rlDiscuss, rlLike, rlShare, rlZan;

	/**
	 * The image loader is initialised with its default configuration here, before any row asks it
	 * to display an avatar.
	 */
	public PersonalSpaceAdapter(Context context) {
		super(context);
		imageLoader.init(ImageLoaderConfiguration.createDefault(mContext)); // 初始化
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
		// Every row reports the same id of 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is never used, so each returned
		// view gets its own child views and listeners.
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.itemview_homelist, null);
		ivUserIcon = (ImageView) view.findViewById(R.id.ivUserIcon);
		tvUserName = (TextView) view.findViewById(R.id.tvUserName);
		tvTime = (TextView) view.findViewById(R.id.tvTime);
		tvLocation = (TextView) view.findViewById(R.id.tvLocation);
		ivContent = (ImageView) view.findViewById(R.id.ivContent);
		tvContent = (TextView) view.findViewById(R.id.tvContent);
		tvZan = (TextView) view.findViewById(R.id.tvZan);
		tvShare = (TextView) view.findViewById(R.id.tvShare);
		tvDiscuss = (TextView) view.findViewById(R.id.tvDiscuss);

		rlDiscuss = (RelativeLayout) view.findViewById(R.id.rlDiscuss);
		rlLike = (RelativeLayout) view.findViewById(R.id.rlLike);
		rlShare = (RelativeLayout) view.findViewById(R.id.rlShare);
		rlZan = (RelativeLayout) view.findViewById(R.id.rlZan);

		attachmentGridView = (AttachmentGridView) view
				.findViewById(R.id.imageChooseGrid);
		adapter = new AttachmentChooseAdapter(mContext);
		attachmentGridView.setAdapter(adapter);

		// Missing or empty counters are rewritten as "0" directly in the bean, so later
		// Integer.parseInt calls in doAction and the popup's count display have a number to work
		// with.
		if ("".equals(jokeBeans.get(position).getCollectNumber())
				|| jokeBeans.get(position).getCollectNumber() == null) {
			jokeBeans.get(position).setCollectNumber("0");
		}
		if ("".equals(jokeBeans.get(position).getPraiseNumber())
				|| jokeBeans.get(position).getPraiseNumber() == null) {
			jokeBeans.get(position).setPraiseNumber("0");
		}
		if ("".equals(jokeBeans.get(position).getReplyNumber())
				|| jokeBeans.get(position).getReplyNumber() == null) {
			jokeBeans.get(position).setReplyNumber("0");
		}
		if ("".equals(jokeBeans.get(position).getShareNumber())
				|| jokeBeans.get(position).getShareNumber() == null) {
			jokeBeans.get(position).setShareNumber("0");
		}

		SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd");
		simpleDate.format(new Date());
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Only a value exactly 19 characters long (the length of "yyyy-MM-dd HH:mm:ss") is parsed;
		// anything else, including null, is shown as it is.
		if (jokeBeans.get(position).getReleaseTime() == null
				|| jokeBeans.get(position).getReleaseTime().equals("")
				|| jokeBeans.get(position).getReleaseTime().length() != 19) {
			tvTime.setText(jokeBeans.get(position).getReleaseTime());
		} else {
			SimpleDateFormat simpleDate1 = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			// The current time is formatted and parsed back with the same pattern, which drops
			// milliseconds so both dates compare at second precision.
			String nowDate1 = simpleDate1.format(new Date());
			try {
				now = df.parse(nowDate1);
				released = df.parse(jokeBeans.get(position).getReleaseTime());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// Each unit below comes from the full difference by integer division, so a post
			// released 90 minutes ago gives diff 5,400,000 ms, seconds 5400, minutes 90, hours 1
			// and days 0.
			long diff = now.getTime() - released.getTime();// 得到两者的毫秒数
			long days = diff / (1000 * 60 * 60 * 24);
			long hour = diff / (1000 * 60 * 60);
			long min = diff / (1000 * 60);
			long sencond = diff / (1000);

			// The first unit that is between 1 and its limit wins: with the 90-minute example,
			// seconds and minutes fail their limits and the text becomes 1 plus the hours suffix.
			if (sencond < 60 && sencond > 0) {
				tvTime.setText(sencond + "秒前");
			} else if (min < 60 && min > 0) {
				tvTime.setText(min + "分钟前");
			} else if (hour < 24 && hour > 0) {
				tvTime.setText(hour + "小时前");
			} else if (days < 3 && days > 0) {
				tvTime.setText(days + "天前");
			} else {
				// Zero difference, a future release time or a post three or more days old all fall
				// through to the date part, the first 10 characters of the release time.
				String jokeDate = jokeBeans.get(position).getReleaseTime()
						.substring(0, 10);
				tvTime.setText(jokeDate);
			}

		}
		// An empty or null place hides the location view; otherwise the place text is shown.
		if ("".equals(jokeBeans.get(position).getPlace())
				|| jokeBeans.get(position).getPlace() == null) {
			tvLocation.setVisibility(View.GONE);
		} else {
			tvLocation.setText(jokeBeans.get(position).getPlace());
		}
		tvUserName.setText(jokeBeans.get(position).getNickName());

		// Sex "1" puts the woman icon before the name, "0" the man icon, and any other value
		// clears the icon.
		if (jokeBeans.get(position).getSex() != null
				&& "1".equals(jokeBeans.get(position).getSex())) {
			Drawable icon = mContext.getResources().getDrawable(
					R.drawable.woman);// 获取图片
			// setCompoundDrawables draws nothing unless the drawable has bounds, so they are set
			// to the image's own minimum size first.
			icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());// Rect
																				// 里面4个参数分别对应left，top，right，bottom
																				// 设置成图片的宽度、高度
			tvUserName.setCompoundDrawables(icon, null, null, null);
		} else if (jokeBeans.get(position).getSex() != null
				&& "0".equals(jokeBeans.get(position).getSex())) {
			Drawable icon = mContext.getResources()
					.getDrawable(R.drawable.man);// 获取图片
			icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());// Rect
																				// 里面4个参数分别对应left，top，right，bottom
																				// 设置成图片的宽度、高度
			tvUserName.setCompoundDrawables(icon, null, null, null);
		} else {
			tvUserName.setCompoundDrawables(null, null, null, null);
		}
		tvDiscuss.setText(jokeBeans.get(position).getReplyNumber());
		tvShare.setText(jokeBeans.get(position).getShareNumber());
		tvZan.setText(jokeBeans.get(position).getPraiseNumber());

		if (jokeBeans.get(position).getContent() == null
				|| "".equals(jokeBeans.get(position).getContent())) {
			tvContent.setVisibility(View.GONE);
		} else {
			tvContent.setText(jokeBeans.get(position).getContent());
		}

		// The avatar URL is the site root followed by the post's stored photo path; the
		// round-corner options show the default avatar while loading or when the URI is empty.
		ImageLoader.getInstance().displayImage(
				"http://www.jokes.example"
						+ jokeBeans.get(position).getSelfPhoto(), ivUserIcon,
				options);
		// hasAttachments is keyed by list position and filled only in setDataChanged, so it must be rebuilt
		// whenever jokeBeans is replaced. A true entry means the post has at least one attachment.
		if (hasAttachments.get(position)) {
			/***** 判断显示图片是否缺少文件序号 ************/
			boolean flag = true;
			// Sorting is only attempted when every attachment file name is exactly 20 characters,
			// since the comparator reads a fixed character position.
			for (int j = 0; j < jokeBeans.get(position).getAttachmentUrl()
					.size(); j++) {
				if (jokeBeans.get(position).getAttachmentUrl().get(j)
						.getFileName().length() != 20) {
					flag = false;
					break;
				}
			}
			if (flag) {

				List<AttachmentUrlBean> attachmentUrlBeans = new ArrayList<AttachmentUrlBean>();
				attachmentUrlBeans.addAll(jokeBeans.get(position)
						.getAttachmentUrl());
				// Orders attachments by the single digit at index 15 of the file name, so a name
				// whose 16th character is 1 sorts before one whose 16th character is 2.
				class SortComparator implements Comparator {
					public int compare(Object o1, Object o2) {
						AttachmentUrlBean bean1 = (AttachmentUrlBean) o1;
						AttachmentUrlBean bean2 = (AttachmentUrlBean) o2;
						String spStr1 = bean1.getFileName().substring(15, 16);
						String spStr2 = bean2.getFileName().substring(15, 16);
						int a = Integer.parseInt(spStr1);
						int b = Integer.parseInt(spStr2);
						return a - b;
					}
				}
				Comparator comp = new SortComparator();
				Collections.sort(attachmentUrlBeans, comp);
				// The sorted copy replaces the bean's list, so the grid, the single-image view and
				// the enlarge screen all see attachments in that order.
				jokeBeans.get(position).setAttachmentUrl(attachmentUrlBeans);
			}

			// One attachment is shown as a large image instead of the grid; the URL inserts "s_"
			// before the file name after the attachment path.
			if (jokeBeans.get(position).getAttachmentUrl().size() == 1) {
				options2 = new DisplayImageOptions.Builder()
						.showStubImage(R.drawable.load1)
						.showImageForEmptyUri(R.drawable.load1)
						.cacheInMemory().cacheOnDisc().build();

				imageLoader
						.init(ImageLoaderConfiguration.createDefault(mContext)); // 初始化
				ivContent.setVisibility(View.VISIBLE);
				imageLoader
						.displayImage(
								"http://www.jokes.example/uploadFile/jokesAttachment/"
										+ jokeBeans
												.get(position)
												.getAttachmentUrl().get(0)
												.getFilePath()
										+ "s_"
										+ jokeBeans.get(position)
												.getAttachmentUrl().get(0)
												.getFileName(), ivContent,
								options2);
				attachmentGridView.setVisibility(View.GONE);
			} else if (jokeBeans.get(position).getAttachmentUrl().size() == 4) {
				// Four attachments get a two-column square grid sized from the stored screen
				// width: 340 pixels at 720 or below, 520 above.
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) attachmentGridView
						.getLayoutParams();// 取控件當前的布局參數
				if (width <= 720) {
					params.width = 340;
					params.height = 340;
				} else if (width > 720) {
					params.width = 520;
					params.height = 520;
				}

				attachmentGridView.setLayoutParams(params);
				attachmentGridView.setNumColumns(2);
				adapter.dataNotifyChange(jokeBeans.get(position)
						.getAttachmentUrl());
			} else {
				// Any other count (two, three, five or more) uses a three-column grid with the
				// layout's own size.
				attachmentGridView.setNumColumns(3);
				adapter.dataNotifyChange(jokeBeans.get(position)
						.getAttachmentUrl());
			}

			// The clicked cell index is passed on as the starting image, so the viewer opens on
			// that picture.
			attachmentGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int location, long id) {
					clickEnlarge(position, location);
				}
			});

			// The single large image always opens the viewer at index 0.
			ivContent.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					clickEnlarge(position, 0);
				}
			});
		} else {
			attachmentGridView.setVisibility(View.GONE);
		}

		// A praise flag of "1" shows the count in red with the pressed icon; anything else uses
		// the grey colour and the normal icon.
		if (jokeBeans.get(position).getIsZan() != null
				&& "1".equals(jokeBeans.get(position).getIsZan())) {
			tvZan.setTextColor(Color.RED);
			Drawable zan = mContext.getResources().getDrawable(R.drawable.zan_p);// 获取图片
			zan.setBounds(0, 0, zan.getMinimumWidth(), zan.getMinimumHeight());
			tvZan.setCompoundDrawables(zan, null, null, null);

		} else {
			tvZan.setTextColor(mContext.getResources().getColor(R.color.greys));
			Drawable zan = mContext.getResources().getDrawable(R.drawable.zan_n);// 获取图片
			zan.setBounds(0, 0, zan.getMinimumWidth(), zan.getMinimumHeight());
			tvZan.setCompoundDrawables(zan, null, null, null);

		}
		if (jokeBeans.get(position).getIsLike() != null) {
			"1".equals(jokeBeans.get(position).getIsLike());
		}

		// Opens the discussion screen with both the post id and the whole post bean as extras.
		rlDiscuss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, DiscussActivity.class);
				intent.putExtra("jokesid", jokeBeans.get(position).getId());
				intent.putExtra("jokes", jokeBeans.get(position));
				mContext.startActivity(intent);
			}
		});

		// This area opens the popup for collect, share and report rather than sending a request
		// directly.
		rlLike.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showPopWd(v, position);
			}
		});

		// After the login check, builds a share request with the post and user ids and sends it as
		// JSON through doAction with kind "share".
		rlShare.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (AppUtils.configLogin(mContext)) {
					CollectReq collectReq = new CollectReq();
					collectReq.setJokesid(jokeBeans.get(position).getId());
					collectReq.setUserid(MyApplication.loginBean.getUserid());

					CollectReqJson collectReqJson = new CollectReqJson();
					collectReqJson
							.setActionName("com.ixlaren.clcw.client.action.ShareAction$share");
					collectReqJson.setParameters(collectReq);
					Gson gson = new Gson();
					String reqStirng = gson.toJson(collectReqJson);
					doAction(reqStirng, "share", position);
				}
			}
		});

		// Praise request with the same structure as the share request; kind "zan" lets doAction
		// raise or lower the praise count.
		rlZan.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (AppUtils.configLogin(mContext)) {
					CollectReq collectReq = new CollectReq();
					collectReq.setJokesid(jokeBeans.get(position).getId());
					collectReq.setUserid(MyApplication.loginBean.getUserid());

					CollectReqJson collectReqJson = new CollectReqJson();
					collectReqJson.setActionName("com.ixlaren.clcw.client.action.PraiseAction$praise");
					collectReqJson.setParameters(collectReq);
					Gson gson = new Gson();
					String reqStirng = gson.toJson(collectReqJson);
					doAction(reqStirng, "zan", position);
				}
			}
		});

		return view;
	}

	/**
	 * Opens the image viewer with the row index, the starting image index and the post's
	 * attachment list as a Serializable extra.
	 */
	void clickEnlarge(int item, int location) {
		Intent intent = new Intent(mContext, MainActivity.class);
		intent.putExtra("item", item);
		intent.putExtra("location", location);
		intent.putExtra("url",
				(Serializable) jokeBeans.get(item).getAttachmentUrl());
		mContext.startActivity(intent);
	}

	/**
	 * The caller's list is kept by reference, and hasAttachments is recomputed for every index. Entries for
	 * indexes beyond the new size stay in the map.
	 */
	public void setDataChanged(List<JokeBeanContent> jokeBeans) {
		this.jokeBeans = jokeBeans;
		// Entries are written for indexes 0 to size-1, so getView finds a flag for every position
		// it is asked for after this call.
		for (int i = 0; i < jokeBeans.size(); i++) {
			if (jokeBeans.get(i).getAttachmentUrl() != null
					&& !jokeBeans.get(i).getAttachmentUrl().isEmpty()) {
				hasAttachments.put(i, true);
			} else {
				hasAttachments.put(i, false);
			}
		}
		notifyDataSetChanged();
	}

	public void setWidth(int width) {
		this.width = width;
	}

	/**
	 * 提交点赞、收藏或分享请求，成功后更新对应条目的状态和计数
	 */
	private void doAction(String reqString, final String kind, final int i) {
		// pd is the progress dialog shared with doActionJb; both callbacks dismiss it only if it
		// is still showing.
		pd = ProgressDialog.show(mContext, "提示", mContext
				.getResources().getString(R.string.strDialogDefaultMsg));
		try {
			ServerAdaptor.getInstance(mContext).doPostAction(reqString,
					new ServiceSyncListener() {

						@Override
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
							if (pd != null && pd.isShowing()) {
								pd.dismiss();
							}
							// The response data is compared as text: "1" means the action was
							// applied, "2" means it was already applied and has now been undone.
							String flag = returnObject.getData().toString();
							if (flag.equals("1")) {
								// For praise, "1" sets the flag and adds one to the count, e.g.
								// "5" becomes "6"; for collect the collect count changes the same
								// way.
								if ("zan".equals(kind)) {
									jokeBeans.get(i).setIsZan("1");
									jokeBeans.get(i).setPraiseNumber(
											(Integer.parseInt(jokeBeans.get(i)
													.getPraiseNumber()) + 1)
													+ "");
								} else if ("like".equals(kind)) {
									jokeBeans.get(i).setIsLike("1");
									jokeBeans.get(i).setCollectNumber(
											(Integer.parseInt(jokeBeans.get(i)
													.getCollectNumber()) + 1)
													+ "");
								}
							} else if (flag.equals("2")) {// 已经点过赞或收藏过。
								// On "2" the flag goes back to "0" and the count drops by one,
								// e.g. "6" becomes "5".
								if ("zan".equals(kind)) {
									if (jokeBeans.get(i).getPraiseNumber() != null) {
										jokeBeans.get(i).setIsZan("0");
										jokeBeans.get(i).setPraiseNumber(
												(Integer.parseInt(jokeBeans
														.get(i)
														.getPraiseNumber()) - 1)
														+ "");
									}
								} else if ("like".equals(kind)) {
									if (jokeBeans.get(i).getIsLike() != null) {
										jokeBeans.get(i).setIsLike("0");
										jokeBeans.get(i).setCollectNumber(
												(Integer.parseInt(jokeBeans
														.get(i)
														.getCollectNumber()) - 1)
														+ "");
									}
								}

							}
							// Kind "share" matches neither branch, so for it only the dialog is
							// closed and the list redrawn.
							notifyDataSetChanged();
						}

						@Override
						public void onError(ActionResponse returnObject) {
							super.onError(returnObject);
							if (pd != null && pd.isShowing()) {
								pd.dismiss();
							}
							Toast.makeText(mContext, returnObject.getMessage(),
									Toast.LENGTH_SHORT).show();
						}

					});
		} catch (AppException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 提交举报请求
	 */
	private void doActionJb(String reqString) {
		// Report submission; unlike doAction it changes no bean and shows a fixed confirmation
		// toast on success.
		pd = ProgressDialog.show(mContext, "提示", mContext
				.getResources().getString(R.string.strDialogDefaultMsg));
		try {
			ServerAdaptor.getInstance(mContext).doPostAction(reqString,
					new ServiceSyncListener() {

						@Override
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
							if (pd != null && pd.isShowing()) {
								pd.dismiss();
							}
							Toast.makeText(mContext, "举报成功,等待管理员审核。。。",
									Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onError(ActionResponse returnObject) {
							super.onError(returnObject);
							if (pd != null && pd.isShowing()) {
								pd.dismiss();
							}
							Toast.makeText(mContext, returnObject.getMessage(),
									Toast.LENGTH_SHORT).show();
						}
					});
		} catch (AppException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示popwindow
	 */
	private void showPopWd(View view, final int position) {
		// Nothing is shown unless the login check passes; the popup is as wide as the screen and
		// 140 dp tall.
		if (AppUtils.configLogin(mContext)) {

			if (deletePopWindow != null && deletePopWindow.isShowing()) {
				deletePopWindow.dismiss();
			}
			deletePopWindow = new ItemPopHomeWindow(
					mContext,
					AppUtils.getWidthPixels(mContext),
					AppUtils.dip2px(mContext, 140.0F));
			// The current collect count is shown in the popup; getView has already replaced a null
			// or empty value with "0".
			deletePopWindow.likeCout(jokeBeans.get(position).getCollectNumber()
					.toString());
			deletePopWindow.setOnItemSelected(new ItemPopHomeWindow.OnItemSelected() {

				@Override
				public void onLeftSelect() {
					// The left choice sends a collect request with kind "like" and closes the
					// popup; it checks login again when the choice is made.
					if (AppUtils.configLogin(mContext)) {
						CollectReq collectReq = new CollectReq();
						collectReq
								.setJokesid(jokeBeans.get(position).getId());
						collectReq.setUserid(MyApplication.loginBean
								.getUserid());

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
				public void onRightSelect() {
					// The right choice opens the report type dialog, then closes the popup.
					report(position);
					deletePopWindow.dismiss();
				}

				@Override
				public void onCenterSelect() {
					// The center choice starts sharing but leaves the popup open.
					showShare(position);
				}
			});
			deletePopWindow.showPopWindowAsDropDown(view);
		}
	}

	@SuppressWarnings("deprecation")
	private void showShare(final int position) {
		// The share SDK is initialised before the one-key share dialog is built.
		ShareSDK.initSDK(mContext);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		oks.setNotification(R.drawable.ic_launcher,
				mContext.getString(R.string.app_name));
		// title标题
		oks.setTitle(mContext.getString(R.string.share));
		// titleUrl是标题的网络链接
		oks.setTitleUrl("http://www.jokes.example");
		oks.setText(jokeBeans.get(position).getContent());
		oks.setImagePath("/sdcard/clcw/icon/icon.jpg");

		String url;
		// When the post has attachments, the share URL points at the first one (path plus file
		// name, without the "s_" prefix); otherwise the site root is used.
		if (jokeBeans.get(position).getAttachmentUrl() != null
				&& jokeBeans.get(position).getAttachmentUrl().size() != 0) {
			url = "http://www.jokes.example/uploadFile/jokesAttachment/"
					+ jokeBeans.get(position).getAttachmentUrl().get(0)
							.getFilePath()
					+ jokeBeans.get(position).getAttachmentUrl().get(0)
							.getFileName();
		} else {
			url = "http://www.jokes.example";
		}
		oks.setUrl(url);
		oks.setComment("评论");
		oks.setSite(mContext.getString(R.string.app_name));
		oks.setSiteUrl("http://www.jokes.example");
		oks.show(mContext);

	}

	private void report(final int position) {
		// The five choices, in this order, become report types "1" to "5".
		String[] reportTypes = { "色情", "广告", "政治", "抄袭", "其他" };

		new AlertDialog.Builder(mContext).setTitle("请选择")
				.setItems(reportTypes, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						CommentReq replyReq = new CommentReq();
						replyReq.setUserid(MyApplication.loginBean.getUserid());
						replyReq.setJokesid(jokeBeans.get(position).getId());
						// "-1" stays only if the index falls outside 0 to 4, which the five listed
						// items do not produce.
						String type = "-1";
						switch (which) {
						case 0:
							type = 1 + "";
							break;
						case 1:
							type = 2 + "";
							break;
						case 2:
							type = 3 + "";
							break;
						case 3:
							type = 4 + "";
							break;
						case 4:
							type = 5 + "";
							break;
						}
						replyReq.setType(type);
						CommentReqJson replyReqJson = new CommentReqJson();
						replyReqJson
								.setActionName("com.ixlaren.clcw.client.action.ReportAction$jokesReport");
						replyReqJson.setParameters(replyReq);
						Gson gson = new Gson();
						String reqStirng = gson.toJson(replyReqJson);
						// The JSON report request goes through doActionJb, which shows the
						// progress dialog and reports the result.
						doActionJb(reqStirng);
					}
				}).show();
	}
}
