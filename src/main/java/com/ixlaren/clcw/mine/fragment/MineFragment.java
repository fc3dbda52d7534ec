/*
 * Builds the "mine" tab: it inflates the profile layout, fills in the user's name, avatar and sign
 * from the login bean, and routes row clicks to activities, cache clearing, an update check or a
 * share sheet. Reply counts, the avatar badge and release time come from a server call whose first
 * result is stored in static fields on Constants. onResume and onClick read and reset those same
 * fields, so opening a list zeroes its badge before the fragment becomes visible again. App data
 * size is fetched through a reflected package-manager call whose observer hands the stats to
 * mHandler, which formats them into infosize.
 */
package com.ixlaren.clcw.mine.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlaren.clcw.MyApplication;
import com.ixlaren.clcw.R;
import com.ixlaren.clcw.common.ActionResponse;
import com.ixlaren.clcw.common.AppException;
import com.ixlaren.clcw.common.BaseFragment;
import com.ixlaren.clcw.common.Constants;
import com.ixlaren.clcw.common.ServerAdaptor;
import com.ixlaren.clcw.common.ServiceSyncListener;
import com.ixlaren.clcw.common.UpdateManager;
import com.ixlaren.clcw.home.activity.PersonalSpaceActivity;
import com.ixlaren.clcw.mine.activity.ClCWHelpActivity;
import com.ixlaren.clcw.mine.activity.MyAccountActivity;
import com.ixlaren.clcw.mine.activity.MyFansActivity;
import com.ixlaren.clcw.mine.activity.MyFocusActivity;
import com.ixlaren.clcw.mine.activity.MyJokesActivity;
import com.ixlaren.clcw.mine.activity.MyShareActivity;
import com.ixlaren.clcw.mine.bean.MyUpdateBean;
import com.ixlaren.clcw.mine.bean.UpdateBean;
import com.ixlaren.clcw.mine.bean.req.MyUpdateReq;
import com.ixlaren.clcw.mine.bean.req.MyUpdateReqJson;
import com.ixlaren.clcw.mine.bean.req.UpdateReq;
import com.ixlaren.clcw.mine.bean.req.UpdateReqJson;
import com.ixlaren.clcw.sharessdk.onekeyshare.OnekeyShare;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;

public class MineFragment extends BaseFragment
{

	private TextView infosize, versionTv;
	private ImageView ivUserIcon, myfocusImg;
	private TextView tvUserName;
	private TextView tvSIGN;
	private TextView myfocusNumberTx, myfansNumberTx, myjokesNumberTx;
	private TextView replyNumberTx, beReplyNumberTx;
	private Intent mIntent;
	private Gson gson;

