/*
 * Callback that receives the index of the screen a scrolling view switched to.
 */
package com.ixlaren.clcw.login.welcome;

public interface OnViewChangeListener {
	public void OnViewChange(int screen);
}
