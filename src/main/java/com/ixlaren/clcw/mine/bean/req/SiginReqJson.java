/*
 * Request envelope that pairs an action name with SiginReq parameters; both fields start non-null,
 * an empty name and a fresh SiginReq, until a setter replaces them.
 */
package com.ixlaren.clcw.mine.bean.req;

import java.io.Serializable;

public class SiginReqJson implements Serializable {
	
	private static final long serialVersionUID = 1L;
	private String actionName = "";
	private SiginReq parameters = new SiginReq();

	public String getActionName() {
		return actionName;
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	public SiginReq getParameters() {
		return parameters;
	}

	public void setParameters(SiginReq parameters) {
		this.parameters = parameters;
	}
}
