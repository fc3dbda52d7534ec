/*
 * A GridView with the three standard constructors. Its only change is measuring at a very large
 * AT_MOST height, so it lays out all its rows inside a scrolling parent.
 */
package com.ixlaren.clcw.home.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 附件图片的GridView，放在列表或滚动页里时展开显示全部行
 *
 */
public class AttachmentGridView extends GridView {

	public AttachmentGridView(Context context) {
		super(context);
	}

	public AttachmentGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AttachmentGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 高度不限，测量出所有行
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		// Width keeps the parent's spec. Integer.MAX_VALUE >> 2 fits within the spec's size bits,
		// and AT_MOST lets the grid take the total height of its rows.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
