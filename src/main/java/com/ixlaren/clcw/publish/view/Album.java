/*
 * A plain holder for one file group: name, cover URL and count as a string.
 */
package com.ixlaren.clcw.publish.view;

/**
 * 
 *文件分组信息
 */
public class Album {
	public String mName;
	public String mCoverUrl;
	public String mNum;
}
