/*
 * Shows the image at the "filepath" extra. "sure" returns that same path as "path" with result
 * code 21 and finishes, and "quit" finishes without a result.
 */
package com.ixlaren.clcw.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ixlaren.clcw.R;

/**
 * 图片编辑：显示"filepath"的图片及头像圆框，确定后以结果21返回图片路径"path"
 */
public class photoActivity extends Activity implements View.OnClickListener {

	private String filepath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo);
		filepath = getIntent().getStringExtra("filepath");
		ImageView imageView = (ImageView) findViewById(R.id.rotate_img);
		// decodeFile returns null when the file is missing or cannot be decoded, which leaves the
		// ImageView empty.
		imageView.setImageBitmap(BitmapFactory.decodeFile(filepath));
		findViewById(R.id.sure).setOnClickListener(this);
		findViewById(R.id.quit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sure:
			Intent intent = new Intent();
			intent.putExtra("path", filepath);
			// The path is passed back unchanged, and this activity does not modify the file.
			setResult(21, intent);
			finish();
			break;
		case R.id.quit:
			// Finishing without setResult gives the caller RESULT_CANCELED.
			finish();
			break;
		}
	}
}
