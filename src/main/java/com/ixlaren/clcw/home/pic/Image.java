/*
 * Holds one page's Bitmap, which stays null until setBitmap is called.
 */
package com.ixlaren.clcw.home.pic;

import android.graphics.Bitmap;

/**
 * 图片浏览中一页的图片
 */
public class Image {
	private Bitmap bitmap;

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
