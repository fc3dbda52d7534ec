/*
 * An envelope with an action name and a String parameters field. Both default to "" and both can
 * be read and written.
 */
package com.ixlaren.clcw.home.bean.req;

import java.io.Serializable;

/**
 * 获取广告图请求的外包类json，parameters为""
 * 
 */
public class GetGuangGaoPicReqJson implements Serializable {

	private String actionName = "";
	private String parameters = "";
	public String getActionName() {
		return actionName;
	}
	public void setActionName(String actionName) {
		this.actionName = actionName;
	}
	public String getParameters() {
		return parameters;
	}
	public void setParameters(String parameters) {
		this.parameters = parameters;
	}
}
