/*
 * Shows another user's profile page. The name from the launching intent is shown at once, then one
 * POST asks the server for the profile, follow state and posted jokes of the intent's user id. The
 * reply travels through a Handler message, where Gson parses it, the header views are filled and
 * the jokes go to the list adapter. The parsed bean's follow flag is then shared with the
 * title-button clicks: they post a follow or unfollow request and, on success, flip the flag and
 * adjust the shown fan count locally without fetching the profile again.
 */
package com.ixlaren.clcw.home.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlaren.clcw.MyApplication;
import com.ixlaren.clcw.R;
import com.ixlaren.clcw.common.ActionResponse;
import com.ixlaren.clcw.common.AppException;
import com.ixlaren.clcw.common.BaseActivity;
import com.ixlaren.clcw.common.Constants;
import com.ixlaren.clcw.common.RefreshListView;
import com.ixlaren.clcw.common.ServerAdaptor;
import com.ixlaren.clcw.common.ServiceSyncListener;
import com.ixlaren.clcw.home.adapter.PersonalSpaceAdapter;
import com.ixlaren.clcw.home.bean.JokeBeanContent;
import com.ixlaren.clcw.home.bean.PersonalSpaceBean;
import com.ixlaren.clcw.home.bean.PersonalSpaceInfoBean;
import com.ixlaren.clcw.home.bean.req.PersonalSpaceReq;
import com.ixlaren.clcw.home.bean.req.PersonalSpaceReqJson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人空间
 */
public class PersonalSpaceActivity extends BaseActivity {
	private RefreshListView mListViewNews;
	private View personalSpaceView;
	private DisplayMetrics metrics;
	private PersonalSpaceAdapter personalSpaceAdapter;
	private ImageView header;
	private TextView nameTv;
	private TextView signTv;
	private TextView gzTv;
	private TextView fsTv;
	private String url = "";
	private String name = "";
	private String userId;
	/**
	 * Parsed server reply. Its isFocus value decides which right title button is shown and which
	 * action addFocus sends: "2" after the viewer follows this user, "3" before.
	 */
	private PersonalSpaceBean personalSpaceBean;
	/**
	 * Person part of the reply. Its fansnum is rewritten in place after each follow or unfollow,
	 * so repeated clicks count on from the value on screen.
	 */
	private PersonalSpaceInfoBean personalSpaceInfoBeans;
	private List<JokeBeanContent> jokeBeanContents;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Clears the shared refresh flag; WriteDiscussActivity sets it to "true" after a comment
		// is posted.
		Constants.isrefresh = "";
		personalSpaceView = LayoutInflater.from(this).inflate(
				R.layout.activity_personalspace, null);
		appMainView.addView(personalSpaceView, layoutParams);

		mListViewNews = (RefreshListView) appMainView
				.findViewById(R.id.measuredListViewNew);
		personalSpaceAdapter = new PersonalSpaceAdapter(
				PersonalSpaceActivity.this);
		// List items are sized from the screen width in pixels.
		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		personalSpaceAdapter.setWidth(metrics.widthPixels);
		mListViewNews.setAdapter(personalSpaceAdapter);
		// The page loads its jokes in one request, so the list's footer is removed.
		mListViewNews.removeFootView();

		showTitleLeftButton();
		showTitleRightButton();
		setTitleText("个人空间");

		// "userid" is the viewed user, and "name" is shown until the server's nickname arrives.
		url = getIntent().getStringExtra("url");
		name = getIntent().getStringExtra("name");
		userId = getIntent().getStringExtra("userid");
		header = (ImageView) appMainView.findViewById(R.id.header);
		nameTv = (TextView) appMainView.findViewById(R.id.name_tv);
		signTv = (TextView) appMainView.findViewById(R.id.sign_tv);
		gzTv = (TextView) appMainView.findViewById(R.id.gz_tv);
		fsTv = (TextView) appMainView.findViewById(R.id.fs_tv);
		personalSpaceBean = new PersonalSpaceBean();
		personalSpaceInfoBeans = new PersonalSpaceInfoBean();
		jokeBeanContents = new ArrayList<JokeBeanContent>();
		imageLoader = ImageLoader.getInstance();
		// Avatars show the default image while loading and for an empty uri. They are cached in
		// memory and on disk and drawn with rounded corners of radius 100.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_avatar)
				.showImageForEmptyUri(R.drawable.default_avatar).cacheInMemory()
				.cacheOnDisc().displayer(new RoundedBitmapDisplayer(100))
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
		// Must run before the handler calls displayImage.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));

