/*
 * Pairs an action name with RegistReq parameters for a request; the name starts empty and the
 * parameters start as a new RegistReq, so neither is null unless a setter is given null.
 */
package com.ixlaren.clcw.mine.bean.req;

import java.io.Serializable;

public class RegistReqJson implements Serializable {
	
	private static final long serialVersionUID = 1L;
	private String actionName = "";
	private RegistReq parameters = new RegistReq();
	public String getActionName() {
		return actionName;
	}
	public void setActionName(String actionName) {
		this.actionName = actionName;
	}
	public RegistReq getParameters() {
		return parameters;
	}
	public void setParameters(RegistReq parameters) {
		this.parameters = parameters;
	}
	
}
