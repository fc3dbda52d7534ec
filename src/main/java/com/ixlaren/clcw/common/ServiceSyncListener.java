/*
 * Base callback whose methods do nothing by default, except that onError passes the reply message
 * to setProgressMessage. Subclasses that call super.onError still trigger that hook.
 */
package com.ixlaren.clcw.common;

/**
 * 请求服务器的回调：应答码为0时调onSuccess，否则调onError。
 * onError把应答的提示信息交给setProgressMessage，只处理失败提示的回调重写setProgressMessage即可
 *
 */
public class ServiceSyncListener {

	public void onSuccess(ActionResponse returnObject) {
	}

	public void onError(ActionResponse returnObject) {
		setProgressMessage(returnObject.getMessage());
	}

	public void setProgressMessage(String message) {
	}
}
