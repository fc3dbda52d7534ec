/*
 * Pairs an action name with a ShareReq parameters object; both default to non-null values, so a
 * fresh instance can be filled through getParameters.
 */
package com.ixlaren.clcw.home.bean.req;

import java.io.Serializable;

/**
 * 分享的外包类json
 * 
 */
public class ShareReqJson implements Serializable{
	
	private String actionName = "";
	private ShareReq parameters = new ShareReq();
	public String getActionName() {
		return actionName;
	}
	public void setActionName(String actionName) {
		this.actionName = actionName;
	}
	public ShareReq getParameters() {
		return parameters;
	}
	public void setParameters(ShareReq parameters) {
		this.parameters = parameters;
	}

}
