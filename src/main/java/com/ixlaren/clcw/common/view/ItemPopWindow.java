/*
 * Wraps a PopupWindow built from the view_popup layout with left, middle and right buttons, and
 * forwards their clicks to an OnItemSelected listener. The left and middle buttons also act as
 * counters, and the caller sets their text through setZanNum and setDiscussNun.
 */
package com.ixlaren.clcw.common.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import com.ixlaren.clcw.R;

public class ItemPopWindow implements View.OnClickListener {

    private PopupWindow mPopupWindow;
    private OnItemSelected onItemSelected;
    private Button buttonLeft,buttonMiddle,buttonRight;

    /**
     * Uses the same popup setup as the home variant: the given size, focusable, and a background
     * drawable with outside touch so a tap outside closes it.
     */
    public ItemPopWindow(Context context, int width,
                         int height) {
        View appView = LayoutInflater.from(context).inflate(
                R.layout.view_popup, null);
        mPopupWindow = new PopupWindow(appView, width, height);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);

        buttonLeft = (Button) appView.findViewById(R.id.btnLeft);
        buttonMiddle = (Button) appView.findViewById(R.id.btnMiddle);
        buttonRight= (Button) appView.findViewById(R.id.btnRight);
        buttonLeft.setOnClickListener(this);
        buttonMiddle.setOnClickListener(this);
        buttonRight.setOnClickListener(this);
    }

    /**
     * Each button id maps to exactly one listener method. Nothing happens without a listener, and
     * the popup stays open after a click.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnLeft:
                if (onItemSelected != null) {
                    onItemSelected.onLeftSelect();
                }
                break;
            case R.id.btnMiddle:
                if (onItemSelected != null) {
                    onItemSelected.onMiddleSelect();
                }
                break;
            case R.id.btnRight:
                if (onItemSelected != null) {
                    onItemSelected.onRightSelect();
                }
                break;
        }
    }

    public void setOnItemSelected(OnItemSelected onItemSelected) {
        this.onItemSelected = onItemSelected;
    }

    public interface OnItemSelected {
        public void onLeftSelect();

        public void onMiddleSelect();

        public void onRightSelect();
    }

    public void showPopWindowAsDropDown(View v) {
        if (mPopupWindow != null) {
            mPopupWindow.showAsDropDown(v);
        }
    }

    public boolean isShowing() {
        return mPopupWindow != null ? mPopupWindow.isShowing() : false;
    }

    public void dismiss() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * Puts the text on the left button unchanged, unlike the home popup's likeCout, which wraps
     * the count in parentheses.
     */
    public void setZanNum(String zanNum){
        buttonLeft.setText(zanNum);
    }
    /**
     * Does the same for the middle button, replacing whatever label it had.
     */
    public void setDiscussNun(String discussNum){
        buttonMiddle.setText(discussNum);
    }
}
