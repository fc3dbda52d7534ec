/*
 * Pairs an action name with an UpdataReq parameters object, both non-null from construction.
 */
package com.ixlaren.clcw.home.bean.req;

import java.io.Serializable;

/**
 * 检查更新的json
 * 
 * 
 */
public class UpdataReqJson implements Serializable {
	/**
	 * A fixed serial version keeps Java serialization from deriving one from the field layout.
	 */
	private static final long serialVersionUID = 1L;
	private String actionName = "";
	private UpdataReq parameters = new UpdataReq();

	public String getActionName() {
		return actionName;
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	public UpdataReq getParameters() {
		return parameters;
	}

	public void setParameters(UpdataReq parameters) {
		this.parameters = parameters;
	}

}
