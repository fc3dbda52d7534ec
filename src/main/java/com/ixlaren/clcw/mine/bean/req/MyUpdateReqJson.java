/*
 * Request envelope that pairs an action name with MyUpdateReq parameters; both start non-null, an
 * empty name and a fresh MyUpdateReq, so an untouched instance still carries both fields.
 */
package com.ixlaren.clcw.mine.bean.req;

import java.io.Serializable;

public class MyUpdateReqJson implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private String actionName = "";
	private MyUpdateReq parameters = new MyUpdateReq();
	public String getActionName() {
		return actionName;
	}
	public void setActionName(String actionName) {
		this.actionName = actionName;
	}
	public MyUpdateReq getParameters() {
		return parameters;
	}
	public void setParameters(MyUpdateReq parameters) {
		this.parameters = parameters;
	}
	
}
