/*
 * Request envelope that pairs an action name with an IdentifyCodeBean parameters object; both
 * fields start non-null, an empty name and a new bean, until a setter replaces them.
 */
package com.ixlaren.clcw.mine.bean.req;

import java.io.Serializable;

/**
 * 验证码
 *
 */
public class IdentifyCodeJson  implements Serializable{
	
	private static final long serialVersionUID = 1L;
	private String actionName = "";
	private IdentifyCodeBean parameters = new IdentifyCodeBean();

	public String getActionName() {
		return actionName;
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	public IdentifyCodeBean getParameters() {
		return parameters;
	}

	public void setParameters(IdentifyCodeBean parameters) {
		this.parameters = parameters;
	}
}
