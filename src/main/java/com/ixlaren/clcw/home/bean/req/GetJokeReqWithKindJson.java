/*
 * Pairs an action name with a GetJokeReqWithKind parameters object, both non-null by default.
 */
package com.ixlaren.clcw.home.bean.req;

import java.io.Serializable;

/**
 * 获取笑话列表中的笑话json
 * 
 */
public class GetJokeReqWithKindJson implements Serializable {

	/**
	 * This class has a fixed serial version, unlike GetJokeReqJson, which relies on the one Java
	 * derives from its fields.
	 */
	private static final long serialVersionUID = 1L;
	private String actionName = "";
	private GetJokeReqWithKind parameters = new GetJokeReqWithKind();

	public String getActionName() {
		return actionName;
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	public GetJokeReqWithKind getParameters() {
		return parameters;
	}

	public void setParameters(GetJokeReqWithKind parameters) {
		this.parameters = parameters;
	}

}
