/*
 * Pairs an action name with ReplyReq parameters, created at construction so a new wrapper is ready
 * to fill.
 */
package com.ixlaren.clcw.home.bean.req;

import java.io.Serializable;

/**
 * 回复
 * 
 */
public class ReplyReqJson implements Serializable {

	/**
	 * Fixed serial version for Java serialization.
	 */
	private static final long serialVersionUID = 1L;
	private String actionName = "";
	private ReplyReq parameters = new ReplyReq();

	public String getActionName() {
		return actionName;
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	public ReplyReq getParameters() {
		return parameters;
	}

	public void setParameters(ReplyReq parameters) {
		this.parameters = parameters;
	}

}
