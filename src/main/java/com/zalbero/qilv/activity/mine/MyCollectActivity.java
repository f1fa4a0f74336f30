/*
 * Lists the user's collected files as a paged, pull-to-refresh list. initView finds the
 * RecyclerView and the scroll view, and initData then uses them, so initView has to run first.
 * initData wires up the adapter, VaryViewHelper, the refresh listener and item clicks, then loads
 * page 1. getData posts act=collect and t=files with the stored uuid, memberid and current page,
 * and appends each successful "rst" list to the adapter. Because data is appended, a pull-down
 * resets page and clears the adapter before fetching, while a pull-up increments page. The
 * activity is also the share listener for SharePopupWindow and shows a toast for each outcome.
 */
package com.zalbero.qilv.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.work.FileDetailNewActivity;
import com.zalbero.qilv.adapter.DynamicListAdapter;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.bean.DynamicListBean;
import com.zalbero.qilv.utils.FastJsonUtils;
import com.zalbero.qilv.utils.LogUtils;
import com.zalbero.qilv.utils.dialog.DialogUtil;
import com.zalbero.qilv.view.CustomProgress;
import com.zalbero.qilv.view.EaseTitleBar;
import com.zalbero.qilv.view.SharePopupWindow;
import com.zalbero.qilv.view.VaryViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCollectActivity extends BaseActivity implements PlatformActionListener{

    private RecyclerView mRecyclerView;

    private DynamicListAdapter adapter;

    private SharePopupWindow sharePopupWindow;

    private VaryViewHelper helper;

    private PullToRefreshScrollView scrollView;

    /**
     * 1-based page sent with each request. Pull-down and the empty-view retry set it back to 1,
     * and pull-up increments it before fetching.
     */
    private int page = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_dynamic);

        super.onCreate(savedInstanceState);

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initView() {

        EaseTitleBar title_bar = (EaseTitleBar) findViewById(R.id.title_bar);
        title_bar.setTitle("我的收藏");
        title_bar.leftBack(this);

        mRecyclerView = (RecyclerView) findViewById(R.id.fresh_fragment_recyclerview);
        scrollView = (PullToRefreshScrollView) findViewById(R.id.fragment_fresh_circle_pulltorefreshScrollView);

    }

    /**
     * 判断是否完善个人信息
     */
    private boolean isAllInfo() {
        // Returns false and shows a dialog when the stored real name is empty; returns true
        // otherwise.
        if (TextUtils.isEmpty(MyApplication.getInstance().getBaseSharePreference().readRealname())) {
            DialogUtil.showCustomDialog(MyCollectActivity.this, "先完善自己的姓名吧,让大家记住你",
                    "算了", "好的", new DialogUtil.MyCustomDialogListener() {
                @Override
                public void ok() {

                }

                @Override
                public void no() {
                    // The no() callback, not ok(), is the one that opens EditPersonalInfoActivity.
                    Intent it = new Intent(MyCollectActivity.this,EditPersonalInfoActivity.class);
                    startActivity(it);
                }
            });
            return false;
        }
        return true;
    }

    @Override
    public void initData() {

        // helper switches the scroll view between the data view and the empty view in getData's
        // response handler.
        helper = new VaryViewHelper(scrollView);
        adapter = new DynamicListAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The list sits inside a scroll view, so nested scrolling is turned off and the outer
        // PullToRefreshScrollView does all the scrolling.
        mRecyclerView.setNestedScrollingEnabled(false);
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mRecyclerView.setAdapter(adapter);

        // BOTH enables pull-down (reload page 1) and pull-up (next page).
        scrollView.setMode(PullToRefreshBase.Mode.BOTH);
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> pullToRefreshBase) {
                page = 1;
                // Clearing is needed because getData appends results; without it, reloading page 1
                // would add its items a second time after the old ones.
                adapter.setNewData(null);
                getData();
                // getData only starts an asynchronous request, so this stops the refresh indicator
                // at once; the response callbacks check isRefreshing again before completing it.
                if(scrollView.isRefreshing()){
                    scrollView.onRefreshComplete();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> pullToRefreshBase) {
                page++;
                getData();
                if(scrollView.isRefreshing()){
                    scrollView.onRefreshComplete();
                }
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {

                // The item's type decides what a tap does. Only "files" opens
                // FileDetailNewActivity, with iscollect fixed to "1"; a tap on any other type does
                // nothing.
                String type = MyCollectActivity.this.adapter.getData().get(i).getType();
                switch (type){
                    case "files":
                        Intent it = new Intent(MyCollectActivity.this, FileDetailNewActivity.class);
                        it.putExtra("id",MyCollectActivity.this.adapter.getData().get(i).getDynamicid());
                        it.putExtra("fileName",MyCollectActivity.this.adapter.getData().get(i).getExtData().getFileName());
                        it.putExtra("fileUrl",MyCollectActivity.this.adapter.getData().get(i).getExtData().getFileUrl());
                        it.putExtra("iscollect","1");
                        it.putExtra("memberid",MyCollectActivity.this.adapter.getData().get(i).getExtData().getReleaseUid());
                        it.putExtra("uuid",MyCollectActivity.this.adapter.getData().get(i).getExtData().getUuid());
                        startActivity(it);
                        break;
                }

            }
        });

        // Initial load of page 1, after the adapter and listeners are in place.
        getData();

        // Passing this as the listener routes share results to onComplete, onError and onCancel
        // below.
        sharePopupWindow = new SharePopupWindow(this,this);

    }

    private void getData(){
        // Always requests collected items of type "files" for the stored user; only the page
        // parameter changes between calls.
        OkHttpUtils
                .post()
                .url("https://app.service.example/api.php?m=dynamic.getList")
                .tag(this)
                .addParams("act","collect")
                .addParams("t", "files")
                .addParams("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId())
                .addParams("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId())
                .addParams("page","" + page)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network error, no data is added. The refresh indicator is stopped
                        // and the progress dialog is hidden.
                        if(scrollView.isRefreshing()){
                            scrollView.onRefreshComplete();
                        }
                        CustomProgress.hideProgress();
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if(scrollView.isRefreshing()){
                                scrollView.onRefreshComplete();
                            }
                            LogUtils.e("================",response);
                            // Each parsed response first shows the empty view, which is replaced
                            // only when the adapter holds at least one item after appending. For
                            // example, if page 3 returns no items but pages 1–2 gave 20 items, the
                            // size is still 20, so the data view comes back.
                            helper.showEmptyView("暂无数据", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    page = 1;
                                    getData();
                                }
                            });
                            // errno "0" marks success; any other value adds nothing and leaves the
                            // empty view shown.
                            if("0".equals(jsonObject.getString("errno"))) {
                                adapter.addData(FastJsonUtils.getObjectsList(jsonObject.getString("rst"), DynamicListBean.class));
                                if (adapter.getData().size() > 0) {
                                    helper.showDataView();
                                }
                            }

                        } catch (JSONException e) {
                            // If the response is not valid JSON, this callback neither stops the
                            // refresh indicator nor changes the helper's view.
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void addListener() {

    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        // The three share callbacks only show a toast; they do not change the list.
        showToast("分享成功");
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        showToast("分享失败");
    }

    @Override
    public void onCancel(Platform platform, int action) {
        showToast("取消分享");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // helper is created only in initData, so it is checked for null before its views are
        // released.
        if (helper != null) {
            helper.releaseVaryView();
        }

        LogUtils.e("----","FreshFragment---onDestroy");
    }

}
