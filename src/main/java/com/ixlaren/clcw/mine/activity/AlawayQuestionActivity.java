/*
 * Shows a fixed common-questions screen. It inflates activity_help_quest into the base activity's
 * main container, sets the title and the left title button, and closes itself when that button is
 * clicked.
 */
package com.ixlaren.clcw.mine.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixlaren.clcw.R;
import com.ixlaren.clcw.common.BaseActivity;

public class AlawayQuestionActivity extends BaseActivity {
	
	private TextView helps;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		View appView = LayoutInflater.from(this).inflate(
				R.layout.activity_help_quest, null);
		appMainView.addView(appView, layoutParams);
			
		setTitleText("常见问题");
		showTitleLeftButton();
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			// The base class sees every click first; this screen only reacts to the top-left image
			// button.
			case R.id.top_left_btn_image:
				finish();
				break;
			default:
				break;
		}
	}
}
