/*
 * Static getters and setters over one private preferences file named clcw_info. Each setter opens
 * an editor and commits synchronously. Each getter returns a fixed default when the key is
 * missing: an empty string for text, 0 for the int settings, and false for the flags.
 */
package com.ixlaren.clcw.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存登录信息、笑话更新时间和设置
 *
 */
public class SharedPreferencesUtils {

	private static final String NAME = "clcw_info";

	/**
	 * Looked up on every call; the framework hands back the same preferences object for the same
	 * name.
	 */
	private static SharedPreferences getSp(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static String getUserName(Context context) {
		return getSp(context).getString("userName", "");
	}

	public static void saveUserName(Context context, String userName) {
		// commit writes on the calling thread before it returns.
		getSp(context).edit().putString("userName", userName).commit();
	}

	public static String getPassword(Context context) {
		return getSp(context).getString("password", "");
	}

	public static void savePasswrod(Context context, String password) {
		getSp(context).edit().putString("password", password).commit();
	}

	/**
	 * Stored as plain text in whatever format the caller passes.
	 */
	public static String getJokeUpdataTime(Context context) {
		return getSp(context).getString("jokeUpdataTime", "");
	}

	public static void setJokeUpdataTime(Context context, String time) {
		getSp(context).edit().putString("jokeUpdataTime", time).commit();
	}

	//字体大小：0小，1中，2大
	public static int getTextSize(Context context) {
		// With no saved value the result is 0, which is small on the scale above.
		return getSp(context).getInt("textSize", 0);
	}

	public static void setTextSize(Context context, int textSize) {
		getSp(context).edit().putInt("textSize", textSize).commit();
	}

	//自动下载图片：0从不，1仅WIFI，2总是
	public static int getZDXZTP(Context context) {
		// With no saved value the result is 0, which is never on the scale above.
		return getSp(context).getInt("ZDXZTP", 0);
	}

	public static void setZDXZTP(Context context, int value) {
		getSp(context).edit().putInt("ZDXZTP", value).commit();
	}

	/**
	 * This flag and the ones below default to false when they have never been saved.
	 */
	public static boolean getZFSCC(Context context) {
		return getSp(context).getBoolean("ZFSCC", false);
	}

	public static void setZFSCC(Context context, boolean value) {
		getSp(context).edit().putBoolean("ZFSCC", value).commit();
	}

	public static boolean getBCLLJD(Context context) {
		return getSp(context).getBoolean("BCLLJD", false);
	}

	public static void setBCLLJD(Context context, boolean value) {
		getSp(context).edit().putBoolean("BCLLJD", value).commit();
	}

	public static boolean getLXK(Context context) {
		return getSp(context).getBoolean("LXK", false);
	}

	public static void setLXK(Context context, boolean value) {
		getSp(context).edit().putBoolean("LXK", value).commit();
	}

	public static boolean getFWIFI(Context context) {
		return getSp(context).getBoolean("FWIFI", false);
	}

	public static void setFWIFI(Context context, boolean value) {
		getSp(context).edit().putBoolean("FWIFI", value).commit();
	}
}
