/*
 * Saves the downloaded navigation result to the local ORMLite database and reads it back. The
 * constructor takes both DAOs from the application-wide database helper. saveNavBean writes the
 * channel and label lists, and getNavBean rebuilds a new NavBean from the stored rows.
 */
package com.ixlaren.clcw.navigation.ormlitedb;

import android.content.Context;

import com.ixlaren.clcw.MyApplication;
import com.ixlaren.clcw.navigation.bean.ChannelBean;
import com.ixlaren.clcw.navigation.bean.LabelBean;
import com.ixlaren.clcw.navigation.bean.NavBean;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 将导航的结果保存在本地
 *
 */
public class SaveNavBeanService {
	private Dao<ChannelBean, String> channelDao;
	private Dao<LabelBean, String> labelDao;

	public SaveNavBeanService(Context context) {
		channelDao = MyApplication.getDatabaseHelper().getChannelDao();
		labelDao = MyApplication.getDatabaseHelper().getLabelDao();
	}
	
	public void saveNavBean(NavBean navBean){
		List<ChannelBean> channelBeans = navBean.getJokesType();
		List<LabelBean> labelBeans = navBean.getLabel();
		
		//每次下载后都保存最新的
		try {
			// Only labels are cleared before writing, so stored labels match the latest download
			// exactly. Channels are never deleted, so a channel missing from a new download stays
			// stored.
			labelDao.deleteBuilder().delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		for(int i=0; i < channelBeans.size(); i++){
			try {
				// Each row is upserted in its own try, so a failing row is logged and the loop
				// moves on to the next.
				channelDao.createOrUpdate(channelBeans.get(i));
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		
		for(int i=0; i < labelBeans.size(); i++){
			try {
				labelDao.createOrUpdate(labelBeans.get(i));
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		
	}
	
	public NavBean getNavBean(){
		List<ChannelBean> channelBeans = new ArrayList<ChannelBean>();
		List<LabelBean> labelBeans = new ArrayList<LabelBean>();
		NavBean navBean = new NavBean();
		try {
			// If a query throws, a list keeps its empty default, and a label failure still keeps
			// the channels already read, so callers get empty lists instead of an exception.
			channelBeans = channelDao.queryBuilder().query();
			labelBeans = labelDao.queryBuilder().query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		navBean.setJokesType(channelBeans);
		navBean.setLabel(labelBeans);
		return navBean;
	}
}
