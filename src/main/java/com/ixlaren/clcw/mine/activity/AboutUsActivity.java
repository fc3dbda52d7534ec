/*
 * Shows a fixed "about" screen. It inflates activity_help into the base activity's main container,
 * sets the title and the left title button, then fills the helps text view with contact lines
 * separated by blank lines.
 */
package com.ixlaren.clcw.mine.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixlaren.clcw.R;
import com.ixlaren.clcw.common.BaseActivity;

public class AboutUsActivity extends BaseActivity{
	
	private TextView helps;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        
		View appView =   LayoutInflater.from(this).inflate(R.layout.activity_help, null);
		appMainView.addView(appView, layoutParams);
		
		setTitleText("关于我们");
		showTitleLeftButton();
		
		// Looked up through appMainView, so the addView call above must run first or the view is
		// not found.
		helps = (TextView) appMainView.findViewById(R.id.helps);
		helps.setText("产品网站: http://www.product.example/" +
				"\n\n公司名称: 示例网络科技有限公司" +
				"\n\n联系邮箱  service@product.example" +
				"\n\n联系电话: 000-00000000"+
				"\n\n地址: 示例市示例区示例路1号");
		
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			// Only the left title button is handled here; every click reaches the base class first
			// through super.onClick.
			case R.id.top_left_btn_image:
				finish();
				break;
			default:
				break;
		}
	}
}
