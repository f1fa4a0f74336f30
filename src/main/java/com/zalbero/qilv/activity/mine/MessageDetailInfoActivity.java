/*
 * Loads a paged list of messages of one type for the stored member and appends each page to the
 * adapter. The type and the title come from intent extras. Pull-down resets to page 1 and clears
 * the adapter, and pull-up requests the next page. The first load shows the loading view and, on
 * success, also posts a mark-all-read request for that type. An empty page rolls the page number
 * back and shows either the empty view or a "no more data" toast.
 */
package com.zalbero.qilv.activity.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.adapter.mine.MessageDetailInfoAdapter;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.bean.MessageListBean;
import com.zalbero.qilv.utils.FastJsonUtils;
import com.zalbero.qilv.utils.LogUtils;
import com.zalbero.qilv.view.CustomProgress;
import com.zalbero.qilv.view.EaseTitleBar;
import com.zalbero.qilv.view.VaryViewHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

//消息详情列表
public class MessageDetailInfoActivity extends BaseActivity {
    private String type;
    private List<MessageListBean> list;
    private PullToRefreshScrollView scrollView;
    private MessageDetailInfoAdapter adapter;
    /**
     * 1-based page sent to the server. It is decremented when a page comes back empty, so page 3
     * empty leaves 2 and the next pull-up asks for 3 again.
     */
    private int mPage = 1;
    private VaryViewHelper helper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_list_subject);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        EaseTitleBar titleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(getIntent().getStringExtra("title"));
        titleBar.leftBack(this);
        RecyclerView messageDetailRecycler = (RecyclerView) findViewById(R.id.recycler_subject_list);
        list = new ArrayList<>();
        messageDetailRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new MessageDetailInfoAdapter(list);
        messageDetailRecycler.setAdapter(adapter);
        scrollView = (PullToRefreshScrollView) findViewById(R.id.pull_scrollView_subject_list);
        helper = new VaryViewHelper(scrollView);
        // BOTH enables pull-down refresh and pull-up loading on the same scroll view.
        scrollView.setMode(PullToRefreshBase.Mode.BOTH);
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                mPage = 1;
                // The adapter data is reset before page 1 is fetched again, so fresh rows are not
                // added after stale ones.
                adapter.setNewData(null);
                getData(-2);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                mPage += 1;
                getData(-2);
            }
        });

    }

    @Override
    public void initData() {
        // type is read here, not in initView, and every request sends it, so initData must run
        // before any load.
        type = getIntent().getStringExtra("type");
        getData(-1);
    }

    @Override
    public void addListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * first is -1 for the initial load (loading view, then mark-read on success) and -2 for
     * refreshes and retries.
     */
    private void getData(final int first) {
        if (-1 == first) {
            helper.showLoadingView();
        }
        // The progress dialog is shown for every request and hidden in both callbacks.
        CustomProgress.show(MessageDetailInfoActivity.this, "请等待...", true, null);
        OkHttpUtils.post().url("https://app.server.example/api.php?m=get.msgTypeList").tag(this)
                .addParams("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId())
                .addParams("page", mPage + "")
                .addParams("type", type)
                .build().execute(new StringCallback() {


            @Override
            public void onError(Call call, Exception e, int id) {
                // Retry uses -2 and keeps the current mPage, so it neither shows the loading view
                // nor marks messages read again.
                helper.showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getData(-2);
                    }
                });
                CustomProgress.hideProgress();
                if (scrollView.isRefreshing()) {
                    scrollView.onRefreshComplete();
                }

            }

            @Override
            public void onResponse(final String response, int id) {

                LogUtils.e("==========消息中心" , response);

                CustomProgress.hideProgress();
                // The data view and the end of refresh come before parsing, so they happen even
                // when errno is not "0".
                helper.showDataView();
                if (scrollView.isRefreshing()) {
                    scrollView.onRefreshComplete();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            JSONObject object = new JSONObject(response);
                            String errno = object.getString("errno");
                            if (TextUtils.equals(errno, "0")) {
                                // Messages are marked read only after the first load succeeds,
                                // never on refresh or paging.
                                if (-1 == first) {
                                    setRead();
                                }
                              List<MessageListBean> dataList = FastJsonUtils.getObjectsList(object.getString("rst"), MessageListBean.class);
                                if (null != dataList && dataList.size() > 0) {
                                    adapter.addData(dataList);
                                } else {
                                    mPage -= 1;
                                    // mPage reaches 0 only when page 1 was empty (1 - 1 = 0); the
                                    // empty view's retry sets it back to 1.
                                    if (mPage == 0) {
                                        helper.showEmptyView("暂无数据", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                mPage = 1;
                                                getData(-2);
                                            }
                                        });
                                    } else {
                                        showToast("没有更多数据了！");
                                    }
                                }
                            } else {
                                showToast(object.getString("errmsg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

            }


        });
    }
    //消息已读
    private void setRead() {
        // Sends member id and type so all messages of this type count as read; the reply is only
        // logged and errors are ignored.
        OkHttpUtils.post().url("https://app.server.example/api.php?m=user.readAllMsg").tag(this)
                .addParams("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId())
                .addParams("type",type)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(final String response, int id) {

                LogUtils.e("==========消息已读" , response);

            }
        });
    }
}
