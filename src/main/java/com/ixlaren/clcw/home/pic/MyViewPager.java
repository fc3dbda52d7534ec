/*
 * A ViewPager whose touch interception tolerates errors from multi-finger zoom gestures.
 */
package com.ixlaren.clcw.home.pic;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 放缩放图片的ViewPager：PhotoView多指缩放时ViewPager会抛IllegalArgumentException，这里忽略
 */
public class MyViewPager extends ViewPager {

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			// Any IllegalArgumentException is swallowed and reported as not intercepting, so the
			// child keeps the gesture.
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}
}
