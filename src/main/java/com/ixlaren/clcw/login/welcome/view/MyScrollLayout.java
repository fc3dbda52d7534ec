/*
 * A horizontal pager: onLayout puts visible children side by side, one width apart, and the scroll
 * offset selects the page. Drags scroll directly, clamped to the outer pages. On release, fling
 * velocity or the nearest page picks the target, and snapToScreen animates there with a Scroller
 * that computeScroll steps each frame. mCurScreen holds the page, is restored in onLayout when no
 * animation runs, and changes are reported to the listener.
 */
package com.ixlaren.clcw.login.welcome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.ixlaren.clcw.login.welcome.OnViewChangeListener;

/**
 * 横向分页的布局：子view并排，每页一屏宽，左右滑动翻页
 */
public class MyScrollLayout extends ViewGroup {

    /**
     * In pixels per second, because computeCurrentVelocity(1000) is used. A faster release turns
     * one page however short the drag was.
     */
    private static final int SNAP_VELOCITY = 600;

    private Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    private int mCurScreen = 0;
    private float mLastMotionX;
    private int mTouchSlop;
    /**
     * True hands the gesture from the children to this layout.
     */
    private boolean isDragging = false;
    private OnViewChangeListener mOnViewChangeListener;

    public MyScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnViewChangeListener(OnViewChangeListener listener) {
        mOnViewChangeListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Each child gets the parent's own specs, so it can fill a whole page.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int childLeft = 0;
        // GONE children take no slot. With a width of 1080, the third visible child starts at x =
        // 2160.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                child.layout(childLeft, 0, childLeft + width, b - t);
                childLeft += width;
            }
        }
        // Jumps to the current page only when no snap is animating, so a relayout does not cut an
        // animation short.
        if (mScroller.isFinished()) {
            scrollTo(mCurScreen * width, 0);
        }
    }

    /**
     * 翻到第whichScreen页
     */
    public void snapToScreen(int whichScreen) {
        // Clamped to 0..childCount-1, so page 5 of 3 children becomes page 2.
        whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
        int delta = whichScreen * getWidth() - getScrollX();
        if (delta != 0) {
            // The duration equals the distance, so a 1080 px move takes 1080 ms. invalidate starts
            // the computeScroll steps.
            mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta));
            invalidate();
        }
        // The listener fires when the target is chosen, before the animation ends, and it does not
        // fire when snapping back to the same page.
        if (whichScreen != mCurScreen) {
            mCurScreen = whichScreen;
            if (mOnViewChangeListener != null) {
                mOnViewChangeListener.OnViewChange(mCurScreen);
            }
        }
    }

    private void snapToDestination() {
        int width = getWidth();
        // Adding half a width rounds to the nearest page: with width 1000, scrollX 1499 gives 1
        // and 1500 gives 2. A width of zero keeps the current page instead of dividing by zero.
        snapToScreen(width == 0 ? mCurScreen : (getScrollX() + width / 2) / width);
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionX = ev.getX();
                // A touch that lands during a snap is intercepted at once, and onTouchEvent then
                // stops the animation on that same down event.
                isDragging = !mScroller.isFinished();
                break;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal distance counts, so vertical movement never starts a drag.
                if (Math.abs(ev.getX() - mLastMotionX) > mTouchSlop) {
                    isDragging = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                break;
        }
        return isDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                mLastMotionX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving left gives a positive delta, which scrolls toward later pages.
                int deltaX = (int) (mLastMotionX - x);
                mLastMotionX = x;
                int maxX = (getChildCount() - 1) * getWidth();
                // With 3 children of width 1000, scrollX stays within 0..2000.
                int newX = Math.max(0, Math.min(getScrollX() + deltaX, maxX));
                scrollTo(newX, 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.computeCurrentVelocity(1000);
                int velocityX = (int) mVelocityTracker.getXVelocity();
                // A positive velocity is a rightward fling, which goes back one page. At the first
                // or last page it falls through to snapToDestination.
                if (velocityX > SNAP_VELOCITY && mCurScreen > 0) {
                    snapToScreen(mCurScreen - 1);
                } else if (velocityX < -SNAP_VELOCITY && mCurScreen < getChildCount() - 1) {
                    snapToScreen(mCurScreen + 1);
                } else {
                    snapToDestination();
                }
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                isDragging = false;
                break;
        }
        // Every event is consumed, so the whole gesture reaches this view.
        return true;
    }
}
