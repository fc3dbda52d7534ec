/*
 * Abstract list adapter base. It keeps the context, a spinner loading dialog built from that
 * context, image options for subclasses to fill in, and a scrolling flag that the owner updates
 * through setScrolling.
 */
package com.ixlaren.clcw.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 列表适配器基类：上下文、加载框和滚动状态
 */
public abstract class CommonBaseAdapter extends BaseAdapter {

    protected Context mContext;

    protected ProgressDialog pd;

    /**
     * Not assigned here; it stays null unless a subclass sets it.
     */
    protected DisplayImageOptions options;

    //列表是否在滚动
    protected boolean isScrolling = false;

    public CommonBaseAdapter(Context context) {
        mContext = context;
        pd = new ProgressDialog(context);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setMessage("加载中...");
        pd.setCancelable(true);
    }

    public void setScrolling(boolean isScrolling) {
        this.isScrolling = isScrolling;
    }
}
