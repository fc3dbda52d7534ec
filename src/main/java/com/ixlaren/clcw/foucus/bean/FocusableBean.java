package com.ixlaren.clcw.foucus.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 定义文件名 FocusableBean.java
 * 
 */

public class FocusableBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * "ago" holds what the user already follows and "all" holds everything selectable. A key
	 * missing from the response leaves the empty list, because Gson keeps field initializers when
	 * a no-argument constructor exists.
	 */
	private List<FocusableItemBean> ago = new ArrayList<FocusableItemBean>();
	private List<FocusableItemBean> all = new ArrayList<FocusableItemBean>();

	/**
	 * @return the ago
	 */
	public List<FocusableItemBean> getAgo() {
		return ago;
	}

	/**
	 * @param ago
	 *            the ago to set
	 */
	public void setAgo(List<FocusableItemBean> ago) {
		this.ago = ago;
	}

	/**
	 * @return the all
	 */
	public List<FocusableItemBean> getAll() {
		return all;
	}

	/**
	 * @param all
	 *            the all to set
	 */
	public void setAll(List<FocusableItemBean> all) {
		this.all = all;
	}

}
