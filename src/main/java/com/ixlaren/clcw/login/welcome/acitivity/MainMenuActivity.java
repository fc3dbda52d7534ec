/*
 * Chooses the first screen of the app at launch. On create it reads a first-launch flag from the
 * "basic_info" preferences, prepares an SQLite file on external storage (skipped when the release
 * string is "4.0.4"), writes the icon drawable out as a file, and registers an ORMLite helper with
 * MyApplication. It then hands off to the welcome pager on first launch or to StartActivity
 * otherwise, finishing itself in both cases. createDataBase assigns the static
 * DatabaseHelper.DATABASE_PATH before OpenHelperManager obtains the helper.
 */
package com.ixlaren.clcw.login.welcome.acitivity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;

import com.google.gson.Gson;
import com.ixlaren.clcw.MyApplication;
import com.ixlaren.clcw.R;
import com.ixlaren.clcw.common.databaseHelper.DatabaseHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MainMenuActivity extends Activity {
	private Intent intent;
	private boolean isFirst = false;
	private SharedPreferences sf;
	private Gson gson;
	private String flag = "1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		intent = new Intent();
		sf = getSharedPreferences("basic_info", 0);
		// A missing key means the flag was never stored, so the default true treats the launch as
		// the first one.
		isFirst = sf.getBoolean("isFirstLoginApp", true);

		// With release "4.0.4" this activity neither creates the database file nor assigns
		// DatabaseHelper.DATABASE_PATH.
		if (!(Build.VERSION.RELEASE.equals("4.0.4"))) {
			createDataBase();
		}
		createIcon();
		// 创建数据库
		MyApplication.setDatabaseHelper(OpenHelperManager.getHelper(this,
				DatabaseHelper.class));

		isFirstLoginApp();
	}

	@SuppressWarnings("unused")
	public boolean isFirstLoginApp() {
		if (isFirst) {
			SharedPreferences.Editor editor = sf.edit();
			intent.setClass(this, MoaWelcomeActivity.class);
			this.startActivity(intent);
			editor.putBoolean("isFirstLoginApp", false);
			editor.commit();
			this.finish();
		} else {
			intent.setClass(this, StartActivity.class);
			this.startActivity(intent);
			this.finish();
			return false;
		}
		return false;
	}

	/**
	 * Builds <external storage>/clcw/clcw.db3, creating the folder when needed. Only if that file
	 * does not exist yet does it open the file and run the helper's onCreate on it, closing the
	 * connection afterwards.
	 */
	private void createDataBase() {
		String DATABASE_PATH;
		// 获取外部存储
		File m_sdcardFile = Environment.getExternalStorageDirectory();
		DATABASE_PATH = m_sdcardFile.getAbsolutePath() + File.separator
				+ "clcw";
		File pathFile = new File(DATABASE_PATH);
		// 判断文件夹是否存在，如果不存在则新建文件夹
		if (!pathFile.exists()) {
			pathFile.mkdirs();
		}
		DATABASE_PATH = pathFile.getAbsolutePath() + File.separator + "clcw"
				+ ".db3";
		// Assigned on every call, even when the file already exists.
		DatabaseHelper.DATABASE_PATH = DATABASE_PATH;
		File dbFile = new File(DATABASE_PATH);
		if (!dbFile.exists()) {
			SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(
					DATABASE_PATH, null);
			DatabaseHelper helper = new DatabaseHelper(this);
			helper.onCreate(db);
			db.close();
		}
	}

	/**
	 * Decodes the bundled icon and writes it to clcw/icon/icon.jpg on external storage, deleting
	 * any earlier copy first so the file is recreated on each launch.
	 */
	private void createIcon() {
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon);
		String path = Environment.getExternalStorageDirectory().getPath()
				+ File.separator + "clcw/icon/";
		File file = new File(path + File.separator + "icon" + ".jpg");
		if (file.exists()) {
			file.delete();
		}
		File dir = new File(path);

		if (!dir.exists()) {
			new File(path).mkdirs();
		}
		try {
			file.createNewFile();
			FileOutputStream fos = new FileOutputStream(file);
			// The quality argument has no effect for the lossless PNG format.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
			fos.close();
			// 调用下面的方法清空bitmap占用的内存
			bitmap.recycle();
		} catch (IOException e) {
			// On an IOException the trace is printed and startup continues; the recycle call below
			// the write is skipped in that case.
			e.printStackTrace();
		}
		System.gc();
	}
}
