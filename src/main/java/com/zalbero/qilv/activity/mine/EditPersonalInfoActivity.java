/*
 * Edits the user's business card. It fills six fields from the serialized "bean" extra, or loads
 * them with a detail request when the extra is missing. Saving needs a non-empty name and posts
 * all six trimmed fields. On errno "0" it stores the name as the saved real name and closes.
 */
package com.zalbero.qilv.activity.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zalbero.qilv.R;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.bean.PersonalDetailBean;
import com.zalbero.qilv.utils.FastJsonUtils;
import com.zalbero.qilv.utils.LogUtils;
import com.zalbero.qilv.view.CustomProgress;
import com.zalbero.qilv.view.EaseTitleBar;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑名片：extra bean 为当前名片，没有时先从服务器读取
 */
public class EditPersonalInfoActivity extends BaseActivity {

    private EaseTitleBar mTitleBar;
    /**
     * The fields are name, job, mobile, email, ID number and address, in the order setInfo and
     * saveInfo use.
     */
    private EditText mEtName, mEtJob, mEtPhone, mEtEmail, mEtId, mEtAddress;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_edit_personal_info);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        mTitleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        mEtName = (EditText) findViewById(R.id.edit_info_et_name);
        mEtJob = (EditText) findViewById(R.id.edit_info_et_job);
        mEtPhone = (EditText) findViewById(R.id.edit_info_et_phone);
        mEtEmail = (EditText) findViewById(R.id.edit_info_et_email);
        mEtId = (EditText) findViewById(R.id.edit_info_et_id);
        mEtAddress = (EditText) findViewById(R.id.edit_info_et_address);
    }

    @Override
    public void initData() {
        mTitleBar.setTitle("编辑名片");
        mTitleBar.leftBack(this);
        mTitleBar.setRightText("保存");
        // The passed card is shown as it is; only when none is passed does a request fetch it.
        PersonalDetailBean bean = (PersonalDetailBean) getIntent().getSerializableExtra("bean");
        if (bean != null) {
            setInfo(bean);
        } else {
            getData();
        }
    }

    @Override
    public void addListener() {
        // This registers onClick on the right text "保存", and onClick treats every click it
        // receives as a save.
        mTitleBar.setRightTextClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the name is required; the other five fields may be sent empty.
        if (TextUtils.isEmpty(mEtName.getText().toString().trim())) {
            showToast("请填写姓名");
            return;
        }
        saveInfo();
    }

    private void setInfo(PersonalDetailBean bean) {
        mEtName.setText(bean.getFullname());
        mEtJob.setText(bean.getJob());
        mEtPhone.setText(bean.getMobile());
        mEtEmail.setText(bean.getEmail());
        mEtId.setText(bean.getID_Number());
        mEtAddress.setText(bean.getAddress());
    }

    /**
     * Loads the card from the server and fills the fields only on errno "0". Errors and other
     * replies leave the fields empty.
     */
    private void getData() {
        OkHttpUtils.post().url("https://app.sample-host.example/api.php?m=visitingcard.detail")
                .tag(this)
                .addParams("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId())
                .addParams("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {

                    }

                    @Override
                    public void onResponse(String s, int i) {
                        try {
                            JSONObject object = new JSONObject(s);
                            if (TextUtils.equals(object.getString("errno"), "0")) {
                                setInfo(FastJsonUtils.parseObject(object.getString("rst"), PersonalDetailBean.class));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void saveInfo() {
        CustomProgress.show(this, "保存中...", true, null);
        // The trimmed name is captured before the request, so the locally saved name matches what
        // was sent.
        final String name = mEtName.getText().toString().trim();
        OkHttpUtils.post().url("https://app.sample-host.example/api.php?m=visitingcard.editInfo")
                .tag(this)
                .addParams("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId())
                .addParams("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId())
                .addParams("fullname", name)
                .addParams("job", mEtJob.getText().toString().trim())
                .addParams("mobile", mEtPhone.getText().toString().trim())
                .addParams("email", mEtEmail.getText().toString().trim())
                .addParams("ID_Number", mEtId.getText().toString().trim())
                .addParams("address", mEtAddress.getText().toString().trim())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        CustomProgress.hideProgress();
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        LogUtils.e("==========编辑名片", s);
                        CustomProgress.hideProgress();
                        try {
                            JSONObject object = new JSONObject(s);
                            showToast(object.getString("errmsg"));
                            if (TextUtils.equals(object.getString("errno"), "0")) {
                                // The stored real name is updated only after the server accepts
                                // the change.
                                MyApplication.getInstance().getBaseSharePreference().saveRealname(name);
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
