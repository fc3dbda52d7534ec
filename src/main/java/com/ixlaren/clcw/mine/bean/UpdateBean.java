/*
 * Serializable holder for a single client path string, which starts empty rather than null.
 */
package com.ixlaren.clcw.mine.bean;

import java.io.Serializable;

public class UpdateBean implements Serializable {
	
	private String clientPath = "";

	public String getClientPath() {
		return clientPath;
	}

	public void setClientPath(String clientPath) {
		this.clientPath = clientPath;
	}

}