	/**
	 * Bundle key shared by PkgSizeObserver, which stores the stats under it, and mHandler, which
	 * reads them back.
	 */
	private static final String ATTR_PACKAGE_STATS = "PackageStats";
	/**
	 * Receives what PkgSizeObserver sends and updates infosize on this handler's thread, not on
	 * whichever thread the stats callback runs on.
	 */
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			String infoString = "";
			switch (msg.what)
			{
				// Message code 1 is the only one PkgSizeObserver sends; other codes are ignored.
				case 1:
					PackageStats newPs = msg.getData()
							.getParcelable(ATTR_PACKAGE_STATS);

					// If the stats are null, infosize is set to the empty string rather than
					// keeping its old text.
					if (newPs != null)
					{
						infoString = "数据大小: "
								+ formatFileSize(newPs.dataSize);
					}
					infosize.setText(infoString);
					break;
				default:
					break;
			}
		};
	};

	@Override
	public void initView()
	{

		super.initView();
		View appView = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_mine, null);
		// appMainView and layoutParams come from BaseFragment, so super.initView must run first.
		appMainView.addView(appView, layoutParams);

		View itemMine = appView.findViewById(R.id.itemMine);
		View itemDZ = appView.findViewById(R.id.itemDZ);
		View itemPL = appView.findViewById(R.id.itemPL);
		View itemSC = appView.findViewById(R.id.itemSC);
		View itemFX = appView.findViewById(R.id.itemFX);
		View itemHD = appView.findViewById(R.id.itemHD);
		View itemXX = appView.findViewById(R.id.itemXX);
		View itemSZ = appView.findViewById(R.id.itemSZ);
		View itemBZ = appView.findViewById(R.id.itemBZ);
		View itemGX = appView.findViewById(R.id.itemGX);
		View itemGZ = appView.findViewById(R.id.itemGZ);
		View itemYJFX = appView.findViewById(R.id.itemYJFX);
		View itemfx = appView.findViewById(R.id.itemfx);
		View itemWDFS = appView.findViewById(R.id.itemWDFS);
		View itemWDZH = appView.findViewById(R.id.itemWDZH);
		// Every row sends clicks to this fragment's onClick. itemFX, itemHD and itemXX have no
		// case there, so they get only the base class handling.
		itemMine.setOnClickListener(this);
		itemDZ.setOnClickListener(this);
		itemPL.setOnClickListener(this);
		itemSC.setOnClickListener(this);
		itemFX.setOnClickListener(this);
		itemHD.setOnClickListener(this);
		itemXX.setOnClickListener(this);
		itemSZ.setOnClickListener(this);
		itemBZ.setOnClickListener(this);
		itemGX.setOnClickListener(this);
		itemYJFX.setOnClickListener(this);
		itemGZ.setOnClickListener(this);
		itemfx.setOnClickListener(this);
		itemWDFS.setOnClickListener(this);
		itemWDZH.setOnClickListener(this);

		myfocusNumberTx = (TextView) appView.findViewById(R.id.myfocus_tv);
		myfansNumberTx = (TextView) appView.findViewById(R.id.myfans_tv);
		myjokesNumberTx = (TextView) appView.findViewById(R.id.myjokes_tv);
		ivUserIcon = (ImageView) appView.findViewById(R.id.ivInfo);
		myfocusImg = (ImageView) appView.findViewById(R.id.myfocus_img);
		tvUserName = (TextView) appView.findViewById(R.id.tvUserName);
		infosize = (TextView) appView.findViewById(R.id.infosize);
		replyNumberTx = (TextView) appView.findViewById(R.id.replynum);
		beReplyNumberTx = (TextView) appView.findViewById(R.id.bereplynum);
		tvSIGN = (TextView) appView.findViewById(R.id.tvSign);
		versionTv = (TextView) appView.findViewById(R.id.version_tv);
		versionTv.setText("当前版本：" + getVersion());

		ImageLoader.getInstance().displayImage(
				"http://www.app-server.example" + MyApplication.loginBean.getSelfphoto(),
				ivUserIcon, options);
		tvUserName.setText(MyApplication.loginBean.getNickName());
		// A null or empty sign falls back to a fixed placeholder text. The same check is repeated
		// in onResume so edits made elsewhere appear on return.
		if (!"".equals(MyApplication.loginBean.getSign())
				&& null != MyApplication.loginBean.getSign())
		{
			tvSIGN.setText(MyApplication.loginBean.getSign());
		} else
		{
			tvSIGN.setText("这家伙很懒，神马都木有写");
		}

		// The size arrives later through PkgSizeObserver, not as a return value.
		getpkginfo("com.ixlaren.clcw");

		getMyUpdate();
	}

	/**
	 * Sends the user id and the last stored Constants.releaseTime, then stores the server's new
	 * release time in the response handler. Each call therefore carries the time returned by the
	 * previous one.
	 */
	private void getMyUpdate()
	{
		MyUpdateReq myUpdateReq = new MyUpdateReq();
		myUpdateReq.setUserid(MyApplication.loginBean.getUserid());
		myUpdateReq.setClientUpdateTime(Constants.releaseTime);

		MyUpdateReqJson myUpdateReqJson = new MyUpdateReqJson();
		myUpdateReqJson.setParameters(myUpdateReq);
		myUpdateReqJson
				.setActionName("com.ixlaren.clcw.client.action.MyDetailsAction$myUpdate");

		// The gson field is assigned here because the response callback reads it; it must be set
		// before getMyUpdateAction runs.
		gson = new Gson();

		String reqString = gson.toJson(myUpdateReqJson);
		getMyUpdateAction(reqString);
	}

	private void getMyUpdateAction(String reqString)
	{
		try
		{
			// The listener runs when the server answers. AppException covers only failures raised
			// while posting; those are printed and the counters stay unchanged.
			ServerAdaptor.getInstance(getActivity()).doPostAction(reqString,
					new ServiceSyncListener()
					{

						@Override
						public void onSuccess(ActionResponse returnObject)
						{
							super.onSuccess(returnObject);

							// The data is parsed as a JSON array, and only its first element is
							// read.
							List<MyUpdateBean> myUpdateBean = gson.fromJson(
									returnObject.getData().toString(),
									new TypeToken<List<MyUpdateBean>>()
									{
									}.getType());

							// Storing these in Constants lets onResume redraw the badges and lets
							// onClick clear them without another request.
							Constants.beReplyNumber = myUpdateBean.get(0)
									.getBeReplyNumber();
							Constants.replyNumber = myUpdateBean.get(0)
									.getReplyNumber();
							Constants.releaseTime = myUpdateBean.get(0)
									.getReleaseTime();
							Constants.selfPhoto = myUpdateBean.get(0)
									.getSelfPhoto();

							// A badge is shown only for a non-null, non-empty, non-"0" count;
							// otherwise its visibility is left as it was.
							if (null != Constants.replyNumber
									&& !"".equals(Constants.replyNumber)
									&& !"0".equals(Constants.replyNumber))
							{
								replyNumberTx.setVisibility(View.VISIBLE);
								replyNumberTx.setText(Constants.replyNumber);
							}
							if (null != Constants.beReplyNumber
									&& !"".equals(Constants.beReplyNumber)
									&& !"0".equals(Constants.beReplyNumber))
							{
								beReplyNumberTx.setVisibility(View.VISIBLE);
								beReplyNumberTx
										.setText(Constants.beReplyNumber);
							}
							if (Constants.selfPhoto != null && !"".equals(Constants.selfPhoto))
							{
								myfocusImg.setVisibility(View.VISIBLE);
								ImageLoader
										.getInstance()
										.displayImage(
												"http://www.app-server.example"
														+ Constants.selfPhoto,
												myfocusImg, options);
							}

							// Counts are shown in parentheses, e.g. a focus count of 12 becomes
							// "(12)".
							myfocusNumberTx.setText("("
									+ myUpdateBean.get(0).getFousCount() + ")");
							myfansNumberTx.setText("("
									+ myUpdateBean.get(0).getFanCount() + ")");
							myjokesNumberTx.setText("("
									+ myUpdateBean.get(0).getJokesCount() + ")");
						}

						@Override
						public void onError(ActionResponse returnObject)
						{
							super.onError(returnObject);

						}

					});
		} catch (AppException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onResume()
	{
		// updateInfo is a flag set elsewhere. Resetting it to "" makes the name refresh happen
		// once per time the flag is set.
		if (Constants.updateInfo.equals("true"))
		{
			Constants.updateInfo = "";

			tvUserName.setText(MyApplication.loginBean.getNickName());
		}

		ImageLoader.getInstance().displayImage(
				"http://www.app-server.example" + MyApplication.loginBean.getSelfphoto(),
				ivUserIcon, options);

		// Counts reset to "0" by onClick hide their badge here. For example, tapping itemDZ sets
		// replyNumber to "0", so replyNumberTx is GONE on return.
		if (!"0".equals(Constants.replyNumber))
		{
			replyNumberTx.setVisibility(View.VISIBLE);
			replyNumberTx.setText(Constants.replyNumber);
		} else
		{
			replyNumberTx.setVisibility(View.GONE);
		}

		if (!"0".equals(Constants.beReplyNumber))
		{
			beReplyNumberTx.setVisibility(View.VISIBLE);
			beReplyNumberTx.setText(Constants.beReplyNumber);
		} else
		{
			beReplyNumberTx.setVisibility(View.GONE);
		}
		// itemGZ clears selfPhoto to "", which hides myfocusImg on the next resume.
		if (Constants.selfPhoto == null || "".equals(Constants.selfPhoto))
		{
			myfocusImg.setVisibility(View.GONE);
		} else
		{
			ImageLoader.getInstance().displayImage(
					"http://www.app-server.example" + Constants.selfPhoto, myfocusImg,
					options);

			myfocusImg.setVisibility(View.VISIBLE);
		}

		if (!"".equals(MyApplication.loginBean.getSign())
				&& null != MyApplication.loginBean.getSign())
		{
			tvSIGN.setText(MyApplication.loginBean.getSign());
		} else
		{
			tvSIGN.setText("这家伙很懒，神马都木有写");
		}

		super.onResume();
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		switch (v.getId())
		{
			case R.id.itemSZ:
				// Clears both the disk and memory caches of the image loader, then sets infosize
				// to zero bytes directly instead of measuring it again.
				ImageLoader.getInstance().clearDiscCache();
				ImageLoader.getInstance().clearMemoryCache();
				ProgressDialog clearing = ProgressDialog
						.show(getActivity(), "提示", "正在清除缓存，请稍后...");
				clearing.cancel();

				Toast.makeText(getActivity(), "清除成功", Toast.LENGTH_SHORT)
						.show();
				infosize.setText("缓存大小：0B");
				break;
			case R.id.itemBZ:
				mIntent = new Intent(getActivity(), ClCWHelpActivity.class);
				getActivity().startActivity(mIntent);
				break;
			case R.id.itemGX:
				doUpdateCheck();
				break;
			case R.id.itemYJFX:
				showShare();
				break;
			case R.id.itemDZ:
				mIntent = new Intent(getActivity(), MyJokesActivity.class);
				getActivity().startActivity(mIntent);
				// Reset after launching so the reply badge is hidden when onResume runs on return.
				Constants.replyNumber = "0";
				break;

			case R.id.itemMine:
				// The profile screen receives the full avatar URL, the nickname and the user id as
				// extras.
				Intent intent = new Intent(getActivity(),
						PersonalSpaceActivity.class);
				intent.putExtra("url", "http://www.app-server.example"
						+ MyApplication.loginBean.getSelfphoto());
				intent.putExtra("name", MyApplication.loginBean.getNickName());
				intent.putExtra("userid", MyApplication.loginBean.getUserid());
				getActivity().startActivity(intent);
				break;

			case R.id.itemGZ:
				mIntent = new Intent(getActivity(), MyFocusActivity.class);
				getActivity().startActivity(mIntent);
				Constants.selfPhoto = "";
				break;

			case R.id.itemWDFS:
				mIntent = new Intent(getActivity(), MyFansActivity.class);
				getActivity().startActivity(mIntent);
				break;

			case R.id.itemPL:
				mIntent = new Intent(getActivity(), MyShareActivity.class);
				// MyShareActivity is shared by three rows; the "title" extra is the only thing
				// that tells the lists apart.
				mIntent.putExtra("title", "我的回复");
				getActivity().startActivity(mIntent);

				Constants.beReplyNumber = "0";
				break;

			case R.id.itemWDZH:
				mIntent = new Intent(getActivity(), MyAccountActivity.class);
				getActivity().startActivity(mIntent);
				break;

			case R.id.itemSC:
				mIntent = new Intent(getActivity(), MyShareActivity.class);
				mIntent.putExtra("title", "我的收藏");
				getActivity().startActivity(mIntent);
				break;

			case R.id.itemfx:
				mIntent = new Intent(getActivity(), MyShareActivity.class);
				mIntent.putExtra("title", "我的分享");
				getActivity().startActivity(mIntent);
				break;
		}
	}

	/**
	 * Deletes only the direct entries of the directory. A subdirectory that still has contents is
	 * not removed, because File.delete does not recurse.
	 */
	void deleteFilesByDirectory(File directory)
	{
		if (directory != null && directory.exists() && directory.isDirectory())
		{
			for (File item : directory.listFiles())
			{
				item.delete();
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		// Only delegates; all view setup happens in initView.
		super.onActivityCreated(savedInstanceState);

	}

	/**
	 * Looks the method up on the runtime class of the PackageManager. Any reflection failure is
	 * printed and leaves infosize unchanged.
	 */
	public void getpkginfo(String pkg)
	{

		PackageManager pm = getActivity().getPackageManager();
		try
		{
			// getPackageSizeInfo is a hidden API, so it is called via reflection
			Method getPackageSizeInfo = pm.getClass().getMethod(
					"getPackageSizeInfo",
					new Class[] { String.class, IPackageStatsObserver.class });
			getPackageSizeInfo.invoke(pm, new Object[] { pkg,
					new PkgSizeObserver() });
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Picks the largest unit among GB (2^30), MB (2^20) and KB (2^10) that the length reaches, and
	 * keeps two digits after the point. For example, 1536 gives the float 1.5 as "1.5"; the point
	 * sits at index 1, so "1.5000" is cut to "1.50" and returns "1.50KB".
	 */
	public static String formatFileSize(long length)
	{
		String result = null;
		int sub_string = 0;
		if (length >= 1073741824)
		{
			sub_string = String.valueOf((float) length / 1073741824)
					.indexOf(".");
			// Appending "000" makes sure at least two digits follow the point before substring,
			// even when the float prints as "1.0".
			result = ((float) length / 1073741824 + "000").substring(0,
					sub_string + 3) + "GB";
		} else if (length >= 1048576)
		{
			sub_string = String.valueOf((float) length / 1048576).indexOf(".");
			result = ((float) length / 1048576 + "000").substring(0,
					sub_string + 3) + "MB";
		} else if (length >= 1024)
		{
			sub_string = String.valueOf((float) length / 1024).indexOf(".");
			result = ((float) length / 1024 + "000").substring(0,
					sub_string + 3) + "KB";
		} else if (length < 1024)
			result = Long.toString(length) + "B";
		return result;
	}

	/**
	 * Called by the package manager with the size stats; it passes them to mHandler as message 1,
	 * ignoring the succeeded flag.
	 */
	class PkgSizeObserver extends IPackageStatsObserver.Stub
	{

		@Override
		public void onGetStatsCompleted(final PackageStats pStats,
				boolean succeeded)
		{

			Message msg = mHandler.obtainMessage(1);
			Bundle data = new Bundle();
			data.putParcelable(ATTR_PACKAGE_STATS, pStats);
			msg.setData(data);
			mHandler.sendMessage(msg);

		}

	};

	/**
	 * Shows the progress dialog pd; both the success and error callbacks dismiss it.
	 */
	private void doUpdateCheck()
	{
		pd.show();

		UpdateReq updateReq = new UpdateReq();
		// Sends the installed versionName so the server can compare it with its latest release.
		updateReq.setAppVersion(getVersion());
		UpdateReqJson updateReqJson = new UpdateReqJson();
		updateReqJson
				.setActionName("com.ixlaren.clcw.client.action.UpdateAction$update");
		updateReqJson.setParameters(updateReq);

		Gson gson = new Gson();
		String reqString = gson.toJson(updateReqJson);
		doUpdateCheckAction(reqString);

	}

	private void doUpdateCheckAction(String reqString)
	{
		try
		{
			ServerAdaptor.getInstance(getActivity()).doPostAction(reqString,
					new ServiceSyncListener()
					{

						@Override
						public void onSuccess(ActionResponse returnObject)
						{
							super.onSuccess(returnObject);

							pd.dismiss();
							Gson gson = new Gson();
							UpdateBean updateBean;
							
							try
							{
								// A parse failure or missing data is caught and printed, so no
								// update dialog appears. pd is already dismissed above by then.
								updateBean = gson.fromJson(returnObject
										.getData().toString(),
										new TypeToken<UpdateBean>()
										{
										}.getType());

								// UpdateManager receives the download path from the server
								// response.
								new UpdateManager(getActivity(), "",
										updateBean.getClientPath(), false)
										.checkUpdateInfo(1);

							} catch (Exception e)
							{
								e.printStackTrace();
							}
						}

						@Override
						public void onError(ActionResponse returnObject)
						{
							// Any error response is reported to the user as no newer version being
							// available.
							super.onError(returnObject);
							pd.dismiss();
							Toast.makeText(getActivity(), "无最新版本",
									Toast.LENGTH_SHORT).show();
						}

					});
		} catch (AppException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Returns the app's versionName, or "" if the package lookup fails.
	 */
	public String getVersion()
	{
		String appVersion = "";
		PackageManager manager = getActivity().getPackageManager();
		PackageInfo info;
		try
		{
			info = manager.getPackageInfo(getActivity().getPackageName(), 0);
			appVersion = info.versionName;
		} catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		return appVersion;
	}

	private void showShare()
	{
		// The share SDK is initialised on every share, immediately before the OnekeyShare is
		// built.
		ShareSDK.initSDK(getActivity());
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		// 分享时Notification的图标和文字
		oks.setNotification(R.drawable.ic_launcher, getString(R.string.app_name));
		// title标题
		oks.setTitle(getString(R.string.share));
		// titleUrl跳转链接
		oks.setTitleUrl("http://www.app-server.example");
		// text是分享文本
		oks.setText("常州本地人气最火爆的手机应用；\n在线人数最多、分享内容最多，常州最搞笑、最火热、最新鲜段子的集中地发现新奇发现爱，发现龙城新时代！常往常往安卓下载地址：http://shouji.360tpcdn.com/140716/57ea8143b1d0914c390703106c8381b5/com.ixlaren.clcw_7.apk");
		// imagePath是图片的本地路径
		oks.setImagePath("/sdcard/clcw/icon/icon.jpg");
		oks.setUrl("http://www.app-server.example");
		// comment是对这条分享的评论
		oks.setComment("评论");
		// site是分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl("http://www.app-server.example");

		// 启动分享GUI
		oks.show(getActivity());
	}

}
