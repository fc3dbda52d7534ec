/*
 * Navigation payload that Gson fills from the server reply and NavigationFragment displays:
 * channels for the grid and labels for the tab row. A freshly built bean holds two empty lists,
 * not null ones.
 */
package com.ixlaren.clcw.navigation.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 导航：频道和标签
 *
 */
public class NavBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<ChannelBean> jokesType = new ArrayList<ChannelBean>();
	private List<LabelBean> label = new ArrayList<LabelBean>();

	public List<ChannelBean> getJokesType() {
		return jokesType;
	}
	public void setJokesType(List<ChannelBean> jokesType) {
		this.jokesType = jokesType;
	}
	public List<LabelBean> getLabel() {
		return label;
	}
	public void setLabel(List<LabelBean> label) {
		this.label = label;
	}
}
