/*
 * A serializable user entry in the follow and fan lists. Only isFocus has a setter, so the follow
 * state is the one value that can change here.
 */
package com.ixlaren.clcw.mine.bean;

import java.io.Serializable;

/**
 * 我的关注、我的粉丝列表中的用户
 *
 */
public class MyFocusBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String userid = "";
	private String nickName = "";
	private String sign = "";
	private String fans = "";// 粉丝数
	private String selfPhoto = "";// 头像路径
	/**
	 * Here "1" is followed and "2" is not, while in MyDaRenBean "2" means followed, so the same
	 * string means opposite states in the two beans.
	 */
	private String isFocus = "";// "1"已关注，"2"未关注

	public String getUserid() {
		return userid;
	}
	public String getNickName() {
		return nickName;
	}
	public String getSign() {
		return sign;
	}
	public String getFans() {
		return fans;
	}
	public String getSelfPhoto() {
		return selfPhoto;
	}
	public String getIsFocus() {
		return isFocus;
	}
	public void setIsFocus(String isFocus) {
		this.isFocus = isFocus;
	}
}
