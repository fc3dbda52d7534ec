/*
 * An envelope that pairs an action name with a nested SearchJokeBean. parameters starts as an
 * empty bean, so it is null only if null is set explicitly.
 */
package com.ixlaren.clcw.home.bean.req;

import com.ixlaren.clcw.home.bean.SearchJokeBean;

import java.io.Serializable;

/**
 * 搜索笑话的外包类json
 *
 */
public class SearchJokeBeanJson implements Serializable {

	private String actionName = "";
	private SearchJokeBean parameters = new SearchJokeBean();

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	public void setParameters(SearchJokeBean parameters) {
		this.parameters = parameters;
	}

}
