/*
 * A serializable profile of the logged-in user. Every field starts as "" and has only a getter, so
 * readers see an empty string rather than null for a field nobody filled.
 */
package com.ixlaren.clcw.mine.bean;

import java.io.Serializable;

/**
 * 登录用户的信息，由LoginAction$login的data填充。每个字段默认为""
 */
public class LoginBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String userid = "";
	private String nickName = "";
	private String sign = "";
	private String sex = "";
	private String location = "";
	private String selfphoto = "";
	/**
	 * Longitude and latitude are text like every other field, so callers parse them to get
	 * numbers.
	 */
	private String longitude = "";
	private String latitude = "";
	private String cond = "";

	public String getUserid() {
		return userid;
	}
	public String getNickName() {
		return nickName;
	}
	public String getSign() {
		return sign;
	}
	public String getSex() {
		return sex;
	}
	public String getLocation() {
		return location;
	}
	public String getSelfphoto() {
		return selfphoto;
	}
	public String getLongitude() {
		return longitude;
	}
	public String getLatitude() {
		return latitude;
	}
	public String getCond() {
		return cond;
	}
}
