/*
 * Label record that ORMLite stores in tb_labelBean, with an id and a name. It has no setters, so
 * its values come from deserialization or database reads.
 */
package com.ixlaren.clcw.navigation.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 导航中的标签
 *
 */
@DatabaseTable(tableName = "tb_labelBean")
public class LabelBean implements Serializable {
	private static final long serialVersionUID = 1L;
	@DatabaseField(id = true)
	private String id = "";// 标签id
	@DatabaseField
	private String labelName = "";// 标签名称

	public String getId() {
		return id;
	}
	public String getLabelName() {
		return labelName;
	}
}
