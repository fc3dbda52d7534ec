/*
 * Version update flow. checkUpdate posts the app's versionName to the server. On success it hands
 * the reply to the caller's listener, reads the download path from the data, and builds an
 * UpdateManager that shows a notice dialog. Choosing download opens a progress dialog and starts a
 * background thread that streams the file to clcw/clcw.apk on external storage. The thread posts
 * progress, completion or failure to a Handler, which updates the bar, starts the installer or
 * shows a toast. Cancel sets interceptFlag, which stops the copy loop and skips the install.
 */
package com.ixlaren.clcw.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlaren.clcw.R;
import com.ixlaren.clcw.mine.bean.UpdateBean;
import com.ixlaren.clcw.mine.bean.req.UpdateReq;
import com.ixlaren.clcw.mine.bean.req.UpdateReqJson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新：提示有新版本，下载安装包并打开安装
 *
 */
public class UpdateManager {

	/**
	 * Message codes the download thread sends to mHandler.
	 */
	private static final int DOWN_UPDATE = 1;
	private static final int DOWN_OVER = 2;
	private static final int DOWN_FAILED = 3;

	private Context mContext;

	//更新说明，""时用默认的提示
	private String updateMsg;

	//安装包的下载地址
	private String apkUrl;

	private AlertDialog downloadDialog;
	private ProgressBar mProgress;
	/**
	 * Percent from 0 to 100, written by the download thread and read by the handler.
	 */
	private int progress;

	//取消下载
	private boolean interceptFlag = false;

	/**
	 * A fixed path, so each download overwrites the previous file.
	 */
	private String saveFileName = Environment.getExternalStorageDirectory() + "/clcw/clcw.apk";

	/**
	 * Created without a Looper argument, so it is bound to the looper of the thread that builds
	 * this UpdateManager, and its UI work runs there.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWN_UPDATE:
				mProgress.setProgress(progress);
				break;
			case DOWN_OVER:
				downloadDialog.dismiss();
				installApk();
				break;
			case DOWN_FAILED:
				downloadDialog.dismiss();
				Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	/**
	 * isForce：调用方都传false，不强制更新
	 */
	public UpdateManager(Context context, String updateMsg, String apkUrl, boolean isForce) {
		this.mContext = context;
		this.updateMsg = updateMsg;
		this.apkUrl = apkUrl;
	}

	/**
	 * 弹出有新版本的提示框
	 */
	public void checkUpdateInfo(int type) {
		showNoticeDialog();
	}

	private void showNoticeDialog() {
		// An empty updateMsg uses the updateMsg string resource as the dialog text.
		new AlertDialog.Builder(mContext)
				.setTitle(R.string.updatetitle)
				.setMessage("".equals(updateMsg) ? mContext.getString(R.string.updateMsg) : updateMsg)
				.setPositiveButton(R.string.down, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						showDownloadDialog();
					}
				}).setNegativeButton(R.string.later, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	private void showDownloadDialog() {
		View v = LayoutInflater.from(mContext).inflate(R.layout.progress, null);
		mProgress = (ProgressBar) v.findViewById(R.id.progress);
		downloadDialog = new AlertDialog.Builder(mContext)
				.setTitle(R.string.updatetitle)
				.setView(v)
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// This only sets the flag. The loop checks it before each read, so the
						// current buffer is still written.
						interceptFlag = true;
					}
				}).create();
		downloadDialog.show();
		// The download runs on its own thread, and its results come back through mHandler.
		new Thread(mdownApkRunnable).start();
	}

	//下载安装包
	private Runnable mdownApkRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl).openConnection();
				conn.connect();
				// getContentLength returns -1 when the server sends no length, and progress then
				// stays at 0.
				int length = conn.getContentLength();
				InputStream is = conn.getInputStream();
				File apkFile = new File(saveFileName);
				// Creates the clcw folder if it is missing.
				apkFile.getParentFile().mkdirs();
				FileOutputStream fos = new FileOutputStream(apkFile);
				int count = 0;
				byte buf[] = new byte[1024];
				int numread;
				while (!interceptFlag && (numread = is.read(buf)) > 0) {
					count += numread;
					// For example, 512000 of 1024000 bytes gives (0.5 * 100) = 50.
					progress = length > 0 ? (int) (((float) count / length) * 100) : 0;
					// One message is sent per buffer read, and the handler shows whatever progress
					// holds at that moment.
					mHandler.sendEmptyMessage(DOWN_UPDATE);
					fos.write(buf, 0, numread);
				}
				fos.close();
				is.close();
				// A cancelled download keeps the partial file and does not start the installer.
				if (!interceptFlag) {
					mHandler.sendEmptyMessage(DOWN_OVER);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception in connecting, reading or writing closes the dialog and shows the
				// failure toast.
				mHandler.sendEmptyMessage(DOWN_FAILED);
			}
		}
	};

	//打开安装
	private void installApk() {
		File apkfile = new File(saveFileName);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// A file Uri with the package-archive MIME type asks the system installer to open the
		// file.
		intent.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
		// NEW_TASK lets the installer start even when mContext is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}

	/**
	 * 检测更新：以本应用的版本号请求UpdateAction$update。应答成功即有新版本，弹更新框；
	 * 否则（无新版本）交给listener的onError。listener先收到应答
	 */
	public static void checkUpdate(final Context context, final ServiceSyncListener listener)
			throws AppException {
		// If the package lookup fails, appVersion keeps its empty initial value and is sent as is.
		String appVersion = "";
		try {
			appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		UpdateReq updateReq = new UpdateReq();
		updateReq.setAppVersion(appVersion);
		UpdateReqJson updateReqJson = new UpdateReqJson();
		// The server action is picked by this name inside the JSON body, and the version is its
		// parameter.
		updateReqJson.setActionName("com.ixlaren.clcw.client.action.UpdateAction$update");
		updateReqJson.setParameters(updateReq);
		ServerAdaptor.getInstance(context).doPostAction(new Gson().toJson(updateReqJson),
				new ServiceSyncListener() {
					@Override
					public void onSuccess(ActionResponse returnObject) {
						super.onSuccess(returnObject);
						// The caller's listener runs before the reply is parsed and the dialog is
						// built.
						listener.onSuccess(returnObject);
						// data is turned back into text, parsed as JSON into UpdateBean, and its
						// client path becomes the download URL.
						UpdateBean updateBean = new Gson().fromJson(returnObject.getData().toString(),
								new TypeToken<UpdateBean>() {
								}.getType());
						new UpdateManager(context, "", updateBean.getClientPath(), false).checkUpdateInfo(1);
					}

					@Override
					public void onError(ActionResponse returnObject) {
						super.onError(returnObject);
						// The caller's onError runs after super.onError has passed the message to
						// setProgressMessage.
						listener.onError(returnObject);
					}
				});
	}
}
