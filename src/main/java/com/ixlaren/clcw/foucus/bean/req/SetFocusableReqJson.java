package com.ixlaren.clcw.foucus.bean.req;

import java.io.Serializable;

/**
 * 
 * 定义文件名 SetFocusableReqJson.java
 * 
 */

public class SetFocusableReqJson implements Serializable {
	/**
	 * Same envelope for saving subscriptions. parameters holds the user id and the comma-joined
	 * list of checked ids.
	 */
	private String actionName = "";
	private SetFocusableReq parameters = new SetFocusableReq();

	/**
	 * @return the actionName
	 */
	public String getActionName() {
		return actionName;
	}

	/**
	 * @param actionName
	 *            the actionName to set
	 */
	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	/**
	 * @return the parameters
	 */
	public SetFocusableReq getParameters() {
		return parameters;
	}

	/**
	 * @param parameters
	 *            the parameters to set
	 */
	public void setParameters(SetFocusableReq parameters) {
		this.parameters = parameters;
	}
}
