/*
 * Describes one user's space: their profile as a PersonalSpaceInfoBean, their jokes, and a string
 * flag for whether the viewer follows them.
 */
package com.ixlaren.clcw.home.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 个人空间的bean类
 * 
 */
public class PersonalSpaceBean implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * The profile and joke list are created eagerly, so a fresh bean never returns null from their
	 * getters.
	 */
	private PersonalSpaceInfoBean person = new PersonalSpaceInfoBean();// 个人信息
	private List<JokeBeanContent> jokes = new ArrayList<JokeBeanContent>();// 笑话列表
	private String isFocus = "";  //用户是否关注该人
	public String getIsFocus() {
		return isFocus;
	}

	public PersonalSpaceInfoBean getPerson() {
		return person;
	}

	public void setPerson(PersonalSpaceInfoBean person) {
		this.person = person;
	}

	public void setIsFocus(String isFocus) {
		this.isFocus = isFocus;
	}

	public List<JokeBeanContent> getJokes() {
		return jokes;
	}

	public void setJokes(List<JokeBeanContent> jokes) {
		this.jokes = jokes;
	}

}
