package com.ixlaren.clcw.foucus.bean.req;

import java.io.Serializable;

/**
 * 
 * 定义文件名 GetFocusableItemReq.java
 * 
 */

public class GetFocusableItemReq implements Serializable {

	/**
	 * Serialized under the key "userid"; the accessor names do not change the JSON key.
	 */
	private String userid = "";

	

	public String getUserId() {
		return userid;
	}

	/**
	 * @param userid
	 *            the userid to set
	 */
	public void setUserId(String userid) {
		this.userid = userid;
	}

}
