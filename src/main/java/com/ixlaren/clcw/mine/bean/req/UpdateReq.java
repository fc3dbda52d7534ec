/*
 * Request body carrying the client's current app version; it starts as an empty string until
 * setAppVersion is called.
 */
package com.ixlaren.clcw.mine.bean.req;

import java.io.Serializable;

/**
 * 版本更新检查请求：当前版本号
 */
public class UpdateReq implements Serializable {

	private static final long serialVersionUID = 1L;

	private String appVersion = "";

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

}
