/*
 * An ORMLite record in tb_attachmentUrlBean, keyed by primaryId. Its file path and name are joined
 * into a thumbnail URL by AttachmentChooseAdapter.
 */
package com.ixlaren.clcw.home.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 笑话附件（图片）的Bean类
 *
 */
@DatabaseTable(tableName = "tb_attachmentUrlBean")
public class AttachmentUrlBean implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * 主键id（存库前生成）
	 */
	@DatabaseField(id = true)
	private String primaryId;
	/**
	 * 文件名
	 */
	@DatabaseField
	private String fileName = "";
	/**
	 * 文件路径
	 */
	@DatabaseField
	private String filePath = "";

	/**
	 * primaryId is the table's id column, so it must be set, and be unique, before the bean is
	 * saved.
	 */
	public void setPrimaryId(String primaryId) {
		this.primaryId = primaryId;
	}

	public String getFileName() {
		return fileName;
	}

	public String getFilePath() {
		return filePath;
	}

}
