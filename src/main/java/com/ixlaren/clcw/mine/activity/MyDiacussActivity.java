/*
 * Shows the signed-in user's commented jokes in a pull-to-refresh list that pages forward on
 * demand. onCreate sets up the list and fires the first request only when the launching intent
 * carries a non-empty "title" extra. Every load goes through getJokesWithKind, whether it is the
 * first load, a refresh or a load-more. That method serializes a request for type "6" at the
 * current page and hands it to getDataWithKindAction to post. The callbacks share the pages
 * counter and the jokeBeanContents list: refresh resets both, load-more advances the page, and
 * each success appends its rows and rebinds the adapter.
 */
package com.ixlaren.clcw.mine.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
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
import com.ixlaren.clcw.home.bean.JokeBeanContent;
import com.ixlaren.clcw.home.bean.req.GetJokeReqWithKind;
import com.ixlaren.clcw.home.bean.req.GetJokeReqWithKindJson;
import com.ixlaren.clcw.mine.adapter.MyDiscussAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的评论里面的笑话
 *
 */
public class MyDiacussActivity extends BaseActivity implements RefreshListView.IOnLoadMoreListener, RefreshListView.IOnRefreshListener {

    private ViewGroup mViewHomeList; // 列表布局视图
    private RefreshListView mListViewNews; // 所有信息的列表
    private MyDiscussAdapter myDiscussAdapter; // 所有信息的adapter
    /**
     * Page to request next. It starts at 1, is raised by OnLoadMore, reset by OnRefresh and
     * lowered by onError after a failed load-more.
     */
    private int pages = 1; // 笑话页数
    /**
     * Rows from every page received since the last refresh, in arrival order. The adapter is
     * handed this whole list on each success.
     */
    private List<JokeBeanContent> jokeBeanContents = new ArrayList<JokeBeanContent>(); // 所有信息
    private String flag = "1";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inflated layout is added to appMainView, which comes from BaseActivity, so the list
        // view is looked up through appMainView.
        mViewHomeList = (ViewGroup) LayoutInflater.from(this).inflate(
                R.layout.activity_honelist, null);
        appMainView.addView(mViewHomeList, layoutParams);
        mListViewNews = (RefreshListView) appMainView.findViewById(R.id.lv_home_list);
        mListViewNews.removeFootView();
        mListViewNews.setOnLoadMoreListener(this);
        mListViewNews.setOnRefreshListener(this);
        myDiscussAdapter = new MyDiscussAdapter(this);
        showTitleLeftButton();
        setTitleRightButton(R.drawable.refresh);
        // Without a non-empty "title" extra, no title is set and nothing loads until the user
        // pulls to refresh. The extra is only tested, and the title shown is always the fixed
        // text.
        String title = getIntent().getStringExtra("title");
        if (title != null && !"".equals(title)) {
            setTitleText("我的评论");
            getJokesWithKind("6");
        }
    }

    /**
     * 根据不同的类型获取数据
     *
     * @param kind 笑话类型
     */
    private void getJokesWithKind(String kind) {
        // The request carries the logged-in user's id, the type id and the current page. pages
        // must therefore hold the wanted page before this call, and MyApplication.loginBean must
        // already be filled in.
        GetJokeReqWithKind getJokeReq = new GetJokeReqWithKind();
        getJokeReq.setUserid(MyApplication.loginBean.getUserid());
        getJokeReq.setJokestypeid(kind);
        getJokeReq.setPages(pages);
        GetJokeReqWithKindJson getJokeReqJson = new GetJokeReqWithKindJson();
        // The action name selects the server handler, and Gson turns the wrapper into the JSON
        // string that is posted.
        getJokeReqJson.setActionName("com.ixlaren.clcw.client.action.JokesAction$accessPost");
        getJokeReqJson.setParameters(getJokeReq);
        Gson gson = new Gson();
        String reqString = gson.toJson(getJokeReqJson);
        getDataWithKindAction(reqString);
    }

    /**
     * 根据不同的类型获取数据
     *
     * @param reqString 请求的JSON字符串
     */
    private void getDataWithKindAction(String reqString) {
        // pd is the dialog field inherited from BaseActivity. Each callback dismisses it only if
        // it is still showing.
        pd = ProgressDialog.show(MyDiacussActivity.this, "提示",
                getResources().getString(R.string.strDialogDefaultMsg));
        try {
            ServerAdaptor.getInstance(this).doPostAction(reqString, new ServiceSyncListener() {
                @Override
                public void onSuccess(ActionResponse returnObject) {
                    super.onSuccess(returnObject);
                    if (pd != null && pd.isShowing())
                        pd.dismiss();
                    Gson gson = new Gson();
                    // The response data is turned back into text and parsed as a JSON array of
                    // JokeBeanContent.
                    List<JokeBeanContent> jokeBeanContent =
                            gson.fromJson(returnObject.getData().toString(),
                                    new TypeToken<List<JokeBeanContent>>() {
                                    }.getType());
                    // A null or empty page shows the toast and is taken as the end of the pages:
                    // both indicators finish, and rows already in the list stay as they are.
                    if (jokeBeanContent == null || jokeBeanContent.isEmpty()) {
                        Toast.makeText(MyDiacussActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                        jokeBeanContent = new ArrayList<JokeBeanContent>();
                    }
                    // After the null check, this branch only ever sees a list. For example, pages
                    // of 10 and 10 rows leave 20 in jokeBeanContents, and a third, empty page
                    // tells the list view there is nothing more to load.
                    if (jokeBeanContent.size() == 0) {
                        mListViewNews.onLoadMoreComplete(true);
                    } else {
                        mListViewNews.onLoadMoreComplete(false);
                        jokeBeanContents.addAll(jokeBeanContent);
                    }
                    mListViewNews.onRefreshComplete();
                    // The adapter is given the whole accumulated list, not just this page. It is
                    // set on the list view here on every success, not once in onCreate.
                    myDiscussAdapter.setDataChanged(jokeBeanContents);
                    mListViewNews.setAdapter(myDiscussAdapter);
                }

                @Override
                public void onError(ActionResponse returnObject) {
                    super.onError(returnObject);
                    if (pd != null && pd.isShowing())
                        pd.dismiss();
                    Toast.makeText(MyDiacussActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                    // Both indicators finish, and a failed load-more gives its page back.
                    if (pages > 1)
                        pages--;
                    mListViewNews.onRefreshComplete();
                    mListViewNews.onLoadMoreComplete(false);
                }

            });
        } catch (AppException e) {
            // The exception is only printed as a stack trace, and the page counter is left as it
            // is.
            e.printStackTrace();
        }
    }

    @Override
    public void OnLoadMore() {
        // The page number is raised before the request and is lowered again if the request fails.
        pages++;
        getJokesWithKind("6");
    }

    @Override
    public void OnRefresh() {
        // Refresh starts over at page 1 with a new, empty list. The adapter keeps showing the old
        // rows until the success callback hands it the new list.
        pages = 1;
        jokeBeanContents = new ArrayList<JokeBeanContent>();
        getJokesWithKind("6");
    }

}
