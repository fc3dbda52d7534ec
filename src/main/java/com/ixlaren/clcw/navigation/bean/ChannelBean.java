/*
 * Channel record that ORMLite stores in tb_channelBean, with an id, a name and an image path. It
 * has no setters, so its values come from deserialization or database reads.
 */
package com.ixlaren.clcw.navigation.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 导航中的频道（笑话类型）
 *
 */
@DatabaseTable(tableName = "tb_channelBean")
public class ChannelBean implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * id = true makes id the primary key, so two channels with the same id map to one row.
	 */
	@DatabaseField(id = true)
	private String id = "";// 频道id
	@DatabaseField
	private String typeName = "";// 频道名称
	@DatabaseField
	private String img = "";// 频道图片路径

	public String getId() {
		return id;
	}
	public String getTypeName() {
		return typeName;
	}
	public String getImg() {
		return img;
	}
}
