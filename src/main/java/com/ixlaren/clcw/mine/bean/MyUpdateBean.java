/*
 * Serializable holder for a user's summary counts, a release time and a photo path. Every field is
 * a String that starts empty, so getters return "" rather than null until a setter stores null.
 */
package com.ixlaren.clcw.mine.bean;

import java.io.Serializable;

public class MyUpdateBean implements Serializable {
	/**
	 * Fixed at 1 so serialized instances stay readable across builds as long as the fields still
	 * match.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Counts are kept as text, so callers must parse them before doing arithmetic and handle an
	 * empty string as no value.
	 */
	private String fousCount = "";
	private String fanCount = "";
	private String jokesCount = "";
	private String releaseTime = "";
	private String selfPhoto = "";
	private String beReplyNumber = "";
	private String replyNumber = "";
	
	public String getFousCount() {
		return fousCount;
	}
	public void setFousCount(String fousCount) {
		this.fousCount = fousCount;
	}
	public String getFanCount() {
		return fanCount;
	}
	public void setFanCount(String fanCount) {
		this.fanCount = fanCount;
	}
	public String getJokesCount() {
		return jokesCount;
	}
	public void setJokesCount(String jokesCount) {
		this.jokesCount = jokesCount;
	}
	public String getReleaseTime() {
		return releaseTime;
	}
	public void setReleaseTime(String releaseTime) {
		this.releaseTime = releaseTime;
	}
	public String getSelfPhoto() {
		return selfPhoto;
	}
	public void setSelfPhoto(String selfPhoto) {
		this.selfPhoto = selfPhoto;
	}
	public String getBeReplyNumber() {
		return beReplyNumber;
	}
	public void setBeReplyNumber(String beReplyNumber) {
		this.beReplyNumber = beReplyNumber;
	}
	public String getReplyNumber() {
		return replyNumber;
	}
	public void setReplyNumber(String replyNumber) {
		this.replyNumber = replyNumber;
	}
}
