/*
 * Holds share settings given through its setters. show builds a Platform.ShareParams from the
 * title, text and url, and passes it to the platform that ShareSDK.getPlatform returns for the
 * given context.
 */
package com.ixlaren.clcw.sharessdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

/**
 * 一键分享：收集分享的内容，show时交给ShareSDK的平台分享
 *
 */
public class OnekeyShare {

	/**
	 * Starts false and is set only by disableSSOWhenAuthorize; no method turns it back off.
	 */
	private boolean disableSSO;
	private int notificationIcon;
	private String notificationTitle;
	private String title;
	private String titleUrl;
	private String text;
	private String imagePath;
	private String imageUrl;
	private String url;
	private String comment;
	private String site;
	private String siteUrl;

	//关闭sso授权
	public void disableSSOWhenAuthorize() {
		disableSSO = true;
	}

	//分享时Notification的图标和文字
	public void setNotification(int icon, String title) {
		notificationIcon = icon;
		notificationTitle = title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public void setSiteUrl(String siteUrl) {
		this.siteUrl = siteUrl;
	}

	//启动分享
	public void show(Context context) {
		// A new ShareParams on each call, so each show shares the values set at that moment.
		Platform.ShareParams params = new Platform.ShareParams();
		params.setTitle(title);
		params.setText(text);
		params.setUrl(url);
		ShareSDK.getPlatform(context).share(params);
	}
}
