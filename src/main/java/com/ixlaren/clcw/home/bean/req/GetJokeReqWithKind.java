/*
 * A write-only request for a page of items of one type id for a user. pages starts at 0 and the
 * ids start as "".
 */
package com.ixlaren.clcw.home.bean.req;

import java.io.Serializable;

/**
 * 按类型获取笑话列表
 *
 */
public class GetJokeReqWithKind implements Serializable {

	private static final long serialVersionUID = 1L;
	private String userid = "";
	private String jokestypeid = "";
	private int pages = 0;

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setJokestypeid(String jokestypeid) {
		this.jokestypeid = jokestypeid;
	}

	public void setPages(int pages) {
		this.pages = pages;
	}

}
