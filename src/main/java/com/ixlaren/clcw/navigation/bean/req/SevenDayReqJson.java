/*
 * Envelope carrying only an action name, which Gson serializes for requests that take no
 * parameters.
 */
package com.ixlaren.clcw.navigation.bean.req;

import java.io.Serializable;

/**
 * 不带参数的请求的外包类json（七天排行、导航）
 *
 */
public class SevenDayReqJson implements Serializable {
	private String actionName = "";

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}
}
