/*
 * Lists the users who follow the signed-in user, page by page, with pull-to-refresh and load-more.
 * A title button opens the expert list so more people can be added. Each load builds a MyFocusReq
 * with the user id and page, wraps it for the MyDetailsAction$myFans action, serializes it with
 * Gson and posts it through doMyFocusAction. onCreate, OnRefresh and onActivityResult start with
 * page 1 and a new list, while OnLoadMore raises the page and keeps the list. The success callback
 * appends each non-empty page to myFocusBeans and passes that list to the adapter, so the shared
 * pages and myFocusBeans fields decide what is shown.
 */
package com.ixlaren.clcw.mine.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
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
import com.ixlaren.clcw.mine.adapter.MyFocusAdapter;
import com.ixlaren.clcw.mine.bean.MyFocusBean;
import com.ixlaren.clcw.mine.bean.req.MyFocusReq;
import com.ixlaren.clcw.mine.bean.req.MyFocusReqJson;

import java.util.ArrayList;
import java.util.List;

public class MyFansActivity extends BaseActivity implements RefreshListView.IOnRefreshListener, RefreshListView.IOnLoadMoreListener {
    private View mViewHomeList;
    private RefreshListView mListViewNews;
    private MyFocusAdapter myFocusAdapter; // 所有信息的adapter
    private int pages = 1; // 页数
    /**
     * Followers gathered since the last reset. The field is replaced with a new list before a
     * fresh load, so the next success starts from empty.
     */
    private List<MyFocusBean> myFocusBeans; // 粉丝列表
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewHomeList = LayoutInflater.from(this).inflate(R.layout.activity_focus, null);
        appMainView.addView(mViewHomeList, layoutParams);
        mListViewNews = (RefreshListView) appMainView.findViewById(R.id.lv_home_list);
        myFocusAdapter = new MyFocusAdapter(this);
        // The adapter is attached once here; later responses only hand it new data through
        // setDataChanged.
        mListViewNews.setAdapter(myFocusAdapter);
        mListViewNews.setOnLoadMoreListener(this);
        mListViewNews.setOnRefreshListener(this);
        showTitleLeftButton();
        setTitleRightButton("添加");
        setTitleText("我的粉丝");
        myFocusBeans = new ArrayList<MyFocusBean>();
        // The first request asks for page 1 of the current user's followers, so
        // MyApplication.loginBean must already hold the logged-in user.
        MyFocusReq myFocusReq = new MyFocusReq();
        myFocusReq.setUserid(MyApplication.loginBean.getUserid());
        myFocusReq.setPages(pages);
        MyFocusReqJson myFocusReqJson = new MyFocusReqJson();
        myFocusReqJson.setActionName("com.ixlaren.clcw.client.action.MyDetailsAction$myFans");
        myFocusReqJson.setParameters(myFocusReq);
        Gson gson = new Gson();
        doMyFocusAction(gson.toJson(myFocusReqJson));
    }

    private void doMyFocusAction(String reqString) {
        // pd is inherited from BaseActivity and stays up until a callback dismisses it.
        pd = ProgressDialog.show(MyFansActivity.this, "提示",
                getResources().getString(R.string.strDialogDefaultMsg));
        try {
            ServerAdaptor.getInstance(this).doPostAction(reqString, new ServiceSyncListener() {
                @Override
                public void onSuccess(ActionResponse returnObject) {
                    super.onSuccess(returnObject);
                    if (pd != null && pd.isShowing())
                        pd.dismiss();
                    Gson gson = new Gson();
                    List<MyFocusBean> myFocusBean = gson.fromJson(returnObject.getData().toString(), new TypeToken<List<MyFocusBean>>() {
                    }.getType());
                    // The refresh indicator is finished first, whatever the page holds.
                    mListViewNews.onRefreshComplete();
                    // An empty page shows an info message inside the llHomeList view and marks the
                    // end of the pages. The rows already gathered are kept and handed to the
                    // adapter again. For example, after a refresh that returns nothing, the
                    // adapter gets the new empty list.
                    if (myFocusBean.size() == 0) {
                        Crouton.makeText(MyFansActivity.this, "暂无数据", Style.INFO, R.id.llHomeList).show();
                        mListViewNews.onLoadMoreComplete(true);
                        myFocusAdapter.setDataChanged(myFocusBeans);
                    } else {
                        mListViewNews.onLoadMoreComplete(false);
                        // Rows are appended, so two pages of 10 followers show 20 rows.
                        myFocusBeans.addAll(myFocusBean);
                        myFocusAdapter.setDataChanged(myFocusBeans);
                    }

                }

                @Override
                public void onError(ActionResponse returnObject) {
                    super.onError(returnObject);
                    if (pd != null && pd.isShowing())
                        pd.dismiss();
                    Toast.makeText(MyFansActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                    // Both indicators finish, and a failed load-more gives its page back.
                    if (pages > 1)
                        pages--;
                    mListViewNews.onRefreshComplete();
                    mListViewNews.onLoadMoreComplete(false);
                }

            });
        } catch (AppException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.top_left_btn_image:
                finish();
                break;
            case R.id.top_right_btn://添加好友
                // The expert list is opened with request code 10, and onActivityResult reloads
                // when it comes back with result 11.
                Intent intent = new Intent(this, MyFjADrActivity.class);
                startActivityForResult(intent, 10);
                break;
        }
    }


    @Override
    public void OnRefresh() {
        // Builds the same request as onCreate, at page 1. The old list object is dropped at once,
        // but the adapter keeps its rows until the response arrives.
        pages = 1;
        myFocusBeans = new ArrayList<MyFocusBean>();
        MyFocusReq myFocusReq = new MyFocusReq();
        myFocusReq.setUserid(MyApplication.loginBean.getUserid());
        myFocusReq.setPages(pages);
        MyFocusReqJson myFocusReqJson = new MyFocusReqJson();
        myFocusReqJson.setActionName("com.ixlaren.clcw.client.action.MyDetailsAction$myFans");
        myFocusReqJson.setParameters(myFocusReq);
        Gson gson = new Gson();
        doMyFocusAction(gson.toJson(myFocusReqJson));
    }


    @Override
    public void OnLoadMore() {
        // The page number is raised before the request and is lowered again when the request fails.
        pages++;
        // Same request as OnRefresh except for the page number. The list is kept, so the new page
        // is appended to it.
        MyFocusReq myFocusReq = new MyFocusReq();
        myFocusReq.setUserid(MyApplication.loginBean.getUserid());
        myFocusReq.setPages(pages);
        MyFocusReqJson myFocusReqJson = new MyFocusReqJson();
        myFocusReqJson.setActionName("com.ixlaren.clcw.client.action.MyDetailsAction$myFans");
        myFocusReqJson.setParameters(myFocusReq);
        Gson gson = new Gson();
        doMyFocusAction(gson.toJson(myFocusReqJson));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a return from the expert screen with result 11 reloads. That request posts
        // MyDetailsAction$myFans page 1 into a new list, as OnRefresh does, through the same append path
        // in onSuccess.
        if (requestCode == 10 && resultCode == 11) {
            pages = 1;
            myFocusBeans = new ArrayList<MyFocusBean>();
            MyFocusReq myFocusReq = new MyFocusReq();
            myFocusReq.setUserid(MyApplication.loginBean.getUserid());
            MyFocusReqJson myFocusReqJson = new MyFocusReqJson();
            myFocusReqJson.setActionName("com.ixlaren.clcw.client.action.MyDetailsAction$myFans");
            myFocusReqJson.setParameters(myFocusReq);
            Gson gson = new Gson();
            doMyFocusAction(gson.toJson(myFocusReqJson));
        }
    }
}
