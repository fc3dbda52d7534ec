/*
 * Pairs an action name with GetNumberReq parameters; both start non-null, so the parameters can be
 * filled in directly after construction.
 */
package com.ixlaren.clcw.home.bean.req;

import java.io.Serializable;

/**
 * 获取数量的外包类json
 * 
 */
public class GetNumberReqJson implements Serializable{
	
	private String actionName = "";
	private GetNumberReq parameters = new GetNumberReq();
	public String getActionName() {
		return actionName;
	}
	public void setActionName(String actionName) {
		this.actionName = actionName;
	}
	public GetNumberReq getParameters() {
		return parameters;
	}
	public void setParameters(GetNumberReq parameters) {
		this.parameters = parameters;
	}

	

}
