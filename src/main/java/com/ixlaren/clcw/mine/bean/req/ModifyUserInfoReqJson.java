/*
 * Request envelope that pairs an action name with ModifyUserInfoReq parameters; each starts
 * non-null, an empty name and a new parameter object, until replaced by a setter.
 */
package com.ixlaren.clcw.mine.bean.req;

import java.io.Serializable;

public class ModifyUserInfoReqJson implements Serializable {
	
	private String actionName = "";
	private ModifyUserInfoReq parameters = new ModifyUserInfoReq();
	public String getActionName() {
		return actionName;
	}
	public void setActionName(String actionName) {
		this.actionName = actionName;
	}
	public ModifyUserInfoReq getParameters() {
		return parameters;
	}
	public void setParameters(ModifyUserInfoReq parameters) {
		this.parameters = parameters;
	}

}
