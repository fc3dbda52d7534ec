/*
 * Shows a static app-introduction page inside the BaseActivity frame, with a left title button
 * that closes it.
 */
package com.ixlaren.clcw.mine.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixlaren.clcw.R;
import com.ixlaren.clcw.common.BaseActivity;

public class IntruductionActivity extends BaseActivity {
    private TextView helps;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View appView = LayoutInflater.from(this).inflate(
                R.layout.activity_help1,
                null);
        appMainView.addView(appView, layoutParams);
        setTitleText("介绍应用");
        showTitleLeftButton();
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Only the left title button is handled here; it finishes the activity, and other
            // clicks get nothing beyond the base handler.
            case R.id.top_left_btn_image:
                finish();
                break;
        }
    }
}
