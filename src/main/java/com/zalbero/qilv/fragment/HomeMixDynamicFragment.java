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
import com.zalbero.qilv.activity.circle.activity.QuizDetailsActivity;
import com.zalbero.qilv.activity.main.TaskDetailActivity;
import com.zalbero.qilv.adapter.DynamicListAdapter;
import com.zalbero.qilv.base.BaseFragment;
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

public class HomeMixDynamicFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private DynamicListAdapter mAdapter;
    private int mPage = 1;
    private List<DynamicListBean> mListData;
    private String mType;
    private VaryViewHelper helper;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View  view = inflater.inflate(R.layout.fragment_mix_dynamic, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.my_dynamic_recyclerview);
        helper = new VaryViewHelper(recyclerView);
        return view;
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        mType = getArguments().getString("type");
        mAdapter = new DynamicListAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setFocusable(false);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                mAdapter.getData().get(position).setIsread("1");
                mAdapter.notifyDataSetChanged();
                if (mType.equals("Consultation")) {
                    Intent intent = new Intent(getActivity(), QuizDetailsActivity.class);
                    intent.putExtra("dynamicid", mAdapter.getData().get(position).getDynamicid());
                    startActivity(intent);
                } else if (mType.equals("task")) {
                    Intent intent = new Intent(getActivity(), TaskDetailActivity.class);
                    intent.putExtra("dynamicid", mAdapter.getData().get(position).getDynamicid());
                    startActivity(intent);
                }

            }
        });

        getDynamicData();
    }

    @Override
    public void OnViewClick(View v) {

    }

    public void  setDynamicData(boolean isRefresh){
        if (isRefresh) {
            mAdapter.setNewData(null);
            mPage = 1;
        } else {
            mPage++;
        }
        getDynamicData();
    }

    private void getDynamicData() {
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());
        map.put("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        map.put("t", mType);
        map.put("page", mPage + "");
        map.put("pagesize", "10");
        map.put("advisoryStatus","0");
        map.put("circleid",MyApplication.getInstance().getBaseSharePreference().readCircleId());
        map.put("utid", MyApplication.getInstance().getBaseSharePreference().readUtid());
        if (mType.equals("Consultation")) {
            map.put("lawyerConsult", "1");
            map.put("mainLawyer","1");
        } else {
            map.put("lawyertype", "1");
            map.put("uuid2", MyApplication.getInstance().getBaseSharePreference().readUuId());
            map.put("memberid2", MyApplication.getInstance().getBaseSharePreference().readUserId());
        }
        LogUtils.e("=============task", map.toString());
        OkHttpUtils.post().url("https://app.lawapp.example/api.php?m=dynamic.getList").tag(this)
                .params(map).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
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
                    JSONObject object = new JSONObject(response);
                    if (CustomProgress.dialogIshowing()) {
                        CustomProgress.hideProgress();
                    }
                    LogUtils.e("=============task", response);
                    if ("0".equals(object.getString("errno"))) {
                        List<DynamicListBean> listData = FastJsonUtils.getObjectsList(object.getString("rst"), DynamicListBean.class);
                        if (listData != null && listData.size() > 0) {
                            helper.showDataView();
                            mAdapter.addData(listData);
                        } else {
                            mPage--;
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
                    } else if ("-1".equals(object.getString("errno")) && "param error".equals(object.getString("errmsg"))) {
                        helper.showEmptyView("暂无团队，请联系团队管理员", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mPage = 1;
                                getDynamicData();
                            }
                        });
                    } else {
                        showToast(object.getString("errmsg"));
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
