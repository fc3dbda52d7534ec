/*
 * Drives the settings menu. Each row's click either opens another screen (introduction, common
 * questions, feedback, about, or a further settings screen), clears the image loader caches,
 * checks the server for a newer version, or opens the share dialog. On creation it shows the
 * installed version name and asks PackageManager, through reflection on getPackageSizeInfo, for
 * this package's sizes. The answer arrives in PkgSizeObserver, which forwards the PackageStats to
 * mHandler so the label is updated on the main thread. The version check posts an UpdateAction
 * request through ServerAdaptor and passes the returned client path to UpdateManager.
 */
package com.ixlaren.clcw.mine.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlaren.clcw.R;
import com.ixlaren.clcw.common.ActionResponse;
import com.ixlaren.clcw.common.AppException;
import com.ixlaren.clcw.common.BaseActivity;
import com.ixlaren.clcw.common.ServerAdaptor;
import com.ixlaren.clcw.common.ServiceSyncListener;
import com.ixlaren.clcw.common.UpdateManager;
import com.ixlaren.clcw.mine.bean.UpdateBean;
import com.ixlaren.clcw.mine.bean.req.UpdateReq;
import com.ixlaren.clcw.mine.bean.req.UpdateReqJson;
import com.ixlaren.clcw.sharessdk.onekeyshare.OnekeyShare;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.lang.reflect.Method;

public class ClCWHelpActivity extends BaseActivity {

	/**
	 * Bundle key under which PkgSizeObserver passes the PackageStats to mHandler.
	 */
	private static final String ATTR_PACKAGE_STATS = "PackageStats";
	private Gson gson;
	/**
	 * Reused by every navigation click; it only holds the last intent that was started.
	 */
	private Intent mIntent;
	private TextView versionTv;// 当前版本
	/**
	 * Filled with the data size when the stats callback arrives, and set to 0B after a cache
	 * clear.
	 */
	private TextView infosize;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		View appView = getLayoutInflater().inflate(
				R.layout.activity_clcwsetting, null);
		appMainView.addView(appView, layoutParams);

		setTitleText("设置");
		showTitleLeftButton();

		View itemYYJS = appView.findViewById(R.id.itemYYJS); // 应用介绍
		View itemCJWT = appView.findViewById(R.id.itemCJWT); // 常见问题
		View itemYJFK = appView.findViewById(R.id.itemYJFK); // 意见反馈
		View itemGYWM = appView.findViewById(R.id.itemGYWM); // 关于我们
		View itemSZ = appView.findViewById(R.id.itemSZ); // 清除缓存
		View itemBZ = appView.findViewById(R.id.itemBZ);
		View itemGX = appView.findViewById(R.id.itemGX); // 版本更新
		View itemYJFX = appView.findViewById(R.id.itemYJFX); // 一键分享

		itemYYJS.setOnClickListener(this);
		itemCJWT.setOnClickListener(this);
		itemYJFK.setOnClickListener(this);
		itemGYWM.setOnClickListener(this);
		itemSZ.setOnClickListener(this);
		itemBZ.setOnClickListener(this);
		itemGX.setOnClickListener(this);
		itemYJFX.setOnClickListener(this);

		infosize = (TextView) appView.findViewById(R.id.infosize);
		versionTv = (TextView) appView.findViewById(R.id.version_tv);
		versionTv.setText("当前版本：" + getVersion());

		// The size query is asynchronous; infosize keeps its layout text until mHandler receives
		// message 1.
		getpkginfo("com.ixlaren.clcw");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// 应用介绍
		case R.id.itemYYJS:

