/*
 * Shows a paged list of experts from the CrewAction$expert action, with pull-to-refresh and
 * load-more. It reports result 11 to its caller whenever it is closed by the title back image or
 * the back key. onCreate, OnRefresh and OnLoadMore each build a DaRenReq from the current page and
 * the user id and post it through doDaRenAction. The success callback reads the shared pages field
 * to choose between replacing the list (page 1) and appending to it (later pages). So pages must
 * hold the right value before each request is sent.
 */
package com.ixlaren.clcw.mine.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlaren.clcw.MyApplication;
import com.ixlaren.clcw.R;
import com.ixlaren.clcw.common.ActionResponse;
import com.ixlaren.clcw.common.AppException;
import com.ixlaren.clcw.common.BaseActivity;
import com.ixlaren.clcw.common.RefreshListView;
import com.ixlaren.clcw.common.ServerAdaptor;
import com.ixlaren.clcw.common.ServiceSyncListener;
import com.ixlaren.clcw.common.crouton.Crouton;
import com.ixlaren.clcw.common.crouton.Style;
import com.ixlaren.clcw.mine.adapter.MyFjADrAdapter;
import com.ixlaren.clcw.mine.bean.MyDaRenBean;
import com.ixlaren.clcw.mine.bean.req.DaRenReq;
import com.ixlaren.clcw.mine.bean.req.DaRenReqJson;

import java.util.ArrayList;
import java.util.List;

public class MyFjADrActivity extends BaseActivity implements RefreshListView.IOnRefreshListener, RefreshListView.IOnLoadMoreListener {
    private View mViewHomeList;
    private RefreshListView mListViewNews;
    private MyFjADrAdapter myFjADrAdapter; // 所有信息的adapter
    private int pages = 1; // 页数
    /**
     * Experts gathered so far. The list is rebuilt from the response when page 1 arrives and
     * extended on later pages.
     */
    private List<MyDaRenBean> daRenBeans; // 达人列表
    private RadioGroup topRadioGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewHomeList = LayoutInflater.from(this).inflate(R.layout.activity_focus, null);
        appMainView.addView(mViewHomeList, layoutParams);
        mListViewNews = (RefreshListView) appMainView.findViewById(R.id.lv_home_list);
        myFjADrAdapter = new MyFjADrAdapter(this);
        // The adapter is attached once; later responses only pass it new data.
        mListViewNews.setAdapter(myFjADrAdapter);
        mListViewNews.setOnLoadMoreListener(this);
        mListViewNews.setOnRefreshListener(this);
        showTitleLeftButton();

        setTitleText("达人");
        daRenBeans = new ArrayList<MyDaRenBean>();
        // The first request is for page 1 for the current user, so MyApplication.loginBean must
        // already be set.
        DaRenReq daRenReq = new DaRenReq();
        daRenReq.setPages(pages);
        daRenReq.setUserid(MyApplication.loginBean.getUserid());
        DaRenReqJson daRenReqJson = new DaRenReqJson();
        daRenReqJson.setActionName("com.ixlaren.clcw.client.action.CrewAction$expert");
        daRenReqJson.setParameters(daRenReq);
        Gson gson = new Gson();
        doDaRenAction(gson.toJson(daRenReqJson));

    }


    private void doDaRenAction(String reqString) {
        pd = ProgressDialog.show(MyFjADrActivity.this, "提示",
                getResources().getString(R.string.strDialogDefaultMsg));
        try {
            ServerAdaptor.getInstance(this).doPostAction(reqString, new ServiceSyncListener() {
                @Override
                public void onSuccess(ActionResponse returnObject) {
                    super.onSuccess(returnObject);
                    if (pd != null && pd.isShowing())
                        pd.dismiss();
                    Gson gson = new Gson();
                    List<MyDaRenBean> pageBeans = gson.fromJson(returnObject.getData().toString(),
                            new TypeToken<List<MyDaRenBean>>() {
                            }.getType()
                    );
                    // The refresh indicator finishes on every success, before the rows are
                    // checked.
                    mListViewNews.onRefreshComplete();
                    // An empty page shows an info message in llHomeList and marks the end of the
                    // pages without touching the rows already shown. So a refresh that returns
                    // nothing keeps the old list.
                    if (pageBeans.size() == 0) {
                        Crouton.makeText(MyFjADrActivity.this, "暂无数据", Style.INFO, R.id.llHomeList).show();
                        mListViewNews.onLoadMoreComplete(true);
                    } else {
                        mListViewNews.onLoadMoreComplete(false);
                        // Page 1 replaces the list here, because OnRefresh does not clear it. The
                        // adapter gets the page's own list, say 10 rows, while daRenBeans holds
                        // the same rows in a separate list. A later page 2 of 10 rows extends that
                        // list to 20 and passes it to the adapter.
                        if (pages == 1) {
                            daRenBeans = new ArrayList<MyDaRenBean>();
                            daRenBeans.addAll(pageBeans);
                            myFjADrAdapter.setDataChanged(pageBeans);
                        } else {
                            daRenBeans.addAll(pageBeans);
                            myFjADrAdapter.setDataChanged(daRenBeans);
                        }
                    }

                }

                @Override
                public void onError(ActionResponse returnObject) {
                    super.onError(returnObject);
                    if (pd != null && pd.isShowing())
                        pd.dismiss();
                    // On error both indicators are reset, so the list does not stay in its loading
                    // state, and a failed load-more gives its page back.
                    if (pages > 1)
                        pages--;
                    mListViewNews.onLoadMoreComplete(false);
                    mListViewNews.onRefreshComplete();
                    Toast.makeText(MyFjADrActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                }

            });
        } catch (AppException e) {
            // The exception is only printed, and the page counter is not changed here.
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.top_left_btn_image:
                // Closing by the title image sets result 11, which makes the followers screen
                // reload its list.
                setResult(11);
                finish();
                break;
        }
    }


    @Override
    public void OnRefresh() {
        // Refresh resets only the page number and leaves daRenBeans alone; the page-1 branch of
        // the success callback replaces the list.
        pages = 1;
        DaRenReq daRenReq = new DaRenReq();
        daRenReq.setPages(pages);
        daRenReq.setUserid(MyApplication.loginBean.getUserid());
        DaRenReqJson daRenReqJson = new DaRenReqJson();
        daRenReqJson.setActionName("com.ixlaren.clcw.client.action.CrewAction$expert");
        daRenReqJson.setParameters(daRenReq);
        Gson gson = new Gson();
        doDaRenAction(gson.toJson(daRenReqJson));
    }


    @Override
    public void OnLoadMore() {
        // The page number is raised before the request and is lowered again on error, so the next
        // load-more asks for the same page.
        pages++;
        DaRenReq daRenReq = new DaRenReq();
        daRenReq.setPages(pages);
        daRenReq.setUserid(MyApplication.loginBean.getUserid());
        DaRenReqJson daRenReqJson = new DaRenReqJson();
        daRenReqJson.setActionName("com.ixlaren.clcw.client.action.CrewAction$expert");
        daRenReqJson.setParameters(daRenReq);
        Gson gson = new Gson();
        doDaRenAction(gson.toJson(daRenReqJson));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 返回键时回传结果并关闭
            setResult(11);
            finish();
        }
        // Every key, including back, is still passed on to the superclass, and its return value is
        // used.
        return super.onKeyDown(keyCode, event);
    }
}
