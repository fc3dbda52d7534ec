/*
 * A write-only login request that holds the login name and password as plain Strings, both
 * defaulting to "".
 */
package com.ixlaren.clcw.mine.bean.req;

import java.io.Serializable;

/**
 * 登陆请求：登录名和密码
 */
public class LoginReq implements Serializable {

	private static final long serialVersionUID = 1L;

	private String loginname = "";
	private String password = "";

	public void setLoginname(String loginname) {
		this.loginname = loginname;
	}

	public void setPassword(String password) {
		this.password = password;
	}

}
