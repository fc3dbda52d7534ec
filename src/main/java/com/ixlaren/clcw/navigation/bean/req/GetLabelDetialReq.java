/*
 * Parameters for fetching jokes by channel (typeid) or label (labelid), plus a page number.
 * NavigationFragment sets only labelid and page 1.
 */
package com.ixlaren.clcw.navigation.bean.req;

import java.io.Serializable;

/**
 * 获取频道或标签下的笑话
 *
 */
public class GetLabelDetialReq implements Serializable {
	private String typeid = "";
	private String labelid = "";
	private int pages = 0;

	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}
	public void setLabelid(String labelid) {
		this.labelid = labelid;
	}
	public void setPages(int pages) {
		this.pages = pages;
	}
}
