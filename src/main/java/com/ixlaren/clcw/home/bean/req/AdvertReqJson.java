/*
 * Wraps AdvertReq parameters with an action name string. Both fields start non-null, so the
 * parameters can be filled in through getParameters without a setter call.
 */
package com.ixlaren.clcw.home.bean.req;

import java.io.Serializable;

/**
 * 广告请求的外包类json
 * 
 */
public class AdvertReqJson implements Serializable{
	
	private String actionName = "";
	private AdvertReq parameters = new AdvertReq();
	public String getActionName() {
		return actionName;
	}
	public void setActionName(String actionName) {
		this.actionName = actionName;
	}
	public AdvertReq getParameters() {
		return parameters;
	}
	public void setParameters(AdvertReq parameters) {
		this.parameters = parameters;
	}

	

}
