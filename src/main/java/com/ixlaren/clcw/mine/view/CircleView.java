/*
 * Draws a translucent white circle centred at (currentx, currenty) with radius currentr, then a
 * translucent black rectangle from the view's top-left corner to (currentRecx, currentRecy). The
 * fields are public and read on every draw, but setting them does not trigger a redraw, so callers
 * must invalidate the view.
 */
package com.ixlaren.clcw.mine.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleView extends View {
	public float currentx = 100;
	public float currenty = 100;
	public float currentr = 300;
	public float currentRecx = 100;
	public float currentRecy = 100;

	public CircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleView(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 圆角
		Rect dst = new Rect((int) (currentx - currentr),
				(int) (currenty - currentr), (int) (currentx + currentr),
				(int) (currenty + currentr));
		RectF rectF = new RectF(dst);
		Paint circlePaint = new Paint();
		circlePaint.setColor(Color.WHITE);
		circlePaint.setAlpha(120);
		// A square of side 2r with corner radius r is a full circle: the defaults x=y=100 and
		// r=300 give bounds from (-200,-200) to (400,400), truncated to int.
		canvas.drawRoundRect(rectF, currentr, currentr, circlePaint);
		Paint rectPaint = new Paint();
		rectPaint.setColor(Color.BLACK);
		rectPaint.setAlpha(95);
		// Drawn after the circle, so it sits on top where the two overlap.
		canvas.drawRect(0, 0, currentRecx, currentRecy, rectPaint);
	}
}
