/*
 * Shows a paged list of customer circles and opens a customer consultation screen for the tapped
 * one. Every onResume calls setDynamicData(true), which clears the adapter, resets mPage to 1 and
 * calls getDynamicData; a caller wanting more rows passes false to advance the page.
 * getDynamicData builds its parameters from shared preferences, appends each non-empty page, and
 * rolls mPage back when a page comes back empty. The host activity must be MainActivity, because
 * the click handler casts to it.
 */
package com.zalbero.qilv.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.bean.CircleListBeanTwo;
import com.zalbero.qilv.activity.main.CustomerQuizActivity;
import com.zalbero.qilv.activity.main.MainActivity;
import com.zalbero.qilv.adapter.CustomerListAdapterTwo;
import com.zalbero.qilv.base.BaseFragment;
import com.zalbero.qilv.base.MyApplication;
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

/**
 * 首页客户
 */

public class HomeCustomerFragment extends BaseFragment {

    private String mType;
    /**
     * One-based page number, shared by setDynamicData, the response handler and the retry
     * listeners.
     */
    private int mPage = 1;
    private RecyclerView recyclerView;
    private VaryViewHelper helper;
    private CustomerListAdapterTwo mAdapter;
    private String uuid2;
    private String memberid2;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mix_dynamic, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.my_dynamic_recyclerview);
        // The helper swaps the RecyclerView for data, empty or error views.
        helper = new VaryViewHelper(recyclerView);
        return view;
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {

        mType = getArguments().getString("type");
        uuid2 = getArguments().getString("uuid2");
        memberid2 = getArguments().getString("memberid2");
        mAdapter = new CustomerListAdapterTwo();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setFocusable(false);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getContext(), CustomerQuizActivity.class);
                // A pending file Uri left by MainActivity is attached to this one Intent and then
                // set to null, so it reaches only the first circle tapped.
                if (((MainActivity) getActivity()).mThirdFileuri != null) {
                    intent.setData(((MainActivity) getActivity()).mThirdFileuri);
                    ((MainActivity) getActivity()).mThirdFileuri = null;
                }
                CircleListBeanTwo circleListBeanTwo = mAdapter.getData().get(position);
                // The circle's name, id and utid go across as one JSON string under "json", with
                // the keys CircleName, Circleid and utid.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("CircleName",circleListBeanTwo.getCircleName());
                    jsonObject.put("Circleid",circleListBeanTwo.getCircleid());
                    jsonObject.put("utid",circleListBeanTwo.getUtid());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                intent.putExtra("json", jsonObject.toString());

                startActivity(intent);
            }
        });

    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void OnViewClick(View v) {

    }

    /**
     * A refresh resets to page 1 and clears the list; otherwise the page advances before the
     * request, for example from 2 to 3.
     */
    public void setDynamicData(boolean isRefresh) {
        if (isRefresh) {

            // Clearing first lets the response handler append with addData without duplicating
            // earlier pages.
            mAdapter.setNewData(null);
            mPage = 1;
        } else {
            mPage += 1;
        }
        getDynamicData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads from page 1 and discards pages loaded earlier.
        setDynamicData(true);
    }


    //全部动态数据请求
    private void getDynamicData() {
        Map<String, String> params = new LinkedHashMap<>();
        // The identity and circle come from shared preferences, not from the fragment arguments.
        params.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());
        params.put("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("circleid", MyApplication.getInstance().getBaseSharePreference().readCircleId());
        params.put("utid", MyApplication.getInstance().getBaseSharePreference().readUtid());
        params.put("page", mPage + "");
        params.put("pagesize", "10");

        OkHttpUtils.post().url("https://app.lawteam.example/api.php?m=cyn.getNewlist")
                .params(params).tag(this).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The error view's retry requests the same page again, since mPage is left as it
                // was.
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
                JSONObject object;
                try {
                    object = new JSONObject(response);
                    // Any progress dialog is dismissed once a parsable body arrives.
                    if (CustomProgress.dialogIshowing())
                        CustomProgress.hideProgress();
                    LogUtils.e("=============task", response);
                    if ("0".equals(object.getString("errno"))) {
                        List<CircleListBeanTwo> customerList = FastJsonUtils.getObjectsList(object.getString("rst"), CircleListBeanTwo.class);
                        if (customerList != null && customerList.size() > 0) {
                            helper.showDataView();
                            // Rows are appended to what the adapter already holds.
                            mAdapter.addData(customerList);
                        } else {
                            // An empty page undoes the increment. A refresh at page 1 drops to 0,
                            // is reset to 1 and shows the empty view. A load of page 3 drops back
                            // to 2 and shows a toast, so the next load asks for page 3 again.
                            mPage--;
                            if (mPage == 0) {
                                mPage = 1;
                                helper.showEmptyView("暂无数据", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The retry restarts at page 1 on the already cleared
                                        // list.
                                        mPage = 1;
                                        getDynamicData();
                                    }
                                });
                            } else {
                                showToast("没有更多数据了！");
                            }
                        }
                    } else if ("-1".equals(object.getString("errno")) && "param error".equals(object.getString("errmsg"))) {
                        helper.showEmptyView("暂无团队，请联系团队管理员", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mPage = 1;
                                getDynamicData();
                            }
                        });
                    } else {
                        // Other server errors only show errmsg; the list and mPage stay as they
                        // are.
                        showToast(object.getString("errmsg"));
                    }
                } catch (JSONException e) {
                    // A body that is not valid JSON, or that lacks a key read above, is only
                    // printed.
                    e.printStackTrace();
                }
            }
        });
    }
}
