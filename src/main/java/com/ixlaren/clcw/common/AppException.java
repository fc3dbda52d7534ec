/*
 * Checked exception with a message and a cause. doPostAction declares it, so its callers must
 * handle it.
 */
package com.ixlaren.clcw.common;

/**
 * 请求服务器时的异常
 *
 */
public class AppException extends Exception {

	private static final long serialVersionUID = 1L;

	public AppException(String message, Throwable cause) {
		super(message, cause);
	}
}
