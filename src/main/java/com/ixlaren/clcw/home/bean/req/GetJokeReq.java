/*
 * Parameters for fetching jokes: user, client update time, joke type, update type and page number.
 * The strings default to empty and the page defaults to 0.
 */
package com.ixlaren.clcw.home.bean.req;

import java.io.Serializable;

/**
 * 获取笑话列表中的笑话
 *
 */
public class GetJokeReq implements Serializable {
	
	private String userid = "";
	private String clientUpdateTime = "";
	private String jokestypeid = "";
	private String updateType = "";
	private int pages = 0;
	
	/**
	 * The page starts at 0 and is stored without bounds checks, so whatever paging scheme the
	 * caller uses is passed through unchanged.
	 */
	public int getPages() {
		return pages;
	}
	public void setPages(int pages) {
		this.pages = pages;
	}
	public String getUpdateType() {
		return updateType;
	}
	public void setUpdateType(String updateType) {
		this.updateType = updateType;
	}
	public String getJokestypeid() {
		return jokestypeid;
	}
	public void setJokestypeid(String jokestypeid) {
		this.jokestypeid = jokestypeid;
	}
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getClientUpdateTime() {
		return clientUpdateTime;
	}
	public void setClientUpdateTime(String clientUpdateTime) {
		this.clientUpdateTime = clientUpdateTime;
	}

	

	
}
