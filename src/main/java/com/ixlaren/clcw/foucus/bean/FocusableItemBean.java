/*
 * A serializable category item with an id and a type name, plus a checked flag that only this
 * class's setter changes.
 */
package com.ixlaren.clcw.foucus.bean;

import java.io.Serializable;

/**
 * 
 * 定义文件名 FocusableItemBean.java
 * 
 */

public class FocusableItemBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Both default to an empty string, and this class has no setters for them.
	 */
	private String id = "";
	private String typeName = "";
	/**
	 * 是否勾选，只在本地使用
	 */
	private boolean checked = false;

	public String getId() {
		return id;
	}

	public String getTypeName() {
		return typeName;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

}
