/*
 * A serializable profile summary for a personal space page: nickname, photo, signature, and focus
 * and fan counts, all Strings that default to "".
 */
package com.ixlaren.clcw.home.bean;

import java.io.Serializable;

/**
 * 个人空间中的个人信息
 *
 */
public class PersonalSpaceInfoBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String nickname = "";// 昵称
	private String selfphoto = "";// 头像
	private String sign = "";// 签名
	private String focusnum = "";// 关注数
	private String fansnum = "";// 粉丝数

	public String getNickname() {
		return nickname;
	}

	public String getSelfphoto() {
		return selfphoto;
	}

	public String getSign() {
		return sign;
	}

	public String getFocusnum() {
		return focusnum;
	}

	public String getFansnum() {
		return fansnum;
	}

	/**
	 * The fan count is the only field with a setter. As a String, adjusting it means parsing it
	 * and writing the new text back.
	 */
	public void setFansnum(String fansnum) {
		this.fansnum = fansnum;
	}

}
