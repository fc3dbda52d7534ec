/*
 * A write-only request shared by comment, reply, praise and report actions. Each caller sets the
 * fields it needs, and the rest stay empty strings.
 */
package com.ixlaren.clcw.home.bean.req;

import java.io.Serializable;

/**
 * 评论、回复、顶和举报
 *
 */
public class CommentReq implements Serializable {

	private String userid = "";
	private String jokesid = "";
	private String commentid = "";
	private String content = "";
	private String type = "";// 举报类型

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setJokesid(String jokesid) {
		this.jokesid = jokesid;
	}

	public void setCommentid(String commentid) {
		this.commentid = commentid;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setType(String type) {
		this.type = type;
	}

}
