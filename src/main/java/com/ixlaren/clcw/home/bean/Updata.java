/*
 * Holds a single string, the download path of the newest client build, which defaults to empty.
 */
package com.ixlaren.clcw.home.bean;

import java.io.Serializable;

/**
 * 检查更新的bean类
 * 
 * 
 */
public class Updata implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * 最新版本下载地址路径--客户端
	 */
	private String clientPath = "";

	public String getClientPath() {
		return clientPath;
	}

	public void setClientPath(String clientPath) {
		this.clientPath = clientPath;
	}

}
