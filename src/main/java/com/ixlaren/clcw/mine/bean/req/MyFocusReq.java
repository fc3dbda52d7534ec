/*
 * Parameters of a request for a user's focus list: the user id, empty by default, and the page
 * number, which starts at 1.
 */
package com.ixlaren.clcw.mine.bean.req;

import java.io.Serializable;

public class MyFocusReq implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userid = "";
	private int pages = 1;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public int getPages() {
		return pages;
	}

	public void setPages(int pages) {
		this.pages = pages;
	}

}
