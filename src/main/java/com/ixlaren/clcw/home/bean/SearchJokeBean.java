/*
 * Search parameters that hold only a keyword, with a setter and no getter.
 */
package com.ixlaren.clcw.home.bean;

import java.io.Serializable;

/**
 * 搜索笑话的bean类
 *
 */
public class SearchJokeBean implements Serializable {

	/**
	 * 关键字
	 */
	private String keyWord = "";

	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}

}
