/*
 * Splits a joke listing into pinned entries and the full list, both holding JokeBeanContent items
 * and starting empty.
 */
package com.ixlaren.clcw.home.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 笑话列表的bean类
 */
public class JokeBeanList implements Serializable {

	/**
	 * 置顶笑话内容，与每页笑话内容一样
	 */
	private List<JokeBeanContent> stickJokes = new ArrayList<JokeBeanContent>();
	/**
	 * 所有笑话内容
	 */
	private List<JokeBeanContent> allJokes = new ArrayList<JokeBeanContent>();

	public List<JokeBeanContent> getStickJokes() {
		return stickJokes;
	}

	/**
	 * Stores the list reference as given; the two lists are independent, and no check keeps them
	 * free of overlap.
	 */
	public void setStickJokes(List<JokeBeanContent> stickJokes) {
		this.stickJokes = stickJokes;
	}

	public List<JokeBeanContent> getAllJokes() {
		return allJokes;
	}

	public void setAllJokes(List<JokeBeanContent> allJokes) {
		this.allJokes = allJokes;
	}

}
