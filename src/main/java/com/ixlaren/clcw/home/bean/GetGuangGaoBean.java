/*
 * Carries one advertisement record: time window, availability flag, image and link targets,
 * placement and a type id. All are strings that default to empty rather than null.
 */
package com.ixlaren.clcw.home.bean;

import java.io.Serializable;

/**
 * 获取广告数据的bean类
 *
 */
public class GetGuangGaoBean implements Serializable {

	/**
	 * A fixed serial version stops Java from deriving one from the fields, so adding a field alone
	 * does not break reading older serialized copies.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Times are kept as raw strings; nothing here parses or orders them.
	 */
	private String start = "";//起始时间
	private String end = "";//结束时间
	private String isable = "";//是否可用
	private String img = "";//广告图片链接地址
	private String linkage = "";//链接地址
	private String putPlace = "";//投放位置
	private String linkPlace = "";
	private String typeid = "";//List站点名字
	public String getTypeid() {
		return typeid;
	}
	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}
	public String getStart() {
		return start;
	}
	public void setStart(String start) {
		this.start = start;
	}
	public String getEnd() {
		return end;
	}
	public void setEnd(String end) {
		this.end = end;
	}
	public String getIsable() {
		return isable;
	}
	public void setIsable(String isable) {
		this.isable = isable;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public String getLinkage() {
		return linkage;
	}
	public void setLinkage(String linkage) {
		this.linkage = linkage;
	}
	public String getPutPlace() {
		return putPlace;
	}
	public void setPutPlace(String putPlace) {
		this.putPlace = putPlace;
	}
	public String getLinkPlace() {
		return linkPlace;
	}
	public void setLinkPlace(String linkPlace) {
		this.linkPlace = linkPlace;
	}
	
	
}