			mIntent = new Intent(this, IntruductionActivity.class);
			startActivity(mIntent);
			break;
		// 常见问题
		case R.id.itemCJWT:
			mIntent = new Intent(this, AlawayQuestionActivity.class);
			startActivity(mIntent);
			break;
		// 意见反馈
		case R.id.itemYJFK:
			mIntent = new Intent(this, FeedBackActivity.class);
			startActivity(mIntent);
			break;
     	// 关于我们
		case R.id.itemGYWM:
			mIntent = new Intent(this, AboutUsActivity.class);
			startActivity(mIntent);
			break;
		// 清除缓存
		case R.id.itemSZ:

			// Clears the image loader's disk and memory caches; the size label is then set to 0B
			// directly instead of being queried again.
			ImageLoader.getInstance().clearDiscCache();
            ImageLoader.getInstance().clearMemoryCache();
            ProgressDialog clearing = ProgressDialog.show(this, "提示", "正在清除缓存，请稍后...");
            clearing.cancel();
            Toast.makeText(this, "清除成功", Toast.LENGTH_SHORT).show();
            infosize.setText("缓存大小：0B");
			break;
		case R.id.itemBZ:
			// This item opens the reading settings (text size, pictures, switches).
			mIntent = new Intent(this, SettingActivity.class);
			startActivity(mIntent);
			break;
		// 版本更新
		case R.id.itemGX:
			doUpdateCheck();
			break;
		// 一键分享
		case R.id.itemYJFX:
			showShare();
			break;
		case R.id.top_left_btn_image:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Created during construction on the main thread, so handleMessage runs there and may update
	 * infosize. Only what == 1 is handled.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String infoString = "";
				PackageStats newPs = msg.getData().getParcelable(
						ATTR_PACKAGE_STATS);
				// A null stats object leaves the label empty. Otherwise only dataSize is shown;
				// for example, 1536 bytes gives "数据大小: 1.50KB".
				if (newPs != null) {

					infoString = "数据大小: " + formatFileSize(newPs.dataSize);
				}
				infosize.setText(infoString);
				break;
			}
		}
	};

	/**
	 * Deletes the direct children of a directory. A nested subdirectory is removed only if it is
	 * already empty, because File.delete fails on non-empty directories.
	 */
	void deleteFilesByDirectory(File directory) {
		if (directory != null && directory.exists() && directory.isDirectory()) {
			for (File item : directory.listFiles()) {
				item.delete();
			}
		}
	}

	/**
	 * getPackageSizeInfo is hidden from the public Android API, so it is looked up by reflection.
	 * Any failure is printed and leaves the size label unfilled.
	 */
	public void getpkginfo(String pkg) {
		PackageManager pm = getPackageManager();

		try {
			Method getPackageSizeInfo = pm.getClass().getMethod(
					"getPackageSizeInfo", String.class, IPackageStatsObserver.class);
			getPackageSizeInfo.invoke(pm, pkg, new PkgSizeObserver());

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Called back by the package manager off the main thread, so it only packs the stats into a
	 * message for mHandler instead of touching views. The succeeded flag is not checked.
	 */
	class PkgSizeObserver extends IPackageStatsObserver.Stub {

		/***
		 * 回调函数，
		 * 
		 * @param pStats
		 *            ，返回数据封装在PackageStats对象中
		 * @param succeeded
		 *            代表回调成功
		 */
		@Override
		public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {

			Message msg = mHandler.obtainMessage(1);
			Bundle data = new Bundle();
			data.putParcelable(ATTR_PACKAGE_STATS, pStats);
			msg.setData(data);
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * Picks the largest 1024-based unit the size reaches, divides as a float, appends "000" and
	 * cuts two characters past the decimal point, so it truncates rather than rounds. For example,
	 * 1536 gives 1.5, then "1.5000", then "1.50KB"; 3000000 gives 2.861…, then "2.86MB"; 512 gives
	 * "512B".
	 */
	public static String formatFileSize(long size) {
		String fileSizeString = null;
		int index = 0;

		if (size >= 1024 * 1024 * 1024) {
			index = String.valueOf(size / (float) (1024 * 1024 * 1024))
					.indexOf(".");
			fileSizeString = (size / (float) (1024 * 1024 * 1024) + "000")
					.substring(0, index + 3)
					+ "GB";
		} else if (size >= 1024 * 1024) {
			index = String.valueOf(size / (float) (1024 * 1024)).indexOf(".");
			fileSizeString = (size / (float) (1024 * 1024) + "000")
					.substring(0, index + 3)
					+ "MB";
		} else if (size >= 1024) {
			index = String.valueOf(size / (float) (1024)).indexOf(".");
			fileSizeString = (size / (float) (1024) + "000").substring(0,
					index + 3)
					+ "KB";
		} else if (size < 1024) {
			fileSizeString = Long.toString(size) + "B";
		}
		return fileSizeString;
	}

	/**
	 * 版本更新
	 */
	private void doUpdateCheck() {
		pd.show();
		UpdateReq updateReq = new UpdateReq();
		// The installed version name from getVersion becomes the request's appVersion.
		updateReq.setAppVersion(getVersion());
		UpdateReqJson updateReqJson = new UpdateReqJson();
		updateReqJson
				.setActionName("com.ixlaren.clcw.client.action.UpdateAction$update");
		updateReqJson.setParameters(updateReq);
		Gson gson = new Gson();
		String reqString = gson.toJson(updateReqJson);
		doUpdateCheckAction(reqString);
	}

	private void doUpdateCheckAction(String reqString) {
		try {
			ServerAdaptor.getInstance(this).doPostAction(reqString,
					new ServiceSyncListener() {
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
							// Success means an update is offered: the parsed client path goes to
							// UpdateManager. A parse error or null data is only printed, with
							// nothing shown to the user.
							pd.dismiss();
							Gson gson = new Gson();
							try {
								UpdateBean updateBean = gson
										.fromJson(returnObject.getData()
												.toString(),
												new TypeToken<UpdateBean>() {
												}.getType());
								new UpdateManager(ClCWHelpActivity.this, "",
										updateBean.getClientPath(), false)
										.checkUpdateInfo(1);

							} catch (Exception e) {
								e.printStackTrace();
							}

						}

						// An error response is shown to the user as "no newer version".
						public void onError(ActionResponse returnObject) {
							super.onError(returnObject);
							pd.dismiss();
							Toast.makeText(ClCWHelpActivity.this, "无最新版本",
									Toast.LENGTH_SHORT).show();
						}
					});

		} catch (AppException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the versionName from this package's PackageInfo, or an empty string if the package
	 * lookup throws NameNotFoundException.
	 */
	public String getVersion() {
		String appVersion = "";
		PackageManager manager = this.getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			appVersion = info.versionName; // 版本名
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return appVersion;
	}
	
	private void showShare() {
		// The share SDK is initialised on every call, before the one-key share dialog is built and
		// shown.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		//关闭sso授权
		oks.disableSSOWhenAuthorize(); 

		// 分享时Notification的图标和文字
		oks.setNotification(R.drawable.ic_launcher, getString(R.string.app_name));
		// title标题
		oks.setTitle(getString(R.string.share));
		// titleUrl是标题的网络链接
		oks.setTitleUrl("http://www.product.example");
		// text是分享文本
		oks.setText("常州本地人气最火爆的手机应用；\n在线人数最多、分享内容最多，" +
				"常州最搞笑、最火热、最新鲜段子的集中地发现新奇发现爱，发现龙城新时代！" +
				"常往常往安卓下载地址：http://shouji.360tpcdn.com/140716/57ea8143b1d0914c390703106c8381b5/com.ixlaren.clcw_7.apk");
		// imagePath是图片的本地路径
		oks.setImagePath("/sdcard/clcw/icon/icon.jpg");
		oks.setUrl("http://www.product.example");
		// comment是对这条分享的评论
		oks.setComment("评论");
		// site是分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl("http://www.product.example");
		// 启动分享GUI
		oks.show(this);
	}
}
