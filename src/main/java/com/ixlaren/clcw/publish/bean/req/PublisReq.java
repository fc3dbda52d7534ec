/*
 * Parameters of the publish request, which Gson serializes inside PublishReqJson: author id, joke
 * text, place and uploaded attachment ids. WriteJokeActivity.publish sets all four before sending.
 */
package com.ixlaren.clcw.publish.bean.req;

import java.io.Serializable;

/**
 * 
 * 发表段子请求参数
 */
public class PublisReq implements Serializable {
	private static final long serialVersionUID = 1L;
	private String userid = "";
	private String detail = "";
	private String place = "";
	private String attachmentIds = "";// 上传附件返回的file_id，逗号分隔

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public void setAttachmentIds(String attachmentIds) {
		this.attachmentIds = attachmentIds;
	}
}
