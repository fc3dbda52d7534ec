/*
 * The outermost JSON request for publishing: an action name plus a parameter object. Both start
 * non-null, as an empty string and a new PublisReq.
 */
package com.ixlaren.clcw.publish.bean.req;

import java.io.Serializable;

/**
 * 
 * 发表的最外层Json请求封装
 */
public class PublishReqJson implements Serializable {
	private static final long serialVersionUID = 1L;
	private String actionName = "";
	private PublisReq parameters = new PublisReq();

	public String getActionName() {
		return actionName;
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	public PublisReq getParameters() {
		return parameters;
	}

	public void setParameters(PublisReq parameters) {
		this.parameters = parameters;
	}

}
