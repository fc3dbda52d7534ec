/*
 * Static helpers shared by the screens: a login gate that opens LoginActivity when no user id is
 * set, dp-to-pixel and screen-width lookups, a network check, a timestamp for file names, and
 * writing text into a clcw folder on external storage.
 */
package com.ixlaren.clcw.common;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.ixlaren.clcw.MyApplication;
import com.ixlaren.clcw.mine.activity.LoginActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 工具方法
 *
 */
public class AppUtils {

	/**
	 * 已登录返回true；未登录时弹登录框并返回false
	 */
	public static boolean configLogin(Context context) {
		// Being logged in is judged only by a non-empty userid on the shared loginBean.
		if (!"".equals(MyApplication.loginBean.getUserid())) {
			return true;
		}
		Intent intent = new Intent(context, LoginActivity.class);
		// Starting an activity from a context that is not an activity needs
		// FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof android.app.Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
		return false;
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel. For example, 3dp at density
		// 1.5 gives 4.5 + 0.5 = 5.0, so 5 instead of 4.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int getWidthPixels(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static boolean isNetWorkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// With no active network the info is null, and the method returns false.
		return info != null && info.isConnected();
	}

	/**
	 * 当前时间，用作文件名
	 */
	public static String getStringToday() {
		// Fourteen digits with one-second resolution, so two calls in the same second give the
		// same name.
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
	}

	/**
	 * 把文本写到SD卡的clcw目录下
	 */
	public static void saveStringToSDCard(String fileName, String text) throws IOException {
		File dir = new File(Environment.getExternalStorageDirectory(), "clcw");
		// mkdirs does nothing when the folder already exists.
		dir.mkdirs();
		// A file with the same name is overwritten.
		FileOutputStream out = new FileOutputStream(new File(dir, fileName));
		out.write(text.getBytes("UTF-8"));
		out.close();
	}
}
