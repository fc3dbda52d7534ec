/*
 * Envelope that Gson serializes as the request body: an action name plus its parameters.
 * parameters defaults to an empty request when never set.
 */
package com.ixlaren.clcw.navigation.bean.req;

import java.io.Serializable;

/**
 * 获取频道或标签下笑话的外包类json
 *
 */
public class GetLabelDetialReqJson implements Serializable {
	private String actionName = "";
	private GetLabelDetialReq parameters = new GetLabelDetialReq();

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}
	public void setParameters(GetLabelDetialReq parameters) {
		this.parameters = parameters;
	}
}
