/*
 * Holds a joke id and a comment id as strings, both empty by default; unlike CollectReq, there is
 * no user id here.
 */
package com.ixlaren.clcw.home.bean.req;

import java.io.Serializable;

/**
 * 获取点赞数、分享数、收藏数、评论数
 *
 */
public class GetNumberReq implements Serializable {

	private String jokesid = "";
	private String commentid = "";

	public String getJokesid() {
		return jokesid;
	}
	public void setJokesid(String jokesid) {
		this.jokesid = jokesid;
	}
	public String getCommentid() {
		return commentid;
	}
	public void setCommentid(String commentid) {
		this.commentid = commentid;
	}
	
	
	
}
