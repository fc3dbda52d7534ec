/*
 * Base class for the tab fragments. onCreateView inflates a shared layout with a top title bar and
 * a main content area, and prepares a loading dialog, image display options and a fill-parent
 * layout params object. It then calls initView so subclasses can add their content. Each title
 * helper makes the top bar visible when it is used and shows one element in it. The button helpers
 * register this fragment as the click listener, so subclasses override onClick to react.
 */
package com.ixlaren.clcw.common;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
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

/**
 * 主界面各标签页的基类，标题栏与BaseActivity相同
 */
public class BaseFragment extends Fragment implements View.OnClickListener {

    /**
     * Built in onCreateView from the host activity, so it is null until the view has been created.
     */
    public ProgressDialog pd;

    //顶部标题
    protected RelativeLayout appTopView;

    //主内容view
    protected RelativeLayout appMainView;

    protected ImageLoader imageLoader = ImageLoader.getInstance();

    protected DisplayImageOptions options;

    /**
     * Rebuilt on each onCreateView with FILL_PARENT for both width and height.
     */
    public ViewGroup.LayoutParams layoutParams;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base, container, false);
        appTopView = (RelativeLayout) view.findViewById(R.id.app_layout_top);
        appMainView = (RelativeLayout) view.findViewById(R.id.app_layout_main);

        // The stub and empty-URI images are both the launcher icon. Images are cached in memory
        // and on disc, drawn with a corner radius of 10, and decoded with integer subsampling.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.ic_launcher)
                .showImageForEmptyUri(R.drawable.ic_launcher)
                .cacheInMemory()
                .cacheOnDisc()
                .displayer(new RoundedBitmapDisplayer(10))
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();

        layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

        pd = new ProgressDialog(getActivity());
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setMessage("加载中...");
        // The user can cancel the dialog with the back key.
        pd.setCancelable(true);

        // Runs after the views, options and dialog are ready, so subclasses can use all of them
        // inside initView.
        initView();
        return view;
    }

    /**
     * 子类在此加入内容
     */
    public void initView() {

    }

    /**
     * Empty by default. The title buttons register this fragment as their listener, so subclasses
     * override this method to handle their clicks.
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
        // Null or empty text leaves the bar unchanged, so the bar stays hidden if no other helper
        // has shown it.
        if (appTopView != null && titleText != null && !"".equals(titleText)) {
            TextView title = (TextView) appTopView.findViewById(R.id.top_center_tv);
            title.setText(titleText);
            if (appTopView.getVisibility() != View.VISIBLE) {
                appTopView.setVisibility(View.VISIBLE);
            }
            title.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 标题显示图片
     */
    protected void setTitleImageview() {
        // Only makes the centre image visible; the picture itself comes from the layout.
        if (appTopView != null) {
            ImageView titleImage = (ImageView) appTopView.findViewById(R.id.top_center_im);
            if (appTopView.getVisibility() != View.VISIBLE) {
                appTopView.setVisibility(View.VISIBLE);
            }
            titleImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 左侧图片按钮
     */
    protected void setTitleLeftButton(int resId) {
        if (appTopView != null) {
            ImageView leftBtn = (ImageView) appTopView.findViewById(R.id.top_left_btn_img);
            // The listener is set before the button is shown, so the first tap already reaches
            // onClick.
            leftBtn.setOnClickListener(this);
            leftBtn.setImageResource(resId);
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
        // Null or empty text does nothing. This version uses the text Button top_right_btn.
        if (appTopView != null && buttonText != null && !"".equals(buttonText)) {
            Button rightBtn = (Button) appTopView.findViewById(R.id.top_right_btn);
            rightBtn.setOnClickListener(this);
            rightBtn.setText(buttonText);
            if (appTopView.getVisibility() != View.VISIBLE) {
                appTopView.setVisibility(View.VISIBLE);
            }
            rightBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Icon overload that uses a separate ImageButton in the bar, so it does not replace the text
     * button.
     */
    protected void setTitleRightButton(int resId) {
        if (appTopView != null) {
            ImageButton rightBtn = (ImageButton) appTopView.findViewById(R.id.top_right_btn_img);
            rightBtn.setOnClickListener(this);
            rightBtn.setImageResource(resId);
            if (appTopView.getVisibility() != View.VISIBLE) {
                appTopView.setVisibility(View.VISIBLE);
            }
            rightBtn.setVisibility(View.VISIBLE);
        }
    }
}
