/*
 * Request envelope that pairs an action name with UpdateReq parameters, starting with an empty
 * name and a fresh UpdateReq so neither field is null.
 */
package com.ixlaren.clcw.mine.bean.req;

import java.io.Serializable;

public class UpdateReqJson implements Serializable {
	
	private String actionName = "";
	private UpdateReq parameters = new UpdateReq();
	public String getActionName() {
		return actionName;
	}
	public void setActionName(String actionName) {
		this.actionName = actionName;
	}
	public UpdateReq getParameters() {
		return parameters;
	}
	public void setParameters(UpdateReq parameters) {
		this.parameters = parameters;
	}
}
