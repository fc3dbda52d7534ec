/*
 * A serializable comment record with fields for the comment, its author and the user being replied
 * to. Setters exist only for the nickname, praise count, isChecked and parentId.
 */
package com.ixlaren.clcw.home.bean;

import java.io.Serializable;

/**
 * 一条评论的实体类
 *
 */
public class DiscussBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id = "";// 评论id
	private String userId = "";// 评论者id
	private String nickName = "";// 评论者昵称
	private String nName = "";// 被回复者昵称
	private String content = "";// 评论内容
	private String selfPhoto = "";// 评论者头像
	/**
	 * The praise count is a String, so changing it means parsing it and writing the new text back
	 * through setPraiseNumber.
	 */
	private String praiseNumber = "";// 顶的数量
	private String sex = "";// 评论者性别
	/**
	 * Also a String flag; this class does not check its values.
	 */
	private String isChecked = "";// 是否顶过
	/**
	 * Has a setter but no getter in this class.
	 */
	private String parentId = "";// 所属笑话id

	public String getId() {
		return id;
	}

	public String getUserId() {
		return userId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	/**
	 * Returns nName, the replied-to user's nickname.
	 */
	public String getnName() {
		return nName;
	}

	public String getContent() {
		return content;
	}

	public String getSelfPhoto() {
		return selfPhoto;
	}

	public String getPraiseNumber() {
		return praiseNumber;
	}

	public void setPraiseNumber(String praiseNumber) {
		this.praiseNumber = praiseNumber;
	}

	public String getSex() {
		return sex;
	}

	public String getIsChecked() {
		return isChecked;
	}

	public void setIsChecked(String isChecked) {
		this.isChecked = isChecked;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

}
