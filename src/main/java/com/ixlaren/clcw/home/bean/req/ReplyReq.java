/*
 * Reply parameters: the user, the target joke id and the reply text, all strings defaulting to
 * empty.
 */
package com.ixlaren.clcw.home.bean.req;

import java.io.Serializable;

/**
 * 回复
 * 
 */
public class ReplyReq implements Serializable {

	private String userid = "";
	private String jokesid = "";
	private String content = "";

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getJokesid() {
		return jokesid;
	}

	public void setJokesid(String jokesid) {
		this.jokesid = jokesid;
	}

	public String getContent() {
		return content;
	}

	/**
	 * Stores the text unchanged; no length or empty check happens here.
	 */
	public void setContent(String content) {
		this.content = content;
	}

}
