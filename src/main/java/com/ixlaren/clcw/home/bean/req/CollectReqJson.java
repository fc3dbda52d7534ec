/*
 * Pairs an action name with CollectReq parameters. The parameters object is created up front, so
 * callers can fill it through getParameters instead of building a new one.
 */
package com.ixlaren.clcw.home.bean.req;

import java.io.Serializable;

/**
 * 收藏的外包类json
 * 
 */
public class CollectReqJson implements Serializable{

	private String actionName = "";
	private CollectReq parameters = new CollectReq();
	public String getActionName() {
		return actionName;
	}
	public void setActionName(String actionName) {
		this.actionName = actionName;
	}
	public CollectReq getParameters() {
		return parameters;
	}
	public void setParameters(CollectReq parameters) {
		this.parameters = parameters;
	}
	
	
}
