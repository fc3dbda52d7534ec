/*
 * Request envelope that pairs an action name with a DaRenReq parameters object; both start
 * non-null, with an empty name and a fresh DaRenReq, so an untouched instance still has both
 * fields.
 */
package com.ixlaren.clcw.mine.bean.req;

import java.io.Serializable;

public class DaRenReqJson implements Serializable{

	private static final long serialVersionUID = 1L;
	
	private String actionName = "";
	private DaRenReq parameters = new DaRenReq();
	public String getActionName() {
		return actionName;
	}
	public void setActionName(String actionName) {
		this.actionName = actionName;
	}
	public DaRenReq getParameters() {
		return parameters;
	}
	public void setParameters(DaRenReq parameters) {
		this.parameters = parameters;
	}
	

}
