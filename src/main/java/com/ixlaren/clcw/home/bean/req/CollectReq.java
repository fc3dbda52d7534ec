/*
 * Collect request parameters that name a user, a joke and a comment by id strings, each defaulting
 * to empty rather than null.
 */
package com.ixlaren.clcw.home.bean.req;

import java.io.Serializable;

/**
 * 笑话收藏
 *
 */
public class CollectReq implements Serializable {

	private String userid = "";
	private String jokesid = "";
	private String commentid = "";
	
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
	/**
	 * An unset comment id stays empty, not null.
	 */
	public String getCommentid() {
		return commentid;
	}
	public void setCommentid(String commentid) {
		this.commentid = commentid;
	}
	
	
	
}
