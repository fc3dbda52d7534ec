/*
 * Runs a first-launch welcome pager. The MyScrollLayout holds the pages and the LinearLayout holds
 * one indicator ImageView per page; mCurSel records which indicator is disabled to mark the
 * current page. Tapping an indicator asks the layout to snap to that page, and the layout's change
 * callback then moves the disabled state to the matching indicator. The lijitiyan image is shown
 * only on page index 1, and tapping it opens StartActivity and closes this screen.
 */
package com.ixlaren.clcw.login.welcome.acitivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixlaren.clcw.R;
import com.ixlaren.clcw.login.welcome.OnViewChangeListener;
import com.ixlaren.clcw.login.welcome.view.MyScrollLayout;

public class MoaWelcomeActivity extends Activity implements View.OnClickListener {
	MyScrollLayout switchLayout;
	ImageView[] mImageView;
	int mViewCount;
	int mCurSel;
	LinearLayout linearLayout;
	private ImageView imageView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welmain);
		init();
	}

	/**
	 * The indicator row needs at least as many ImageView children as the layout has pages, because
	 * indicator i is fetched by page index. Each indicator keeps its index as its tag for
	 * MOnClickListener.
	 */
	private void init() {
		switchLayout = (MyScrollLayout) findViewById(R.id.switchLayoutID);
		linearLayout = (LinearLayout) findViewById(R.id.linerLayoutID);
		imageView = (ImageView) findViewById(R.id.lijitiyan);
		imageView.setOnClickListener(this);
		mViewCount = switchLayout.getChildCount();
		mImageView = new ImageView[mViewCount];

		for (int i = 0; i < mViewCount; i++) {
			mImageView[i] = (ImageView) linearLayout.getChildAt(i);
			mImageView[i].setEnabled(true);
			mImageView[i].setOnClickListener(new MOnClickListener());
			mImageView[i].setTag(i);
		}

		mCurSel = 0;
		mImageView[mCurSel].setEnabled(false);
		switchLayout.setOnViewChangeListener(new MOnViewChangeListener());
	}

	/**
	 * Ignores out-of-range indexes and the current index. Otherwise it re-enables the old
	 * indicator and disables the new one: moving from 0 to 2 enables dot 0 and disables dot 2.
	 */
	private void setCurPoint(int index) {
		if (index < 0 || index > mViewCount - 1 || mCurSel == index) {
			return;
		}
		mImageView[mCurSel].setEnabled(true);
		mImageView[index].setEnabled(false);
		mCurSel = index;
	}

	private class MOnViewChangeListener implements OnViewChangeListener {
		@Override
		public void OnViewChange(int screen) {
			System.out.println("view:--" + screen);
			// Negative indexes and repeated reports of the current page are ignored.
			if (screen >= 0) {
				if (mCurSel != screen) {
					// An index past the last page finishes the activity; setCurPoint then rejects
					// that index, so the indicators stay as they were.
					if (screen > mViewCount - 1) {
						System.out.println("finish activity");
						MoaWelcomeActivity.this.finish();
					}
					setCurPoint(screen);
					// Only the second page shows the entry button; every other index that gets
					// this far hides it.
					if (screen == 1) {
						imageView.setVisibility(View.VISIBLE);
					} else {
						imageView.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	private class MOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The tag set in init is the page index, so this cast holds for every indicator.
			int pos = (Integer) (v.getTag());
			System.out.println("pos:--" + pos);
			switchLayout.snapToScreen(pos);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the lijitiyan view is registered with this listener, so it is the only id handled.
		switch (v.getId()) {
		case R.id.lijitiyan:
			Intent intent = new Intent(MoaWelcomeActivity.this,
					StartActivity.class);
			startActivity(intent);
			finish();
			break;
		}
	}
}
