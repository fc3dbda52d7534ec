package com.ixlaren.clcw.common;

/**
 * 请求服务器的回调：应答码为0时调onSuccess，否则调onError
 *
 */
public class ServiceSyncListener {

	public void onSuccess(ActionResponse returnObject) {
	}

	public void onError(ActionResponse returnObject) {
	}

	public void setProgressMessage(String message) {
	}
}
