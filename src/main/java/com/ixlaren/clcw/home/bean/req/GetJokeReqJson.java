/*
 * Pairs an action name with GetJokeReq parameters, created at construction so getParameters
 * returns a usable object before any setter runs.
 */
package com.ixlaren.clcw.home.bean.req;

import java.io.Serializable;

/**
 * 获取笑话列表中的笑话
 *
 */
public class GetJokeReqJson implements Serializable {
	
	private String actionName = "";
	private GetJokeReq parameters = new GetJokeReq();
	public String getActionName() {
		return actionName;
	}
	public void setActionName(String actionName) {
		this.actionName = actionName;
	}
	public GetJokeReq getParameters() {
		return parameters;
	}
	public void setParameters(GetJokeReq parameters) {
		this.parameters = parameters;
	}
	
	

}
