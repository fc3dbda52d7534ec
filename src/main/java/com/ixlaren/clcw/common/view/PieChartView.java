/*
 * A bare View with only a Context constructor, and it adds no drawing of its own.
 */
package com.ixlaren.clcw.common.view;

import android.content.Context;
import android.view.View;

/**
 * 饼图（只作OnPieChartItemSelectedLinstener的参数类型）
 *
 */
public class PieChartView extends View {

	public PieChartView(Context context) {
		super(context);
	}
}
