/*
 * A RadioGroup that gives its inflated children segment backgrounds: left for the first child,
 * right for the last and middle for the rest.
 */
package com.ixlaren.clcw.common.view.segmented;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

import com.ixlaren.clcw.R;

/**
 * 分段选择：左、中、右的按钮用各自的背景
 */
public class SegmentedRadioGroup extends RadioGroup {

    public SegmentedRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // Children exist only after inflation, so backgrounds are set here. Children added later
        // get none.
        super.onFinishInflate();
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            // A single child matches i == 0 and gets the left background, and two children get
            // left and right with no middle.
            if (i == 0) {
                getChildAt(i).setBackgroundResource(R.drawable.segment_radio_left);
            } else if (i == count - 1) {
                getChildAt(i).setBackgroundResource(R.drawable.segment_radio_right);
            } else {
                getChildAt(i).setBackgroundResource(R.drawable.segment_radio_middle);
            }
        }
    }
}
