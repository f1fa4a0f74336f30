/*
 * Lists customers page by page inside a pull-to-refresh scroll view, with an optional keyword
 * search. Each load posts memberid, uuid, type "2", the current page and the keyword (when set),
 * then appends the returned CircleListBeans to the adapter. Pulling down or searching resets to
 * page 1 and clears the list first. Pulling up asks for the next page. mPage is shared by all
 * these paths and is rolled back when a request brings nothing new. Tapping a row opens
 * CustomerDetailActivity with that row's bean.
 */
package com.zalbero.qilv.activity.work;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.bean.CircleListBean;
import com.zalbero.qilv.adapter.CustomerListAdapter;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.utils.FastJsonUtils;
import com.zalbero.qilv.utils.LogUtils;
import com.zalbero.qilv.utils.StringUtils;
import com.zalbero.qilv.view.CustomProgress;
import com.zalbero.qilv.view.EaseTitleBar;
import com.zalbero.qilv.view.VaryViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerManagerActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private CustomerListAdapter mAdapter;
    private PullToRefreshScrollView scrollView;
    /**
     * Switches the scroll view between the list and an empty-state view with a retry action.
     */
    private VaryViewHelper helper;
    /**
     * Pages are 1-based. The counter is raised before a load-more request and lowered again when
     * that page comes back empty or rejected, or the request fails.
     */
    private int mPage = 1;
    /**
     * A null or empty keyword means no filter. When it is empty, the "keyword" parameter is left
     * out of the request entirely.
     */
    private String keyword = null;
    private EditText editSearch;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_customer_manager);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        EaseTitleBar titleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("客户管理");
        titleBar.leftBack(this);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_customer_list);
        scrollView = (PullToRefreshScrollView) findViewById(R.id.pull_scrollView);
        editSearch = (EditText) findViewById(R.id.customer_search);
        editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A search restarts from page 1 on an emptied list with the trimmed text as
                // keyword. Returning false leaves the editor action unconsumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyword = editSearch.getText().toString().trim();
                    mPage = 1;
                    mAdapter.setNewData(null);
                    getMyListData();
                }
                return false;
            }
        });
    }

    @Override
    public void initData() {
        helper = new VaryViewHelper(scrollView);
        mAdapter = new CustomerListAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(mAdapter);
        getMyListData();
    }

    @Override
    public void addListener() {
        // Mode.BOTH enables both gestures: pulling down reloads from the first page, and pulling
        // up loads the next page.
        scrollView.setMode(PullToRefreshBase.Mode.BOTH);
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                mPage = 1;
                mAdapter.setNewData(null);
                getMyListData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The page is raised before the request. The response and error handlers lower it
                // again if that page brings no data, is rejected or fails.
                mPage++;
                getMyListData();
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(CustomerManagerActivity.this,CustomerDetailActivity.class);
                // Sends the tapped row's bean under the "dataBean" key that CustomerDetailActivity
                // reads.
                intent.putExtra("dataBean", mAdapter.getData().get(position));
                startActivity(intent);
            }
        });
    }

    //获取列表
    private void getMyListData() {
        CustomProgress.show(this, "加载中...", true, null);
        String url = "https://api.example/api.php?m=circle.getlist";
        Map<String, String> params = new LinkedHashMap<>();
        // The user id and uuid come from stored preferences. "type" is always "2" for this list.
        params.put("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());
        params.put("type", "2");
        if (!StringUtils.isEmpty(keyword)) {
            params.put("keyword", keyword);
        }
        params.put("page", mPage + "");
        OkHttpUtils
                .post()
                .url(url)
                .params(params)
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The pull indicator is stopped on both paths so the scroll view does not
                        // stay in its refreshing state.
                        if (scrollView.isRefreshing()) {
                            scrollView.onRefreshComplete();
                        }
                        LogUtils.log("团队列表：" + e.toString());
                        // A failed load-more undoes its increment, as a rejected one does.
                        if (mPage > 1) {
                            mPage--;
                        }
                        CustomProgress.hideProgress();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (scrollView.isRefreshing()) {
                            scrollView.onRefreshComplete();
                        }
                        LogUtils.log("团队列表：" + response);
                        JSONObject object = null;
                        try {
                            object = new JSONObject(response);
                            String errno = object.getString("errno");
                            if ("0".equals(errno)) {
                                // The rows in "rst" are appended to the current list rather than
                                // replacing it. Resetting callers clear the adapter beforehand.
                                List<CircleListBean> listBeans = FastJsonUtils.getObjectsList(object.getString("rst"), CircleListBean.class);
                                if (listBeans != null && listBeans.size() > 0) {
                                    helper.showDataView();
                                    mAdapter.addData(listBeans);
                                } else {
                                    // An empty page undoes its increment. For example, an empty
                                    // first page takes mPage from 1 to 0 and shows the empty view.
                                    // An empty page 3 takes it back to 2 and shows a "no more
                                    // data" toast.
                                    mPage--;
                                    if (mPage == 0) {
                                        helper.showEmptyView("暂无数据", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Retry restores page 1 and reloads with the same
                                                // keyword. The adapter is already empty when this
                                                // view is shown.
                                                mPage = 1;
                                                getMyListData();
                                            }
                                        });
                                    } else {
                                        showToast("没有更多数据了！");
                                    }
                                }
                            } else {
                                // A rejected request undoes a load-more increment. Page 1 is never
                                // lowered to 0 here, so the empty view appears only for an empty
                                // successful first page.
                                if (mPage > 1) {
                                    mPage--;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        CustomProgress.hideProgress();
                    }
                });
    }

    @Override
    public void onClick(View v) {

    }
}
