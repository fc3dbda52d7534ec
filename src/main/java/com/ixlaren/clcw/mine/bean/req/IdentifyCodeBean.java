/*
 * Shared by the code-related requests. A caller fills only what its call needs and the other
 * fields stay "", so an unset field cannot be told apart from an empty value.
 */
package com.ixlaren.clcw.mine.bean.req;

import java.io.Serializable;

/**
 * 验证码请求：手机号，用户，验证码，新密码（各请求只填所需的项）
 */
public class IdentifyCodeBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String mobile = "";
	private String userid = "";
	private String code = "";
	private String newPassword = "";

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}

}
