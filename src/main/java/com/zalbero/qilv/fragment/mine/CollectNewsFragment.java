/*
 * Shows a pull-to-refresh list of the signed-in member's collected dynamics, filtered by the type
 * string given at construction, and opens a detail screen for a tapped row. initView wires a
 * RecyclerView to a DynamicListAdapter, registers pull-down and pull-up listeners, and requests
 * page 1. getDynamicData posts the type, the stored uuid and member id, and a page number; its
 * callback appends the parsed DynamicListBean list to the adapter. The mPage field is shared
 * between the listeners and the callback: the listeners reset or advance it before a request, and
 * the callback steps it back when a page comes back empty. VaryViewHelper switches between the
 * data view and an empty view that offers a retry.
 */
package com.zalbero.qilv.fragment.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.activity.DynamicDetailsActivity;
import com.zalbero.qilv.activity.work.FileDetailNewActivity;
import com.zalbero.qilv.adapter.DynamicListAdapter;
import com.zalbero.qilv.base.BaseFragment;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.bean.DynamicListBean;
import com.zalbero.qilv.utils.FastJsonUtils;
import com.zalbero.qilv.utils.LogUtils;
import com.zalbero.qilv.view.CustomProgress;
import com.zalbero.qilv.view.VaryViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class CollectNewsFragment extends BaseFragment {
    private String type;
    private DynamicListAdapter adapter;
    private View view;
    private PullToRefreshScrollView mPullScrollView;
    private VaryViewHelper helper;
    /**
     * Page last requested, starting at 1. Pull-down resets it, pull-up increments it, and an empty
     * response decrements it again.
     */
    private int mPage = 1;

    public CollectNewsFragment() {
    }

    /**
     * Puts the type in the arguments Bundle rather than a field, so it is available again when the
     * framework recreates the fragment through the empty constructor.
     */
    public CollectNewsFragment(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        setArguments(bundle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_order_buy, null);
        // Must be read before initView, because initView issues the first request and
        // getDynamicData sends this value as the t parameter.
        type = getArguments().getString("type");
        initView();
        return view;
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {

    }

    @Override
    public void OnViewClick(View v) {

    }

    public void initView() {
        RecyclerView lv = view.findViewById(R.id.order_buy_lv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        lv.setLayoutManager(linearLayoutManager);
        mPullScrollView = view.findViewById(R.id.pull_scrollView);
        // The helper is built around the pull scroll view; onResponse later uses it to show either
        // the data view or the empty view.
        helper = new VaryViewHelper(mPullScrollView);
        // BOTH enables the pull-down refresh callback and the pull-up load-more callback
        // registered below.
        mPullScrollView.setMode(PullToRefreshBase.Mode.BOTH);

        //刷新控件下拉、上拉监听事件
        mPullScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                mPage = 1;
                // Clearing the adapter before refetching page 1 stops addData in onResponse from
                // appending the fresh first page after the old rows.
                adapter.setNewData(null);
                getDynamicData(mPage);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Advances before the request. If that page comes back empty, onResponse steps it
                // back: a pull from 2 to 3 with no rows leaves mPage at 2 and shows a no-more-data
                // toast.
                mPage++;
                getDynamicData(mPage);
            }
        });
        // Created before the getDynamicData call at the end of initView, because onResponse
        // appends to this adapter.
        adapter = new DynamicListAdapter();
        lv.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                // The field is reached through CollectNewsFragment.this because the parameter
                // shadows it. The row's type chooses the target screen, and any value other than
                // news or files ignores the tap.
                String dynamicType = CollectNewsFragment.this.adapter.getData().get(i).getType();
                switch (dynamicType) {
                    case "news":
                        Intent intent = new Intent(getActivity(), DynamicDetailsActivity.class);
                        intent.putExtra("dynamicid", CollectNewsFragment.this.adapter.getData().get(i).getDynamicid());
                        startActivity(intent);
                        break;
                    case "files":
                        // File rows pass the name, URL, publisher id and uuid from the item's ext
                        // data, and set iscollect to 1 to mark the file as already collected.
                        Intent fileIntent = new Intent(getActivity(), FileDetailNewActivity.class);
                        fileIntent.putExtra("dataid", CollectNewsFragment.this.adapter.getData().get(i).getDynamicid());
                        fileIntent.putExtra("fileName", CollectNewsFragment.this.adapter.getData().get(i).getExtData().getFileName());
                        fileIntent.putExtra("fileUrl", CollectNewsFragment.this.adapter.getData().get(i).getExtData().getFileUrl());
                        fileIntent.putExtra("iscollect", "1");
                        fileIntent.putExtra("memberid", CollectNewsFragment.this.adapter.getData().get(i).getExtData().getReleaseUid());
                        fileIntent.putExtra("uuid", CollectNewsFragment.this.adapter.getData().get(i).getExtData().getUuid());
                        startActivity(fileIntent);
                        break;
                }
            }
        });
        getDynamicData(mPage);
    }

    /**
     * Posts one page request tagged with this fragment. The result arrives asynchronously, so
     * callers set mPage first, and the callback adjusts the field rather than the page argument.
     */
    private void getDynamicData(int page) {
        OkHttpUtils
                .post()
                .url("https://app.sample.example/api.php?m=dynamic.getList")
                .tag(this)
                .addParams("act", "collect")
                .addParams("t", type)
                .addParams("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId())
                .addParams("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId())
                .addParams("page", page + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Stops the refresh indicator so the user can pull again after a failure.
                        if (mPullScrollView.isRefreshing())
                            mPullScrollView.onRefreshComplete();
                        CustomProgress.hideProgress();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Refresh completes as soon as the body parses as JSON, before errno
                            // is checked.
                            if (mPullScrollView.isRefreshing()) {
                                mPullScrollView.onRefreshComplete();
                            }
                            LogUtils.e("================", response);
                            // Only errno 0 is processed; for any other value the list and mPage
                            // stay as they are.
                            if ("0".equals(jsonObject.getString("errno"))) { // 成功
                                List<DynamicListBean> beans = FastJsonUtils.getObjectsList(jsonObject.getString("rst"), DynamicListBean.class);
                                // A null or empty list means the requested page had no rows.
                                if (beans != null && beans.size() > 0) {
                                    helper.showDataView();
                                    adapter.addData(beans);
                                } else {
                                    // Undoes the advance for this page. Reaching 0 means page 1
                                    // itself was empty, for example a fresh load with no
                                    // collections, so the page is reset to 1 and the empty view
                                    // offers a retry.
                                    mPage--;
                                    if (mPage == 0) {
                                        mPage = 1;
                                        helper.showEmptyView("暂无数据", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // Retry re-requests page 1.
                                                mPage = 1;
                                                getDynamicData(mPage);
                                            }
                                        });
                                    } else {
                                        showToast("没有更多数据了！");
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    protected void lazyLoad() {

    }
}
