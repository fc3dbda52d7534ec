/*
 * Sets up an OrmLite SQLite helper for four bean tables and hands out one cached DAO per table.
 * onCreate creates the JokeBeanContent, AttachmentUrlBean, ChannelBean and LabelBean tables. Each
 * getter builds its DAO on its first call and then reuses it. Database handles are opened from the
 * file named by the static DATABASE_PATH, not from DATABASE_NAME, so that path has to be assigned
 * before any DAO or database is used.
 */
package com.ixlaren.clcw.common.databaseHelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ixlaren.clcw.home.bean.AttachmentUrlBean;
import com.ixlaren.clcw.home.bean.JokeBeanContent;
import com.ixlaren.clcw.navigation.bean.ChannelBean;
import com.ixlaren.clcw.navigation.bean.LabelBean;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.io.File;
import java.io.InputStream;
import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper{
	private static final String DATABASE_NAME="hh.db3";
	private static final int DATABASE_VERSION=1;
	/**
	 * Shared by every instance and settable from outside. Both database getters pass it straight
	 * to SQLiteDatabase.openDatabase, so it must hold the full file path first.
	 */
	public static String DATABASE_PATH = "";
	private Context mContext;
	/**
	 * Lazily filled DAO caches, one per table. Each stays null until its getter runs and getDao
	 * succeeds.
	 */
	private Dao<JokeBeanContent, String> jokeDao=null;
	private Dao<AttachmentUrlBean, String> attachmentDao=null;
	private Dao<ChannelBean, String> channelDao=null;
	private Dao<LabelBean, String> labelDao=null;
	
	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME,null,DATABASE_VERSION);
	}

	/**
	 * Opens a new read-write handle on each call instead of reusing one.
	 */
	public synchronized SQLiteDatabase getWritableDatabase() {
		return SQLiteDatabase.openDatabase(DATABASE_PATH, null, SQLiteDatabase.OPEN_READWRITE);
	}
	/**
	 * Read-only counterpart that opens the same DATABASE_PATH file.
	 */
	public synchronized SQLiteDatabase getReadableDatabase() {
		return SQLiteDatabase.openDatabase(DATABASE_PATH, null, SQLiteDatabase.OPEN_READONLY);
	}
	/**
	 * The remaining constructors hand their arguments straight to OrmLite. They allow a different
	 * name, cursor factory, version, or a table config given as a resource id, file or stream.
	 */
	public DatabaseHelper(Context context, String databaseName,
			SQLiteDatabase.CursorFactory factory, int databaseVersion) {
		super(context, databaseName, factory, databaseVersion);
	}

	public DatabaseHelper(Context context, String databaseName,
			SQLiteDatabase.CursorFactory factory, int databaseVersion, int configFileId) {
		super(context, databaseName, factory, databaseVersion, configFileId);
	}

	public DatabaseHelper(Context context, String databaseName,
			SQLiteDatabase.CursorFactory factory, int databaseVersion, File configFile) {
		super(context, databaseName, factory, databaseVersion, configFile);
	}

	public DatabaseHelper(Context context, String databaseName,
			SQLiteDatabase.CursorFactory factory, int databaseVersion, InputStream configStream) {
		super(context, databaseName, factory, databaseVersion, configStream);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try{
			System.out.println("创建表");
			TableUtils.createTable(connectionSource,JokeBeanContent.class);
			TableUtils.createTable(connectionSource,AttachmentUrlBean.class);
			TableUtils.createTable(connectionSource,ChannelBean.class);
			TableUtils.createTable(connectionSource,LabelBean.class);
		}catch(SQLException ex){
			ex.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource,
			int oldVersion, int newVersion) {
	}
	

	/**
	 * Builds the DAO through getDao on the first call and caches it. If getDao throws, the trace
	 * is printed, null is returned, and the next call tries again. The other three getters follow
	 * the same pattern.
	 */
	public Dao<JokeBeanContent, String> getJokeDao()
	{
		if (jokeDao==null)
		{
			try
			{
				jokeDao=getDao(JokeBeanContent.class);
			}catch(SQLException ex)
			{
				ex.printStackTrace();
			}
		}
		return jokeDao;
	}
	public Dao<AttachmentUrlBean, String> getAttachmentDao()
	{
		if (attachmentDao==null)
		{
			try
			{
				attachmentDao=getDao(AttachmentUrlBean.class);
			}catch(SQLException ex)
			{
				ex.printStackTrace();
			}
		}
		return attachmentDao;
	}
	public Dao<ChannelBean, String> getChannelDao()
	{
		if (channelDao==null)
		{
			try
			{
				channelDao=getDao(ChannelBean.class);
			}catch(SQLException ex)
			{
				ex.printStackTrace();
			}
		}
		return channelDao;
	}
	public Dao<LabelBean, String> getLabelDao()
	{
		if (labelDao==null)
		{
			try
			{
				labelDao=getDao(LabelBean.class);
			}catch(SQLException ex)
			{
				ex.printStackTrace();
			}
		}
		return labelDao;
	}
	@Override
	public void close() {
	super.close();
	}

}
