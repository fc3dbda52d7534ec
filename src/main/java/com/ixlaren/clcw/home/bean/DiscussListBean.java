/*
 * Groups two DiscussBean lists, hottest and latest, so one object carries both discussion
 * rankings.
 */
package com.ixlaren.clcw.home.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 最新讨论和最热讨论的实体类
 *
 */
public class DiscussListBean implements Serializable {
	
	/**
	 * 最热讨论
	 */
	private List<DiscussBean> hottest = new ArrayList<DiscussBean>();
	/**
	 * 最新讨论
	 */
	private List<DiscussBean> latest = new ArrayList<DiscussBean>();

	
	public List<DiscussBean> getHottest() {
		return hottest;
	}
	/**
	 * Stores the given list itself, not a copy; passing null replaces the empty default with null.
	 */
	public void setHottest(List<DiscussBean> hottest) {
		this.hottest = hottest;
	}
	public List<DiscussBean> getLatest() {
		return latest;
	}
	public void setLatest(List<DiscussBean> latest) {
		this.latest = latest;
	}
	
}
