/*
 * ListView with a pull-down header and a load-more footer. The header is pushed out of sight by a
 * negative top padding equal to its measured height. A drag that starts with the first item at the
 * top reveals it by half of the finger travel and moves a state machine from DONE through
 * PULL_TO_REFRESH and RELEASE_TO_REFRESH to REFRESHING, which fires the refresh listener on
 * release. Loading more starts when the list stops with its last row visible or when the footer is
 * tapped, and only one load runs at a time. Callers end each cycle with onRefreshComplete or
 * onLoadMoreComplete, which reset the state.
 */
package com.ixlaren.clcw.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixlaren.clcw.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉刷新、上拉加载更多的列表
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

    public interface IOnRefreshListener {
        void OnRefresh();
    }

    public interface IOnLoadMoreListener {
        void OnLoadMore();
    }

    private static final int DONE = 0; //头部隐藏
    private static final int PULL_TO_REFRESH = 1; //下拉中
    private static final int RELEASE_TO_REFRESH = 2; //松开即刷新
    private static final int REFRESHING = 3; //刷新中

    //手指移动距离与头部露出距离之比
    private static final int RATIO = 2;

    private View headView;
    private ImageView arrowImageView;
    private ProgressBar progressBar;
    private TextView tipsTextView;
    private TextView lastUpdatedTextView;
    /**
     * Measured once in init. It is both the padding that hides the header and the pull distance
     * that arms a refresh.
     */
    private int headHeight;

    private View footView;
    private View loadMoreView;
    private TextView loadMoreTextView;
    private View loadingLayout;

    private int state = DONE;
    /**
     * True once a drag has begun with the list at its top; startY is the baseline for measuring
     * the pull.
     */
    private boolean isRecorded = false;
    private int startY;
    /**
     * Updated by onScroll; 0 means the header row is the first visible position.
     */
    private int firstItemIndex = 0;

    private boolean isLoadingMore = false;
    /**
     * Set by onLoadMoreComplete; when true, reaching the bottom no longer starts a load by itself.
     */
    private boolean noMore = false;

    private IOnRefreshListener refreshListener;
    private IOnLoadMoreListener loadMoreListener;

    public RefreshListView(Context context) {
        super(context);
        init(context);
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);

        headView = inflater.inflate(R.layout.refresh_list_head, this, false);
        arrowImageView = (ImageView) headView.findViewById(R.id.head_arrowImageView);
        progressBar = (ProgressBar) headView.findViewById(R.id.head_progressBar);
        tipsTextView = (TextView) headView.findViewById(R.id.head_tipsTextView);
        lastUpdatedTextView = (TextView) headView.findViewById(R.id.head_lastUpdatedTextView);
        // UNSPECIFIED lets the header report its natural height before the list lays it out.
        headView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        headHeight = headView.getMeasuredHeight();
        headView.setPadding(0, -headHeight, 0, 0);
        // Added with no data and as not selectable, so it cannot be clicked as an item.
        addHeaderView(headView, null, false);

        footView = inflater.inflate(R.layout.refresh_list_more, this, false);
        loadMoreView = footView.findViewById(R.id.load_more_view);
        loadMoreTextView = (TextView) footView.findViewById(R.id.load_more_tv);
        loadingLayout = footView.findViewById(R.id.loading_layout);
        // A tap on the footer goes through the same guards as the automatic load.
        loadMoreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
        addFooterView(footView, null, false);

        // The list listens to its own scrolling to track the top item and detect the bottom.
        setOnScrollListener(this);
    }

    public void setOnRefreshListener(IOnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setOnLoadMoreListener(IOnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        firstItemIndex = firstVisibleItem;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        //滑到底部自动加载更多
        if (scrollState == SCROLL_STATE_IDLE && !noMore && getLastVisiblePosition() == getCount() - 1) {
            loadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only a press made while the top row is visible can start a pull.
                if (firstItemIndex == 0) {
                    isRecorded = true;
                    startY = (int) ev.getY();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int y = (int) ev.getY();
                // Handles drags that began lower down and scrolled up to the top: the baseline is
                // taken at the first move that finds the list at its top.
                if (!isRecorded && firstItemIndex == 0) {
                    isRecorded = true;
                    startY = y;
                }
                // Pulls are ignored while a refresh is running or when no refresh listener is set.
                if (isRecorded && state != REFRESHING && refreshListener != null) {
                    // Example with a 120px header: a 300px drag gives an offset of 150, so padding
                    // is 30 and the state is RELEASE_TO_REFRESH. A 200px drag gives 100, so
                    // padding is -20 and the state is PULL_TO_REFRESH.
                    int offset = (y - startY) / RATIO;
                    if (offset > 0) {
                        headView.setPadding(0, offset - headHeight, 0, 0);
                        changeHeadState(offset >= headHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
                    } else if (state != DONE) {
                        changeHeadState(DONE);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // refreshListener cannot be null here, because the state only leaves DONE while a
                // listener is set. Letting go before the threshold just hides the header.
                if (state == RELEASE_TO_REFRESH) {
                    changeHeadState(REFRESHING);
                    refreshListener.OnRefresh();
                } else if (state == PULL_TO_REFRESH) {
                    changeHeadState(DONE);
                }
                isRecorded = false;
                break;
        }
        // Every event still goes to ListView, so normal scrolling keeps working during a pull.
        return super.onTouchEvent(ev);
    }

    /**
     * The state is stored first and then the header views are set to match it; DONE falls into the
     * default branch.
     */
    private void changeHeadState(int newState) {
        state = newState;
        switch (state) {
            case PULL_TO_REFRESH:
                arrowImageView.setVisibility(View.VISIBLE);
                arrowImageView.setRotation(0);
                progressBar.setVisibility(View.GONE);
                tipsTextView.setText(R.string.pull_to_refresh);
                break;
            case RELEASE_TO_REFRESH:
                arrowImageView.setVisibility(View.VISIBLE);
                arrowImageView.setRotation(180);
                progressBar.setVisibility(View.GONE);
                tipsTextView.setText(R.string.release_to_refresh);
                break;
            case REFRESHING:
                // Zero padding shows the whole header while the refresh runs.
                headView.setPadding(0, 0, 0, 0);
                arrowImageView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                tipsTextView.setText(R.string.refreshing);
                break;
            default:
                headView.setPadding(0, -headHeight, 0, 0);
                arrowImageView.setRotation(0);
                progressBar.setVisibility(View.GONE);
                tipsTextView.setText(R.string.pull_to_refresh);
                break;
        }
    }

    /**
     * 刷新结束，收起头部
     */
    public void onRefreshComplete() {
        lastUpdatedTextView.setText("最近更新：" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        changeHeadState(DONE);
    }

    private void loadMore() {
        // Does nothing when there is no listener, a load or refresh is already running, or
        // onLoadMoreDisMiss has hidden the footer.
        if (loadMoreListener != null && !isLoadingMore && state != REFRESHING
                && loadMoreView.getVisibility() == View.VISIBLE) {
            // Set before calling the listener, so further scrolls or taps are ignored until
            // onLoadMoreComplete.
            isLoadingMore = true;
            loadMoreTextView.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
            loadMoreListener.OnLoadMore();
        }
    }

    /**
     * 加载更多结束
     *
     * @param noMore true 没有更多数据了
     */
    public void onLoadMoreComplete(boolean noMore) {
        isLoadingMore = false;
        this.noMore = noMore;
        loadingLayout.setVisibility(View.GONE);
        loadMoreTextView.setVisibility(View.VISIBLE);
        if (noMore) {
            loadMoreTextView.setText("没有更多了");
        } else {
            loadMoreTextView.setText("加载更多");
            // Shows the footer again if onLoadMoreDisMiss had hidden it.
            loadMoreView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏加载更多
     */
    public void onLoadMoreDisMiss() {
        // A hidden footer also blocks loadMore, because loadMore checks whether it is visible.
        loadMoreView.setVisibility(View.GONE);
    }

    /**
     * 不分页的列表去掉加载更多
     */
    public void removeFootView() {
        removeFooterView(footView);
    }
}
