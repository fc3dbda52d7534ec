/*
 * A write-only feedback request with content, type, age, sex and contact next to the user id.
 * Every field starts as "", so a field that is never set stays an empty string, not null.
 */
package com.ixlaren.clcw.mine.bean.req;

import java.io.Serializable;

/**
 * 意见反馈请求：反馈内容及用户信息
 */
public class FeedbackReq implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userid = "";
	private String content = "";
	private String type = "";
	private String age = "";
	private String sex = "";
	private String contact = "";

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

}
