/*
 * Request envelope that pairs an action name with MyFocusReq parameters; the fresh MyFocusReq
 * starts with an empty user id and page 1, and the name starts empty.
 */
package com.ixlaren.clcw.mine.bean.req;

import java.io.Serializable;

public class MyFocusReqJson implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private String actionName = "";
	private MyFocusReq parameters = new MyFocusReq();
	public String getActionName() {
		return actionName;
	}
	public void setActionName(String actionName) {
		this.actionName = actionName;
	}
	public MyFocusReq getParameters() {
		return parameters;
	}
	public void setParameters(MyFocusReq parameters) {
		this.parameters = parameters;
	}
	
}
