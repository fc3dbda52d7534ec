/*
 * A write-only profile update. Unlike the other request beans its fields start as null, so a field
 * that is never set stays null, while an empty string is a real value.
 */
package com.ixlaren.clcw.mine.bean.req;

import java.io.Serializable;

/**
 * 修改用户信息请求：各字段默认为null，只发送页面设置了的字段
 */
public class ModifyUserInfoReq implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userid;
	private String nickname;
	private String sex;
	private String location;
	/**
	 * Coordinates are Strings, so the caller formats the numbers before setting them.
	 */
	private String longitude;
	private String latitude;
	private String sign;
	private String selfphoto;

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public void setSelfphoto(String selfphoto) {
		this.selfphoto = selfphoto;
	}

}
