/*
 * A write-only request with a user id and the checked category ids; both start as empty strings.
 */
package com.ixlaren.clcw.foucus.bean.req;

import java.io.Serializable;

/**
 * 
 * 定义文件名 SetFocusableReq.java
 * 
 */

public class SetFocusableReq implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userid = "";
	/**
	 * 勾选的分类id，每个后面跟一个逗号，如"3,7,"
	 */
	private String jokestypeid = "";

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setJokestypeid(String jokestypeid) {
		this.jokestypeid = jokestypeid;
	}

}
