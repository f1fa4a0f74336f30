/*
 * Shows a list of dynamic items of the kind named by the "type" intent extra, loaded from the
 * dynamic.getList endpoint and opened in a detail screen on tap. initView binds the RecyclerView
 * and wraps it in a VaryViewHelper, which swaps the list area between data, empty and error views.
 * initData reads the type, wires the adapter and its click handler, then calls getDynamicData.
 * getDynamicData builds the form from stored user and circle values plus mPage, and its callback
 * either appends the results to the adapter or switches the helper's view.
 */
package com.zalbero.qilv.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.activity.QuizDetailsActivity;
import com.zalbero.qilv.activity.main.TaskDetailActivity;
import com.zalbero.qilv.adapter.DynamicListAdapter;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.bean.DynamicListBean;
import com.zalbero.qilv.utils.FastJsonUtils;
import com.zalbero.qilv.utils.LogUtils;
import com.zalbero.qilv.view.CustomProgress;
import com.zalbero.qilv.view.VaryViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ZiXunActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private DynamicListAdapter mAdapter;
    /**
     * Page number sent to the server; it starts at 1 and this class only decrements it or resets
     * it to 1.
     */
    private int mPage = 1;
    /**
     * Value of the "type" extra; "Consultation" and "task" select both the request fields and the
     * detail screen. It must be non-null, because equals is called on it in the click handler and
     * in getDynamicData.
     */
    private String mType;
    private List<DynamicListBean> mListData;
    /**
     * Shows data, empty or error content in place of the RecyclerView; the empty and error views
     * get retry clicks that call getDynamicData again.
     */
    private VaryViewHelper helper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it is already in place when the base class's
        // onCreate runs.
        setContentView(R.layout.fragment_mix_dynamic);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.my_dynamic_recyclerview);
        // The helper is created here because initData and the request callbacks call into it.
        helper = new VaryViewHelper(recyclerView);
    }

    @Override
    public void initData() {
        mType = getIntent().getStringExtra("type");
        //内容
        mAdapter = new DynamicListAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // With nested scrolling off, the list does not scroll on its own inside a parent scroll
        // container.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(mAdapter);
        //重置滚动条到顶部
        recyclerView.setFocusable(false);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Marks the tapped item read in the adapter's own data and redraws the list before
                // navigating.
                mAdapter.getData().get(position).setIsread("1");
                mAdapter.notifyDataSetChanged();
                // Types other than "Consultation" and "task" only mark the item read and open
                // nothing.
                if (mType.equals("Consultation")) {
                    //咨询
                    Intent intent = new Intent(ZiXunActivity.this, QuizDetailsActivity.class);
                    // The detail screen receives only the item's dynamicid, under the key
                    // "dynamicid".
                    intent.putExtra("dynamicid", mAdapter.getData().get(position).getDynamicid());
                    startActivity(intent);
                } else if (mType.equals("task")) {
                    //任务
                    Intent intent = new Intent(ZiXunActivity.this, TaskDetailActivity.class);
                    intent.putExtra("dynamicid", mAdapter.getData().get(position).getDynamicid());
                    startActivity(intent);
                }
            }
        });
        getDynamicData();
    }

    @Override
    public void addListener() {

    }

    @Override
    public void onClick(View v) {

    }

    private void getDynamicData() {
        //获取动态列表
        String url = "https://api.lawteam.example/api.php?m=dynamic.getList";
        // LinkedHashMap keeps the fields in insertion order, so the logged map matches the order
        // they are put.
        Map<String, String> map = new LinkedHashMap<>();
        map.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());
        map.put("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        map.put("t", mType);//类型
        map.put("page", mPage + "");
        map.put("pagesize", "10");
        map.put("advisoryStatus", "0");
        // The circle and team (utid) values come from shared preferences, not from the intent.
        map.put("circleid", MyApplication.getInstance().getBaseSharePreference().readCircleId());
        map.put("utid", MyApplication.getInstance().getBaseSharePreference().readUtid());
        // Consultation lists add lawyerConsult and mainLawyer; any other type sends lawyertype and
        // repeats the user's uuid and memberid as uuid2 and memberid2.
        if (mType.equals("Consultation")) {
            map.put("lawyerConsult", "1");
            map.put("mainLawyer", "1");
        } else {
            map.put("lawyertype", "1");
            map.put("uuid2", MyApplication.getInstance().getBaseSharePreference().readUuId());
            map.put("memberid2", MyApplication.getInstance().getBaseSharePreference().readUserId());
        }
        LogUtils.e("=============task", map.toString());
        // Tagging the request with this activity lets OkHttpUtils cancel it by tag.
        OkHttpUtils.post().url(url).tag(this)
                .params(map)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network failure the retry click re-sends the request with the same
                        // mPage.
                        helper.showErrorView(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getDynamicData();
                            }
                        });
                        CustomProgress.hideProgress();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (CustomProgress.dialogIshowing())
                                CustomProgress.hideProgress();
                            LogUtils.e("=============task", response);

                            // errno "0" means success, and "rst" holds the JSON array that is
                            // parsed into DynamicListBean items.
                            if ("0".equals(jsonObject.getString("errno"))) {
                                List<DynamicListBean> moreList = FastJsonUtils.getObjectsList(
                                        jsonObject.getString("rst"), DynamicListBean.class);
                                if (null != moreList && moreList.size() > 0) {
                                    helper.showDataView();
                                    // addData appends the page to the items already shown instead
                                    // of replacing them.
                                    mAdapter.addData(moreList);
                                } else {
                                    //显示没有更多数据了
                                    mPage--;
                                    // If mPage was 1, the empty response means the first page is
                                    // empty: mPage drops to 0 and is put back to 1, and the empty
                                    // view offers a retry. If mPage was higher, for example 3
                                    // dropping to 2, only a toast is shown.
                                    if (mPage == 0) {
                                        mPage = 1;
                                        helper.showEmptyView("暂无数据", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                mPage = 1;
                                                getDynamicData();
                                            }
                                        });
                                    } else {
                                        showToast("没有更多数据了！");
                                    }
                                }
                            } else if ("-1".equals(jsonObject.getString("errno"))
                                    && "param error".equals(jsonObject.getString("errmsg"))) {
                                // errno "-1" together with errmsg "param error" is shown as "no
                                // team", with a retry that starts again from page 1.
                                helper.showEmptyView("暂无团队，请联系团队管理员", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mPage = 1;
                                        getDynamicData();
                                    }
                                });
                            } else {
                                // Any other errno shows the server's errmsg as a toast and leaves
                                // the view unchanged.
                                showToast(jsonObject.getString("errmsg"));
                            }

                        } catch (JSONException e) {
                            // A response that is not valid JSON, or lacks errno, is only printed
                            // to the log.
                            e.printStackTrace();
                        }
                    }
                });
    }
}
