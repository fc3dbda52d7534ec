/*
 * Pairs an action name with FeedbackReq parameters; the name starts empty and the parameters start
 * as a fresh FeedbackReq, so neither is null unless a setter is given null.
 */
package com.ixlaren.clcw.mine.bean.req;

import java.io.Serializable;

/**
 * 意见反馈请求JSON对象
 *
 */
public class FeedbackReqJson implements Serializable {

	private static final long serialVersionUID = 1L;
	private String actionName = "";
	private FeedbackReq parameters= new FeedbackReq();

	public String getActionName() {
		return actionName;
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	public FeedbackReq getParameters() {
		return parameters;
	}

	public void setParameters(FeedbackReq parameters) {
		this.parameters = parameters;
	}

}
