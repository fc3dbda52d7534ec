/*
 * A custom share entry holding an icon bitmap, a label and its click listener.
 */
package com.ixlaren.clcw.sharessdk.onekeyshare;

import android.graphics.Bitmap;
import android.view.View;

/**
 * 
 *分享的图标和文字
 */
public class CustomerLogo {
	public Bitmap logo;
	public String label;
	public View.OnClickListener listener;
}
