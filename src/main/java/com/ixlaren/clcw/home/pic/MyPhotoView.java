package com.ixlaren.clcw.home.pic;

import android.content.Context;
import android.graphics.Bitmap;

import uk.co.senab.photoview.PhotoView;

public class MyPhotoView extends PhotoView
{
	public MyPhotoView(Context context)
	{
		super(context);
	}

	/**
	 * set current bitmap
	 */
	public void setImage(Bitmap bitmap)
	{
		// PhotoView's setImageBitmap refreshes its attacher so zoom and bounds match the new bitmap.
		setImageBitmap(bitmap);
	}
}
