/*
 * A write-only password change with the user id and the old and new passwords, all defaulting to
 * "". Nothing here checks that the two passwords differ.
 */
package com.ixlaren.clcw.mine.bean.req;

import java.io.Serializable;

/**
 * 修改密码请求
 */
public class UpdatePassWordBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userid = "";
	private String oldPassword = "";
	private String newPassword = "";

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setOldPassword(String oldPassword) {
		this.oldPassword = oldPassword;
	}

	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}

}
