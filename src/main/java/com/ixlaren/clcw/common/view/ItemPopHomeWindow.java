/*
 * Wraps a PopupWindow built from the viewhome_popup layout that offers left, right and center
 * choices plus a like count. Each choice has a button and an enclosing RelativeLayout, and both
 * are wired to this object's onClick. onClick forwards the choice to the OnItemSelected listener
 * given to setOnItemSelected. Callers show the popup anchored under a view, can query or dismiss
 * it, and update the count text through likeCout.
 */
package com.ixlaren.clcw.common.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlaren.clcw.R;

public class ItemPopHomeWindow implements View.OnClickListener {

    private PopupWindow mPopupWindow;
    private OnItemSelected onItemSelected;
    private Button buttonLeft,buttonRight,buttonCenter;
    private RelativeLayout relateleft,relateright,relateCenter;
    private TextView likecount;

    /**
     * width and height become the popup's size. Making it focusable and giving it a background
     * drawable along with outside touch lets a tap outside the popup close it.
     */
    public ItemPopHomeWindow(Context context, int width,
                             int height) {
        View appView = LayoutInflater.from(context).inflate(
                R.layout.viewhome_popup, null);
        mPopupWindow = new PopupWindow(appView, width, height);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);

        // The casts assume viewhome_popup holds these ids with these widget types. If an id is
        // missing, findViewById returns null and the setOnClickListener calls below throw.
        likecount= (TextView) appView.findViewById(R.id.likecount);
        buttonLeft = (Button) appView.findViewById(R.id.btnLeft);
        buttonRight = (Button) appView.findViewById(R.id.btnRight);
        buttonCenter= (Button) appView.findViewById(R.id.btncenter);
        relateleft= (RelativeLayout) appView.findViewById(R.id.relateleft);
        relateright= (RelativeLayout) appView.findViewById(R.id.relateright);
        relateCenter= (RelativeLayout) appView.findViewById(R.id.relatecenter);

        relateleft.setOnClickListener(this);
        relateright.setOnClickListener(this);
        relateCenter.setOnClickListener(this);
        buttonLeft.setOnClickListener(this);
        buttonRight.setOnClickListener(this);
        buttonCenter.setOnClickListener(this);
    }

    /**
     * Maps a click to the listener by view id: btnLeft and relateleft both mean left, btnRight and
     * relateright mean right, and btncenter and relatecenter mean center. Clicks that arrive with
     * no listener set are dropped, and the popup itself is never dismissed here.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnLeft:
                if (onItemSelected != null) {
                    onItemSelected.onLeftSelect();
                }
                break;
            case R.id.btnRight:
                if (onItemSelected != null) {
                    onItemSelected.onRightSelect();
                }
                break;
            case R.id.relateleft:
                if (onItemSelected != null) {
                    onItemSelected.onLeftSelect();
                }
                break;
            case R.id.relateright:
                if (onItemSelected != null) {
                    onItemSelected.onRightSelect();
                }
                break;
            case R.id.relatecenter:
                if (onItemSelected != null) {
                    onItemSelected.onCenterSelect();
                }
                break;
            case R.id.btncenter:
                if (onItemSelected != null) {
                    onItemSelected.onCenterSelect();
                }
                break;
        }
    }

    public void setOnItemSelected(OnItemSelected onItemSelected) {
        this.onItemSelected = onItemSelected;
    }

    /**
     * onClick never closes the popup, so an implementation that wants it gone after a choice has
     * to call dismiss itself.
     */
    public interface OnItemSelected {
        public void onLeftSelect();

        public void onRightSelect();
        public void onCenterSelect();
    }

    /**
     * Shows the popup just below the anchor view v.
     */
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
     * Null or empty input shows a bare 0. Any other text is wrapped in parentheses, so "12"
     * becomes "(12)"; the string is not checked to be numeric.
     */
    public void likeCout(String count){
        if(count==null||count.equals("")){
            likecount.setText("0");
        }else{
            likecount.setText("("+count+")");
        }
    }
}
