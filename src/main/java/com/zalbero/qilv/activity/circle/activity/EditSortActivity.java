package com.zalbero.qilv.activity.circle.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.bean.SortBean;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.event.UpdateSortEvent;
import com.zalbero.qilv.utils.FastJsonUtils;
import com.zalbero.qilv.view.EaseTitleBar;
import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑分类：the product categories of a section; add and delete them, "保存" stores the whole list
 * and tells the product screen to reload its tabs.
 */
public class EditSortActivity extends BaseActivity {

    private BaseQuickAdapter<SortBean, BaseViewHolder> adapter;
    private EditText et_name;
    private String sectionid, syssectionid;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_edit_sort);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        EaseTitleBar titleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("编辑分类");
        titleBar.leftBack(this);
        titleBar.setRightText("保存");
        titleBar.setRightTextClickListener(this);
        sectionid = getIntent().getStringExtra("sectionid");
        syssectionid = getIntent().getStringExtra("syssectionid");
        et_name = (EditText) findViewById(R.id.activity_edit_sort_et);
        findViewById(R.id.activity_edit_sort_tv_add).setOnClickListener(this);
        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.activity_edit_sort_rv);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseQuickAdapter<SortBean, BaseViewHolder>(R.layout.item_edit_name) {
            @Override
            protected void convert(BaseViewHolder helper, SortBean item) {
                helper.setText(R.id.item_edit_name_tv, item.getClassName()).addOnClickListener(R.id.item_edit_name_tv_delete);
            }
        };
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                adapter.remove(position);
            }
        });
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("teamid", MyApplication.getInstance().getBaseSharePreference().readTeamid());
        params.put("utid", MyApplication.getInstance().getBaseSharePreference().readUtid());
        params.put("sectionid", sectionid);
        OkHttpUtils.post().url("http://app.product-team.example/api.php?m=marketingInfo.getSectionClass").params(params).tag(this).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showToast("网络异常，请稍后重试");
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (TextUtils.equals("0", jsonObject.getString("errno"))) {
                        List<SortBean> list = FastJsonUtils.getObjectsList(jsonObject.getString("rst"), SortBean.class);
                        if (list != null) {
                            adapter.setNewData(list);
                        }
                    } else {
                        showToast(jsonObject.getString("errmsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void addListener() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.activity_edit_sort_tv_add) {
            if (TextUtils.isEmpty(et_name.getText().toString().trim())) {
                showToast("请输入分类名称");
                return;
            }
            SortBean bean = new SortBean();
            bean.setClassid("0");
            bean.setClassName(et_name.getText().toString().trim());
            adapter.getData().add(bean);
            adapter.notifyDataSetChanged();
            et_name.setText("");
        } else {
            save();
        }
    }

    private void save() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("teamid", MyApplication.getInstance().getBaseSharePreference().readTeamid());
        params.put("utid", MyApplication.getInstance().getBaseSharePreference().readUtid());
        params.put("sectionid", sectionid);
        params.put("syssectionid", syssectionid);
        params.put("data", JSON.toJSONString(adapter.getData()));
        OkHttpUtils.post().url("http://app.product-team.example/api.php?m=marketingInfo.saveSectionClass").params(params).tag(this).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showToast("网络异常，请稍后重试");
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    showToast(jsonObject.getString("errmsg"));
                    if (TextUtils.equals("0", jsonObject.getString("errno"))) {
                        EventBus.getDefault().post(new UpdateSortEvent());
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
