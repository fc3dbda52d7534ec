/*
 * A write-only request for a page of the expert list for a user. pages starts at 1, while
 * GetJokeReqWithKind starts at 0.
 */
package com.ixlaren.clcw.mine.bean.req;

import java.io.Serializable;

/**
 * 获取达人列表
 *
 */
public class DaRenReq implements Serializable {

	private static final long serialVersionUID = 1L;

	private int pages = 1;
	private String userid = "";

	public void setPages(int pages) {
		this.pages = pages;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

}
