/*
 * Bundles a list of joke entries with the client update time string that goes with them.
 */
package com.ixlaren.clcw.home.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JokeBean implements Serializable{
	
	/**
	 * 笑话内容
	 */
	private List<JokeBeanContent> jokes = new ArrayList<JokeBeanContent>();
	/**
	 * 客户端更新时间
	 */
	private String clientUpdateTime = "";
	/**
	 * Returns the live list, so changes made by the caller show up in this bean.
	 */
	public List<JokeBeanContent> getJokes() {
		return jokes;
	}
	public void setJokes(List<JokeBeanContent> jokes) {
		this.jokes = jokes;
	}
	public String getClientUpdateTime() {
		return clientUpdateTime;
	}
	public void setClientUpdateTime(String clientUpdateTime) {
		this.clientUpdateTime = clientUpdateTime;
	}
	
	
}
