/*
 * Application subclass that starts the image loader with its default configuration and Frontia
 * when the process starts. It also holds process-wide static state: the current login, the
 * credentials used to log in again, and a database helper that other code stores and reads through
 * the static accessors.
 */
package com.ixlaren.clcw;

import android.app.Application;

import com.baidu.frontia.Frontia;
import com.ixlaren.clcw.common.databaseHelper.DatabaseHelper;
import com.ixlaren.clcw.mine.bean.LoginBean;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class MyApplication extends Application {

	//当前登录的用户，未登录时userid为""
	public static LoginBean loginBean = new LoginBean();

	//登录的密码和用户名，用于重新登录
	public static String password;
	public static String userName;

	/**
	 * Null until setDatabaseHelper is called, and getDatabaseHelper returns whatever was set last.
	 */
	private static DatabaseHelper databaseHelper;

	private static final String FRONTIA_API_KEY = "YOUR_FRONTIA_API_KEY";

	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		Frontia.init(this, FRONTIA_API_KEY);
	}

	public static DatabaseHelper getDatabaseHelper() {
		return databaseHelper;
	}

	public static void setDatabaseHelper(DatabaseHelper helper) {
		databaseHelper = helper;
	}
}
