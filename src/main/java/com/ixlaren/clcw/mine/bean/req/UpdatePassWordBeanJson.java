/*
 * Pairs an action name with UpdatePassWordBean parameters; each starts non-null, an empty name and
 * a new bean, so an untouched instance still has both fields.
 */
package com.ixlaren.clcw.mine.bean.req;

import java.io.Serializable;

public class UpdatePassWordBeanJson implements Serializable {
	
	private String actionName = "";
	private UpdatePassWordBean parameters = new UpdatePassWordBean();
	public String getActionName() {
		return actionName;
	}
	public void setActionName(String actionName) {
		this.actionName = actionName;
	}
	public UpdatePassWordBean getParameters() {
		return parameters;
	}
	public void setParameters(UpdatePassWordBean parameters) {
		this.parameters = parameters;
	}
	
}
