/*
 * Pairs an action name with a LikeReq parameters object, both set to non-null defaults at
 * construction.
 */
package com.ixlaren.clcw.home.bean.req;

import java.io.Serializable;

/**
 * 关注
 */
public class LikeReqJson implements Serializable {
	
	/**
	 * Fixed serial version for Java serialization of this wrapper.
	 */
	private static final long serialVersionUID = 1L;
	private String actionName = ""; 
	private LikeReq parameters = new LikeReq();
	public String getActionName() {
		return actionName;
	}
	public void setActionName(String actionName) {
		this.actionName = actionName;
	}
	public LikeReq getParameters() {
		return parameters;
	}
	public void setParameters(LikeReq parameters) {
		this.parameters = parameters;
	}
	
}
