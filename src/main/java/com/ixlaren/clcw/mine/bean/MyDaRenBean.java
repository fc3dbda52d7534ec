/*
 * A serializable user entry in the expert list. Only isFocus has a setter, so the follow state is
 * the one value that can change here.
 */
package com.ixlaren.clcw.mine.bean;

import java.io.Serializable;

/**
 * 达人列表中的用户
 *
 */
public class MyDaRenBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String userid = "";
	private String nickName = "";
	private String sign = "";
	private String fansnum = "";// 粉丝数
	private String selfphoto = "";// 头像路径
	/**
	 * Uses "2" for followed and "3" for not followed, which is not the coding MyFocusBean uses.
	 */
	private String isFocus = "";// "2"已关注，"3"未关注

	public String getUserid() {
		return userid;
	}
	public String getNickName() {
		return nickName;
	}
	public String getSign() {
		return sign;
	}
	public String getFansnum() {
		return fansnum;
	}
	public String getSelfphoto() {
		return selfphoto;
	}
	public String getIsFocus() {
		return isFocus;
	}
	public void setIsFocus(String isFocus) {
		this.isFocus = isFocus;
	}
}
