/*
 * Request parameters that hold a user id and a client update time, both strings that start empty;
 * nothing here checks the time's format, which the caller sets.
 */
package com.ixlaren.clcw.mine.bean.req;

import java.io.Serializable;

public class MyUpdateReq implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userid = "";
	private String clientUpdateTime = "";

	public String getClientUpdateTime() {
		return clientUpdateTime;
	}

	public void setClientUpdateTime(String clientUpdateTime) {
		this.clientUpdateTime = clientUpdateTime;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

}
