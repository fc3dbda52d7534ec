/*
 * Pairs an action name with a CommentReq; both default to non-null values, so a new instance only
 * needs its fields filled in.
 */
package com.ixlaren.clcw.home.bean.req;

import java.io.Serializable;

/**
 * 评论笑话的外包json类
 *
 */
public class CommentReqJson implements Serializable {
	
	private String actionName = "";
	private CommentReq parameters = new CommentReq();
	public String getActionName() {
		return actionName;
	}
	public void setActionName(String actionName) {
		this.actionName = actionName;
	}
	public CommentReq getParameters() {
		return parameters;
	}
	public void setParameters(CommentReq parameters) {
		this.parameters = parameters;
	}

}
