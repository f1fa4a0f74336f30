/*
 * Posts a service consultation. initData takes the serialized "list" of services and checks the
 * item at "position", defaulting to 0. Tapping a grid cell toggles its check. Commit joins the
 * checked names into consult_title, requires non-empty content, and posts with the user's ids from
 * shared preferences. It closes on errno "0".
 */
package com.zalbero.qilv.activity.service;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.adapter.work.ServiceSupportChoiceAdapter;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.base.BaseContent;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.bean.work.ServiceListBean;
import com.zalbero.qilv.utils.LogUtils;
import com.zalbero.qilv.view.CustomProgress;
import com.zalbero.qilv.view.EaseTitleBar;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务咨询：extra list 为全部服务，position 为预先选中的一项；选好服务、填写问题后发起咨询
 */
public class ServiceQuizActivity extends BaseActivity {

    /**
     * The check flags live on the beans themselves; the adapter and onClick both read them from
     * this list.
     */
    private List<ServiceListBean> mList;
    private ServiceSupportChoiceAdapter mAdapter;
    private GridView mGridView;
    private EditText mEtContent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_service_quiz);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        EaseTitleBar titleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(getIntent().getStringExtra("title"));
        titleBar.leftBack(this);
        mGridView = (GridView) findViewById(R.id.service_quiz_grid);
        mEtContent = (EditText) findViewById(R.id.service_quiz_et_content);
    }

    @Override
    public void initData() {
        mList = (List<ServiceListBean>) getIntent().getSerializableExtra("list");
        // The preselected index must be within the list.
        mList.get(getIntent().getIntExtra("position", 0)).setCheck(true);
        mAdapter = new ServiceSupportChoiceAdapter(mList, this);
        mGridView.setAdapter(mAdapter);
    }

    @Override
    public void addListener() {
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Several services can be checked, and the preselected one can be unchecked.
                mList.get(position).setCheck(!mList.get(position).isCheck());
                mAdapter.notifyDataSetChanged();
            }
        });
        findViewById(R.id.service_quiz_commit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        StringBuilder title = new StringBuilder();
        for (ServiceListBean bean : mList) {
            if (bean.isCheck()) {
                // The separator goes only before the second and later names. For example, checked
                // A and C give "A、C".
                title.append(title.length() == 0 ? "" : "、").append(bean.getName());
            }
        }
        // No checked service means the request is not sent.
        if (title.length() == 0) {
            showToast("请选择服务");
            return;
        }
        if (TextUtils.isEmpty(mEtContent.getText().toString().trim())) {
            showToast("请填写咨询内容");
            return;
        }
        CustomProgress.show(this, "发布中...", false, null);
        Map<String, String> params = new LinkedHashMap<>();
        params.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());
        params.put("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("circleid", MyApplication.getInstance().getBaseSharePreference().readCircleId());
        params.put("utid", MyApplication.getInstance().getBaseSharePreference().readUtid());
        // "Consultation" is the same type that CustomerQuizActivity uses to list consultations.
        params.put("t", "Consultation");
        params.put("consult_title", title.toString());
        params.put("content", mEtContent.getText().toString().trim());
        LogUtils.e("==============服务咨询", params.toString());
        OkHttpUtils.post().url(BaseContent.RELEASE_QUIZ)
                .tag(this)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        CustomProgress.hideProgress();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The dialog is hidden and the server's message is shown; only errno "0"
                        // closes the screen.
                        CustomProgress.hideProgress();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            showToast(jsonObject.getString("errmsg"));
                            if ("0".equals(jsonObject.getString("errno"))) {
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
