package com.zalbero.qilv.activity.circle.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.bean.AudienceBean;
import com.zalbero.qilv.base.BaseActivity;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分组管理：the member groups of the circle; add and delete them, "保存" stores the whole list.
 */
public class GroupingActivity extends BaseActivity {

    private BaseQuickAdapter<AudienceBean, BaseViewHolder> adapter;
    private EditText et_name;
    private String teamid, utid;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_grouping);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        EaseTitleBar titleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("分组管理");
        titleBar.leftBack(this);
        titleBar.setRightText("保存");
        titleBar.setRightTextClickListener(this);
        teamid = getIntent().getStringExtra("teamid");
        utid = getIntent().getStringExtra("utid");
        et_name = (EditText) findViewById(R.id.activity_grouping_et);
        findViewById(R.id.activity_grouping_tv_add).setOnClickListener(this);
        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.activity_grouping_rv);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseQuickAdapter<AudienceBean, BaseViewHolder>(R.layout.item_edit_name) {
            @Override
            protected void convert(BaseViewHolder helper, AudienceBean item) {
                helper.setText(R.id.item_edit_name_tv, item.getGroupName()).addOnClickListener(R.id.item_edit_name_tv_delete);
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
        params.put("teamid", teamid);
        params.put("utid", utid);
        OkHttpUtils.post().url("https://api.example/api.php?m=circle.getEmployeeGroup").params(params).tag(this).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showToast("网络异常，请稍后重试");
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (TextUtils.equals("0", jsonObject.getString("errno"))) {
                        List<AudienceBean> list = FastJsonUtils.getObjectsList(jsonObject.getString("rst"), AudienceBean.class);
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
        if (v.getId() == R.id.activity_grouping_tv_add) {
            if (TextUtils.isEmpty(et_name.getText().toString().trim())) {
                showToast("请输入分组名称");
                return;
            }
            AudienceBean bean = new AudienceBean();
            bean.setGroupid("0");
            bean.setGroupName(et_name.getText().toString().trim());
            adapter.getData().add(bean);
            adapter.notifyDataSetChanged();
            et_name.setText("");
        } else {
            save();
        }
    }

    private void save() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("teamid", teamid);
        params.put("utid", utid);
        params.put("data", JSON.toJSONString(adapter.getData()));
        OkHttpUtils.post().url("https://api.example/api.php?m=circle.saveEmployeeGroup").params(params).tag(this).build().execute(new StringCallback() {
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
                        setResult(RESULT_OK);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