		nameTv.setText(name);
		// Started last, so every view the reply fills is already bound.
		getPersonalSpaceFormNet();
	}

	/**
	 * Created as a field initializer while the activity is constructed on the main thread, so
	 * messages are handled on the main thread and views may be touched here.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// Reply JSON placed under "respData" by doGetJokeAction's success listener.
			String jsonData = msg.getData().getString("respData");

			switch (msg.what) {
			// 1 is the only code sent.
			case 1:

				Gson gson = new Gson();
				// A parse failure is only logged. personalSpaceBean then keeps its previous value,
				// which on first load is the empty bean from onCreate.
				try {
					personalSpaceBean = gson.fromJson(jsonData,
							new TypeToken<PersonalSpaceBean>() {
							}.getType());

				} catch (Exception e) {
					e.printStackTrace();
				}
				// The dialog is closed here, once the reply is on the main thread, not in the
				// network listener.
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
				personalSpaceInfoBeans = personalSpaceBean.getPerson();
				jokeBeanContents = personalSpaceBean.getJokes();
				// "2" means the viewer already follows this user, so the right title button is
				// swapped for its alternate.
				if (personalSpaceBean.getIsFocus().equals("2")) {
					hideTitleRightButton();
					showTitleRightButton1();
				}
				personalSpaceAdapter.setDataChanged(jokeBeanContents);
				// Sign, follow count and fan count each fall back to fixed text when null or
				// empty. For example, a null fansnum shows "粉丝 0".
				if (!"".equals(personalSpaceInfoBeans.getSign())
						&& personalSpaceInfoBeans.getSign() != null) {
					signTv.setText(personalSpaceInfoBeans.getSign());
				} else {
					signTv.setText("这家伙很懒，神马都木有写");
				}
				if (!"".equals(personalSpaceInfoBeans.getFocusnum())
						&& personalSpaceInfoBeans.getFocusnum() != null) {
					gzTv.setText("关注 " + personalSpaceInfoBeans.getFocusnum());
				} else {
					gzTv.setText("关注 0");
				}
				if (!"".equals(personalSpaceInfoBeans.getFansnum())
						&& personalSpaceInfoBeans.getFansnum() != null) {
					fsTv.setText("粉丝 " + personalSpaceInfoBeans.getFansnum());
				} else {
					fsTv.setText("粉丝 0");
				}
				// selfphoto is a path appended to a fixed host prefix.
				ImageLoader.getInstance().displayImage(
						"http://www.photos.example"
								+ personalSpaceInfoBeans.getSelfphoto(),
						header, options);
				// The server's nickname replaces the name from the intent.
				nameTv.setText(personalSpaceInfoBeans.getNickname());
				break;
			}
			// Returning false also lets the Handler run its own handleMessage, which does nothing
			// for a plain Handler.
			return false;
		}
	});

	/**
	 * The request carries the viewer's id as userid and the viewed user's id as beuserid under the
	 * perSpace action, serialized by Gson.
	 */
	private void getPersonalSpaceFormNet() {
		PersonalSpaceReq personalSpaceReq = new PersonalSpaceReq();
		personalSpaceReq.setUserid(MyApplication.loginBean.getUserid());
		personalSpaceReq.setBeuserid(userId);
		PersonalSpaceReqJson personalSpaceReqJson = new PersonalSpaceReqJson();
		personalSpaceReqJson
				.setActionName("com.ixlaren.clcw.client.action.PersonAction$perSpace");
		personalSpaceReqJson.setParameters(personalSpaceReq);
		Gson gson = new Gson();
		String reqStirng = gson.toJson(personalSpaceReqJson);
		doGetJokeAction(reqStirng);
	}

	private void doGetJokeAction(String reqString) {
		// Modal dialog kept in the inherited pd. It is closed by the handler on success or by
		// onError.
		pd = ProgressDialog
				.show(PersonalSpaceActivity.this, "提示", getResources()
						.getString(R.string.strDialogDefaultMsg));
		try {
			ServerAdaptor.getInstance(PersonalSpaceActivity.this).doPostAction(
					reqString, new ServiceSyncListener() {
						@Override
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
							// Only the raw data string is passed on; parsing happens in the
							// handler on the main thread.
							Message msg = handler.obtainMessage();
							Bundle bundle = new Bundle();
							msg.what = 1;
							bundle.putString("respData", returnObject.getData()
									.toString());
							msg.setData(bundle);
							handler.sendMessage(msg);
						}

						@Override
						public void onError(ActionResponse returnObject) {
							super.onError(returnObject);
							// On error the views keep the intent's name and the layout's defaults.
							if (pd != null && pd.isShowing()) {
								pd.dismiss();
							}
							Toast.makeText(PersonalSpaceActivity.this, "暂无数据",
									Toast.LENGTH_SHORT).show();
						}
					});
		} catch (AppException e) {
			// An AppException from doPostAction is only logged.
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Both follow buttons call addFocus, which picks follow or unfollow from isFocus, not from
		// the button pressed.
		case R.id.top_left_btn_image: // 返回
		{
			finish();
			break;
		}
		case R.id.top_right_btn_phone: // 关注
		{
			addFocus();
			break;
		}
		case R.id.top_right_btn_cancel: // 取消关注
		{
			addFocus();
			break;
		}
		default:
			break;
		}
	}

	private void addFocus() {
		// Checks run in order: own profile, then not logged in (empty user id), then send.
		if (userId.equals(MyApplication.loginBean.getUserid())) {
			Toast.makeText(PersonalSpaceActivity.this, "不能关注自己",
					Toast.LENGTH_SHORT).show();
		} else if ("".equals(MyApplication.loginBean.getUserid())) {
			Toast.makeText(PersonalSpaceActivity.this, "请先登录再关注",
					Toast.LENGTH_SHORT).show();
		} else {
			PersonalSpaceReq personalSpaceReq = new PersonalSpaceReq();
			personalSpaceReq.setBeuserid(userId);
			personalSpaceReq.setUserid(MyApplication.loginBean.getUserid());
			PersonalSpaceReqJson personalSpaceReqJson = new PersonalSpaceReqJson();
			// "3" sends addFocus and "2" sends cancelFocus.
			if (personalSpaceBean.getIsFocus().equals("3")) {
				personalSpaceReqJson
						.setActionName("com.ixlaren.clcw.client.action.FocusAction$addFocus");
			} else if (personalSpaceBean.getIsFocus().equals("2")) {
				personalSpaceReqJson
						.setActionName("com.ixlaren.clcw.client.action.FocusAction$cancelFocus");
			}
			personalSpaceReqJson.setParameters(personalSpaceReq);
			Gson gson = new Gson();
			String reqStirng = gson.toJson(personalSpaceReqJson);
			addFocusAction(reqStirng);
		}
	}

	private void addFocusAction(String reqString) {
		pd = ProgressDialog
				.show(PersonalSpaceActivity.this, "提示", getResources()
						.getString(R.string.strDialogDefaultMsg));
		try {
			ServerAdaptor.getInstance(PersonalSpaceActivity.this).doPostAction(
					reqString, new ServiceSyncListener() {
						@Override
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
							if (pd != null && pd.isShowing()) {
								pd.dismiss();
							}
							Toast.makeText(PersonalSpaceActivity.this,
									returnObject.getMessage().toString(),
									Toast.LENGTH_SHORT).show();
							// Success flips the state. "3" becomes "2" and fans go up by one, so
							// fansnum "5" becomes "6" and the text reads "粉丝 6". "2" becomes "3"
							// and fans go down by one.
							if (personalSpaceBean.getIsFocus().equals("3")) {
								hideTitleRightButton();
								showTitleRightButton1();
								personalSpaceBean.setIsFocus("2");
								// A null or empty count is treated as "0" before parsing, so a
								// first follow shows 1.
								if ("".equals(personalSpaceInfoBeans
										.getFansnum())
										|| personalSpaceInfoBeans.getFansnum() == null) {
									personalSpaceInfoBeans.setFansnum("0");
								}
								int fanNum = Integer
										.parseInt(personalSpaceInfoBeans
												.getFansnum());
								personalSpaceInfoBeans.setFansnum(String
										.valueOf(fanNum + 1));
								fsTv.setText("粉丝 "
										+ String.valueOf(fanNum + 1));
							} else if (personalSpaceBean.getIsFocus()
									.equals("2")) {
								hideTitleRightButton1();
								showTitleRightButton();
								personalSpaceBean.setIsFocus("3");
								// The unfollow path parses fansnum as stored. It was set by the
								// server or by an earlier follow.
								int fanNum = Integer
										.parseInt(personalSpaceInfoBeans
												.getFansnum());
								personalSpaceInfoBeans.setFansnum(String
										.valueOf(fanNum - 1));
								fsTv.setText("粉丝 "
										+ String.valueOf(fanNum - 1));
							}

						}

						@Override
						public void onError(ActionResponse returnObject) {
							super.onError(returnObject);
							// On error the flag and count stay as they were, and the server's
							// message is shown.
							if (pd != null && pd.isShowing()) {
								pd.dismiss();
							}
							Toast.makeText(PersonalSpaceActivity.this,
									returnObject.getMessage().toString(),
									Toast.LENGTH_SHORT).show();
						}
					});
		} catch (AppException e) {
			e.printStackTrace();
		}
	}
}
