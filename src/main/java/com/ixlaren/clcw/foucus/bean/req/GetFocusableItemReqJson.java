package com.ixlaren.clcw.foucus.bean.req;

import java.io.Serializable;

/**
 * 
 * 定义文件名 GetFocusableItemReqJson.java
 * 
 */

public class GetFocusableItemReqJson implements Serializable {
	/**
	 * Envelope posted to the server: actionName selects the server action and parameters carries
	 * its arguments. Gson writes both out as one JSON object.
	 */
	private String actionName = "";
	private GetFocusableItemReq parameters = new GetFocusableItemReq();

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
	public GetFocusableItemReq getParameters() {
		return parameters;
	}

	/**
	 * @param parameters
	 *            the parameters to set
	 */
	public void setParameters(GetFocusableItemReq parameters) {
		this.parameters = parameters;
	}
}
