/*
 * A request that names the current user and the viewed user. Both ids default to "" and can only
 * be set.
 */
package com.ixlaren.clcw.home.bean.req;

import java.io.Serializable;

/**
 * 获取某用户的个人空间信息，关注和取消关注
 *
 */
public class PersonalSpaceReq implements Serializable {

	private static final long serialVersionUID = 1L;
	private String userid = "";// 当前用户id
	private String beuserid = "";// 被查看的用户id

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setBeuserid(String beuserid) {
		this.beuserid = beuserid;
	}

}
