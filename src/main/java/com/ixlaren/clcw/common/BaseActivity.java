/*
 * Base ActivityGroup that installs a shared frame layout and lets subclasses fill and configure
 * its top bar, tab-style title bar and content regions. onCreate looks up the frame's regions,
 * builds the shared image display options, opens the CLCW_SP preferences and prepares a loading
 * dialog, so subclasses must call super.onCreate before using any helper. Each title helper finds
 * its view, registers this activity as its click listener, forces the top bar visible and then
 * shows or hides that view. All those clicks therefore land in onClick, which is empty here, so a
 * subclass overrides it and tells the views apart by id.
 */
package com.ixlaren.clcw.common;

import android.app.ActivityGroup;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlaren.clcw.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class BaseActivity extends ActivityGroup implements View.OnClickListener {

    protected SharedPreferences sp;

    /**
     * The seven codes run from 10 to 70 in steps of ten.
     */
    public static final int CONSTANT_CODE1 = 10; //编码1，用于扩张Activity编码用
    public static final int CONSTANT_CODE2 = 20; //编码2，用于扩张Activity编码用
    public static final int CONSTANT_CODE3 = 30; //编码3，用于扩张Activity编码用
    public static final int CONSTANT_CODE4 = 40; //编码4，用于扩张Activity编码用
    public static final int CONSTANT_CODE5 = 50; //编码5，用于扩张Activity编码用
    public static final int CONSTANT_CODE6 = 60; //编码6，用于扩张Activity编码用
    public static final int CONSTANT_CODE7 = 70; //编码7，用于扩张Activity编码用

    /**
     * A spinner-style dialog the user can cancel; it is created in onCreate but never shown in
     * this class, so subclasses call show and dismiss themselves.
     */
    public ProgressDialog pd;

    //父view
    protected RelativeLayout activityLayout;

    //顶部标题
    protected RelativeLayout appTopView;

    protected RelativeLayout appTitleView;

    protected RelativeLayout titleRelativeLayout1;

    protected RelativeLayout titleRelativeLayout7;

    //底部回复框
    protected RelativeLayout replylayout;

    //主内容view
    protected RelativeLayout appMainView;

    //底部标签view
    protected RelativeLayout appBottomView;

    /**
     * The shared singleton loader instance, not a per-activity one.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Static, so every onCreate rebuilds it and replaces the options seen by all activities
     * derived from this class; it stays null until the first such activity is created.
     */
    public static DisplayImageOptions options = null;

    /**
     * Set in onCreate to fill the parent in both width and height.
     */
    public ViewGroup.LayoutParams layoutParams;

    protected TextView headerTitleBar1;

    protected TextView headerTitleBar2;

    protected TextView headerTitleBar3;

    protected TextView headerTitleBar4;

    protected TextView headerTitleBar5;

    protected TextView headerTitleBar6;
    protected TextView headerTitleBar7;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All lookups below depend on this layout; the title-bar text views and layouts are
        // searched inside appTitleView.
        setContentView(R.layout.app_base_layout);

        appTopView = (RelativeLayout) this.findViewById(R.id.app_layout_top);
        appTitleView = (RelativeLayout) this.findViewById(R.id.app_layout_title);
        appMainView = (RelativeLayout) this.findViewById(R.id.app_layout_main);
        appBottomView = (RelativeLayout) this.findViewById(R.id.app_radioGroup_bottom);
        activityLayout = (RelativeLayout) this.findViewById(R.id.activity_layout);
        replylayout = (RelativeLayout) findViewById(R.id.bottom_radio_grouprelate); //底部回复框
        // The reply box starts hidden, and any subclass that needs it must make it visible.
        replylayout.setVisibility(RelativeLayout.GONE);

        headerTitleBar1 = (TextView) appTitleView.findViewById(R.id.header_title_bar1);
        headerTitleBar2 = (TextView) appTitleView.findViewById(R.id.header_title_bar2);
        headerTitleBar3 = (TextView) appTitleView.findViewById(R.id.header_title_bar3);
        headerTitleBar4 = (TextView) appTitleView.findViewById(R.id.header_title_bar4);
        headerTitleBar5 = (TextView) appTitleView.findViewById(R.id.header_title_bar5);
        headerTitleBar6 = (TextView) appTitleView.findViewById(R.id.header_title_bar6);
        headerTitleBar7 = (TextView) appTitleView.findViewById(R.id.header_title_bar7);

        titleRelativeLayout1 = (RelativeLayout) appTitleView.findViewById(R.id.title_relativeLayout1);
        titleRelativeLayout7 = (RelativeLayout) appTitleView.findViewById(R.id.title_relativeLayout7);

        // Uses the launcher icon as the placeholder while loading and for an empty URI, caches in
        // memory and on disk, rounds corners with radius 10 and downsamples images by an integer
        // factor.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.ic_launcher)
                .showImageForEmptyUri(R.drawable.ic_launcher)
                .cacheInMemory()
                .cacheOnDisc()
                .displayer(new RoundedBitmapDisplayer(10))
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();

        layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

        // Private preferences file; every activity derived from this class opens the same file by
        // this name.
        sp = this.getSharedPreferences("CLCW_SP", MODE_PRIVATE);
        pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setMessage("加载中...");
        pd.setCancelable(true);
    }

    /**
     * 显示左侧返回按钮
     */
    protected void showTitleLeftButton() {
        // The null check guards only against calls made before onCreate; the looked-up image view
        // itself is not checked, so the layout must contain it.
        if (appTopView != null) {
            ImageView showBtnLeft = (ImageView) appTopView.findViewById(R.id.top_left_btn_image);
            showBtnLeft.setOnClickListener(this);
            if (appTopView.getVisibility() != View.VISIBLE) {
                appTopView.setVisibility(View.VISIBLE);
            }
            showBtnLeft.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 修改ToTitleRight显示
     */
    protected void showTitleRightButton() {
        if (appTopView != null) {
            ImageView rightBtn = (ImageView) appTopView.findViewById(R.id.top_right_btn_phone);
            rightBtn.setOnClickListener(this);
            if (appTopView.getVisibility() != View.VISIBLE) {
                appTopView.setVisibility(View.VISIBLE);
            }
            rightBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 修改ToTitleRight隐藏
     */
    protected void hideTitleRightButton() {
        if (appTopView != null) {
            ImageView rightBtn = (ImageView) appTopView.findViewById(R.id.top_right_btn_phone);
            // Even though the button is hidden, the click listener is still set and the top bar is
            // still forced visible.
            rightBtn.setOnClickListener(this);
            if (appTopView.getVisibility() != View.VISIBLE) {
                appTopView.setVisibility(View.VISIBLE); //显示标题导航条
            }
            rightBtn.setVisibility(View.GONE); //隐藏
        }
    }


    /**
     * 修改ToTitleRight显示
     */
    protected void showTitleRightButton1() {
        if (appTopView != null) {
            // Same pattern as the phone button, applied to the cancel image.
            ImageView rightBtn = (ImageView) appTopView.findViewById(R.id.top_right_btn_cancel);
            rightBtn.setOnClickListener(this);
            if (appTopView.getVisibility() != View.VISIBLE) {
                appTopView.setVisibility(View.VISIBLE);
            }
            rightBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 修改ToTitleRight隐藏
     */
    protected void hideTitleRightButton1() {
        if (appTopView != null) {
            ImageView rightBtn = (ImageView) appTopView.findViewById(R.id.top_right_btn_cancel);
            rightBtn.setOnClickListener(this);
            if (appTopView.getVisibility() != View.VISIBLE) {
                appTopView.setVisibility(View.VISIBLE); //显示标题导航条
            }
            rightBtn.setVisibility(View.GONE); //隐藏
        }
    }


    /**
     * 修改ToTitleRight显示 share
     */
    protected void showTitleRightShareButton() {
        if (appTopView != null) {
            // Same pattern, applied to the share image; no matching hide helper exists in this
            // class.
            ImageView rightBtn = (ImageView) appTopView.findViewById(R.id.top_right_img_share);
            rightBtn.setOnClickListener(this);
            if (appTopView.getVisibility() != View.VISIBLE) {
                appTopView.setVisibility(View.VISIBLE);
            }
            rightBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Every view registered by the helpers calls this; a subclass overrides it and compares
     * v.getId() to decide what was tapped.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * 设置标题内容
     *
     * @param titleText
     */
    protected void setTitleText(String titleText) {
        // Null or empty text changes nothing, including visibility. The title view is found
        // through the whole activity rather than only inside appTopView.
        if (appTopView != null && titleText != null && !"".equals(titleText)) {
            TextView title = (TextView) findViewById(R.id.top_center_tv);
            title.setText(titleText);
            if (appTopView.getVisibility() != View.VISIBLE) {
                appTopView.setVisibility(View.VISIBLE);
            }

            title.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置左键按键内容
     *
     * @param buttonText
     */
    protected void setTitleLeftButton(String buttonText) {
        // Like setTitleText, a null or empty label leaves the button and the top bar untouched.
        if (appTopView != null && buttonText != null && !"".equals(buttonText)) {
            Button leftBtn = (Button) findViewById(R.id.top_left_btn);
            leftBtn.setOnClickListener(this);
            leftBtn.setText(buttonText);
            if (appTopView.getVisibility() != View.VISIBLE) {
                appTopView.setVisibility(View.VISIBLE);
            }
            leftBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置右键按键内容
     *
     * @param buttonText
     */
    protected void setTitleRightButton(String buttonText) {
        // The text button here is a different view from the phone, cancel and share images handled
        // above.
        if (appTopView != null && buttonText != null && !"".equals(buttonText)) {
            Button rightBtn = (Button) findViewById(R.id.top_right_btn);
            rightBtn.setOnClickListener(this);
            rightBtn.setText(buttonText);
            if (appTopView.getVisibility() != View.VISIBLE) {
                appTopView.setVisibility(View.VISIBLE);
            }
            rightBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * titleBar must be non-null, and its entries map in order to header bars 1 to 7, with entries
     * beyond the seventh ignored. String.split drops trailing empty parts, so "A,B," sets only
     * bars 1 and 2 and leaves the other bars' text unchanged, while ",," yields no entries and
     * leaves the title bar as it was. Only a seventh entry reveals titleRelativeLayout7.
     */
    protected void setTileBar(String titleBar) {
        String[] titleBars = titleBar.split(",");
        if (titleBars != null && titleBars.length != 0) {
            for (int i = 0; i < titleBars.length; i++) {
                if (i == 0) {
                    headerTitleBar1.setText(titleBars[0]);
                } else if (i == 1) {
                    headerTitleBar2.setText(titleBars[1]);
                } else if (i == 2) {
                    headerTitleBar3.setText(titleBars[2]);
                } else if (i == 3) {
                    headerTitleBar4.setText(titleBars[3]);
                } else if (i == 4) {
                    headerTitleBar5.setText(titleBars[4]);
                } else if (i == 5) {
                    headerTitleBar6.setText(titleBars[5]);
                } else if (i == 6) {
                    titleRelativeLayout7.setVisibility(RelativeLayout.VISIBLE);
                    headerTitleBar7.setText(titleBars[6]);
                }
            }
            appTitleView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 自定义返回处理功能，修改按钮图标
     */
    protected void showTitleLeftButton(int resId) {
        // Uses a different view id from the no-argument overload and also replaces the image with
        // resId.
        if (appTopView != null) {
            ImageView showBtnLeft = (ImageView) appTopView.findViewById(R.id.top_left_btn_img);
            showBtnLeft.setOnClickListener(this);
            showBtnLeft.setImageResource(resId);
            if (appTopView.getVisibility() != View.VISIBLE) {
                appTopView.setVisibility(View.VISIBLE);
            }
            showBtnLeft.setVisibility(View.VISIBLE);
        }
    }

    protected void setTitleRightButton(int resId) {
        if (appTopView != null) {
            // This variant is an ImageButton looked up through the whole activity, and resId must
            // name a drawable resource.
            ImageButton rightBtn = (ImageButton) findViewById(R.id.top_right_btn_img);
            rightBtn.setOnClickListener(this);
            rightBtn.setImageResource(resId);
            if (appTopView.getVisibility() != View.VISIBLE) {
                appTopView.setVisibility(View.VISIBLE);
            }
            rightBtn.setVisibility(View.VISIBLE);
        }
    }

}
