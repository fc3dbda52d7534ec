/*
 * Maps one joke post onto the ORMLite table tb_jokeBeanContent and also lets it travel as a
 * serializable object. Each field marked @DatabaseField becomes a column. The attachment list and
 * the isZan and isLike flags carry no annotation, so they are not stored. Counts and times are
 * strings, and most fields default to the empty string, so getters return non-null values until a
 * setter passes null.
 */
package com.ixlaren.clcw.home.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 某一笑话内容的Bean类
 * 
 */
@DatabaseTable(tableName = "tb_jokeBeanContent")
public class JokeBeanContent implements Serializable {
	/**
	 * A fixed serial version keeps serialized copies from depending on a version derived from the
	 * field layout.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Plain int column with no id flag; ORMLite treats it as ordinary data, and it defaults to 0.
	 */
	@DatabaseField
	private int  _id;
	
	/**
	 * Unlike the other string columns, this one has no initializer, so it reads null until it is
	 * set.
	 */
	@DatabaseField
	private String primaryId;
	
	/**
	 * id = true makes this string the table's primary key, which ORMLite uses to find, update and
	 * delete rows, so it must be unique per row.
	 */
	@DatabaseField(id = true)
	private String id = "";// 主键id
	@DatabaseField
	private String userid = "";
	/**
	 * 标题
	 */
	@DatabaseField
	private String title = "";
	/**
	 * 具体内容(html)
	 */
	@DatabaseField
	private String detail = "";
	/**
	 * 附件列表
	 */
	private List<AttachmentUrlBean> attachmentUrl = new ArrayList<AttachmentUrlBean>();
	/**
	 * 位置
	 */
	@DatabaseField
	private String place = "";
	/**
	 * 笑话分类Id
	 */
	@DatabaseField
	private String jokestypeid = "";
	/**
	 * 点赞次数
	 */
	@DatabaseField
	private String praiseNumber = "";
	/**
	 * 收藏次数
	 */
	@DatabaseField
	private String collectNumber = "";
	/**
	 * 分享次数
	 */
	@DatabaseField
	private String shareNumber = "";
	/**
	 * 发布时间
	 */
	@DatabaseField
	private String releaseTime = "";
	/**
	 * 回复次数
	 */
	@DatabaseField
	private String replyNumber = "";
	/**
	 * 是否置顶（0，1）没有置顶，置顶
	 */
	@DatabaseField
	private String isStick = "";
	/**
	 * 更新时间
	 */
	@DatabaseField
	private String renewalTime = "";

	/**
	 * 个人照片
	 */
	@DatabaseField
	private String selfPhoto = "";

	/**
	 * 昵称
	 */
	@DatabaseField
	private String nickName = "";
	/**
	 * 地址
	 */
	@DatabaseField
	private String location = "";
	/**
	 * 内容
	 */
	@DatabaseField
	private String content = "";
	/**
	 * 名称
	 */
	@DatabaseField
	private String sortName = "";
	
	@DatabaseField
	private String sex ="";
	
	@DatabaseField
	private String stickJokes = "";
	/**
	 * 附件id
	 */
	@DatabaseField
	private String attachmentIds = "";
	/**
	 * 标志类型
	 */
	@DatabaseField
	private String flag = "";
	
	/**是否点赞*/
	private String isZan = "0";
	
	/**是否收藏*/
	private String isLike = "0";

	
	public String getAttachmentIds() {
		return attachmentIds;
	}

	public void setAttachmentIds(String attachmentIds) {
		this.attachmentIds = attachmentIds;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getStickJokes() {
		return stickJokes;
	}

	public void setStickJokes(String stickJokes) {
		this.stickJokes = stickJokes;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getPrimaryId() {
		return primaryId;
	}
	
	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public void setPrimaryId(String primaryId) {
		this.primaryId = primaryId;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getSortName() {
		return sortName;
	}

	public void setSortName(String sortName) {
		this.sortName = sortName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getReleaseTime() {
		return releaseTime;
	}

	public void setReleaseTime(String releaseTime) {
		this.releaseTime = releaseTime;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getSelfPhoto() {
		return selfPhoto;
	}

	public void setSelfPhoto(String selfPhoto) {
		this.selfPhoto = selfPhoto;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Reads the same detail field as getDetail; the two names are interchangeable.
	 */
	public String getDetails() {
		return detail;
	}

	/**
	 * Writes the same field as setDetail, so whichever setter runs last wins.
	 */
	public void setDetails(String detail) {
		this.detail = detail;
	}

	/**
	 * Not a column, so a joke loaded back from the table comes with the empty default list, not
	 * its attachments.
	 */
	public List<AttachmentUrlBean> getAttachmentUrl() {
		return attachmentUrl;
	}

	public void setAttachmentUrl(List<AttachmentUrlBean> attachmentUrl) {
		this.attachmentUrl = attachmentUrl;
	}

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public String getJokestypeid() {
		return jokestypeid;
	}

	public void setJokestypeid(String jokestypeid) {
		this.jokestypeid = jokestypeid;
	}

	/**
	 * Counts come back as strings; callers that need numbers must parse them and handle empty
	 * values.
	 */
	public String getPraiseNumber() {
		return praiseNumber;
	}

	public void setPraiseNumber(String praiseNumber) {
		this.praiseNumber = praiseNumber;
	}

	public String getCollectNumber() {
		return collectNumber;
	}

	public void setCollectNumber(String collectNumber) {
		this.collectNumber = collectNumber;
	}

	public String getShareNumber() {
		return shareNumber;
	}

	public void setShareNumber(String shareNumber) {
		this.shareNumber = shareNumber;
	}

	public String getReplyNumber() {
		return replyNumber;
	}

	public void setReplyNumber(String replyNumber) {
		this.replyNumber = replyNumber;
	}

	/**
	 * The field comment gives 0 and 1 as the values, but this getter passes through whatever
	 * string was set.
	 */
	public String getIsStick() {
		return isStick;
	}

	public void setIsStick(String isStick) {
		this.isStick = isStick;
	}

	public String getRenewalTime() {
		return renewalTime;
	}

	public void setRenewalTime(String renewalTime) {
		this.renewalTime = renewalTime;
	}

	/**
	 * Not persisted; it starts as "0" and changes only through setIsZan, so the value is lost when
	 * the entry is stored and reloaded.
	 */
	public String getIsZan() {
		return isZan;
	}

	public void setIsZan(String isZan) {
		this.isZan = isZan;
	}

	/**
	 * Like the praise flag, it defaults to "0" and has no column.
	 */
	public String getIsLike() {
		return isLike;
	}

	public void setIsLike(String isLike) {
		this.isLike = isLike;
	}

}
