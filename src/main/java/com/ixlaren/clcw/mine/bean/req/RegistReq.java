/*
 * A write-only registration request with password, user name, age, email, sex and nickname, all
 * Strings defaulting to "". Age is text too, so the caller formats any number.
 */
package com.ixlaren.clcw.mine.bean.req;

import java.io.Serializable;

/**
 * 注册请求
 */
public class RegistReq implements Serializable {

	private static final long serialVersionUID = 1L;

	private String password = "";
	private String username = "";
	private String age = "";
	private String email = "";
	private String sex = "";
	private String nickname = "";

	public void setPassword(String password) {
		this.password = password;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

}
