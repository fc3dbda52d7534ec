/*
 * Request parameters for advertisements: a user id, link place and link type codes as strings, and
 * an int count.
 */
package com.ixlaren.clcw.home.bean.req;

import java.io.Serializable;

public class AdvertReq implements Serializable{
	
	private String userid = "";
	/**
	 * 链接地址 1、正文截屏、关于和设置
	 */
	private String linkPlace="";
	/**
	 * 链接类型 1、笑话列表 2、网页
	 */
	private String linkage="";
	/**
	 * 打开次数
	 */
	private int pages = 0;
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getLinkPlace() {
		return linkPlace;
	}
	public void setLinkPlace(String linkPlace) {
		this.linkPlace = linkPlace;
	}
	public String getLinkage() {
		return linkage;
	}
	public void setLinkage(String linkage) {
		this.linkage = linkage;
	}
	/**
	 * Defaults to 0; the int is stored as is with no range check, so a negative value passes
	 * through.
	 */
	public int getPages() {
		return pages;
	}
	public void setPages(int pages) {
		this.pages = pages;
	}

	
}
