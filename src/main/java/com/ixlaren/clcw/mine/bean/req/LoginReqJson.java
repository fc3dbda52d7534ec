/*
 * Pairs an action name with LoginReq parameters for a request; the name defaults to empty and the
 * parameters to a fresh LoginReq, so both are set before any setter runs.
 */
package com.ixlaren.clcw.mine.bean.req;

import java.io.Serializable;

/**
 * 登陆JSON
 *
 */
public class LoginReqJson implements Serializable {
	private static final long serialVersionUID = 1L;
	private String actionName = "";
	private LoginReq parameters = new LoginReq();
	
	public String getActionName() {
		return actionName;
	}
	public void setActionName(String actionName) {
		this.actionName = actionName;
	}
	public void setParameters(LoginReq parameters) {
		this.parameters = parameters;
	}
	public LoginReq getParameters() {
		return parameters;
	}
}
