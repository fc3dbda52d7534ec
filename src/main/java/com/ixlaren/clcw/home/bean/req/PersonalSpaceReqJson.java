/*
 * Pairs an action name with a PersonalSpaceReq parameters object; both start non-null, so callers
 * can set fields through getParameters.
 */
package com.ixlaren.clcw.home.bean.req;

import java.io.Serializable;

/**
 * 获取某用户的个人空间信息
 * 
 */
public class PersonalSpaceReqJson implements Serializable {

	private static final long serialVersionUID = 1L;
	private String actionName = "";
	private PersonalSpaceReq parameters = new PersonalSpaceReq();

	public String getActionName() {
		return actionName;
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	public PersonalSpaceReq getParameters() {
		return parameters;
	}

	/**
	 * Keeps the given reference; passing null makes getParameters return null.
	 */
	public void setParameters(PersonalSpaceReq parameters) {
		this.parameters = parameters;
	}

}
