/*
 * Collects a new member's name, phone, job and email and posts them to the server's addEmployee
 * action, together with the utid, circle id and inviter uuid read from the app's shared
 * preferences. The title bar's 完成 text and the btn_insure button both run checkData and then
 * addMember; they differ only in the isFinish flag. On a zero errno, the title-bar path closes the
 * screen, while the button path clears the fields so another member can be entered.
 */
package com.zalbero.qilv.activity.work;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zalbero.qilv.R;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.utils.LogUtils;
import com.zalbero.qilv.view.EaseTitleBar;
import com.suke.widget.SwitchButton;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:新增成员
 */

public class WorkTeamAddActivity extends BaseActivity {

    /**
     * Assigned in initView; checkData and addMember read them, so initView must have run before
     * either is called.
     */
    private EditText edtName, edtPhone, edtJob, edtEmail;
    private SwitchButton switchButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // setContentView comes before super.onCreate, so the layout is already present for
        // anything the base class runs in onCreate.
        setContentView(R.layout.activity_team_add);

        super.onCreate(savedInstanceState);

    }

    @Override
    public void initView() {
        EaseTitleBar titleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("添加成员");
        titleBar.setRightText("完成");
        titleBar.setLeftText("取消");
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Submitting from the right text passes isFinish true, so a successful add closes the
        // screen.
        titleBar.setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkData())
                    addMember(true);
            }
        });
        edtName = (EditText) findViewById(R.id.edt_name);
        edtPhone = (EditText) findViewById(R.id.edt_phone);
        edtJob = (EditText) findViewById(R.id.edt_job);
        edtEmail = (EditText) findViewById(R.id.edt_email);
        switchButton = (SwitchButton) findViewById(R.id.activity_receive_message_tb);
    }

    @Override
    public void initData() {

    }

    @Override
    public void addListener() {
        findViewById(R.id.btn_insure).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_insure:
                // The bottom button passes isFinish false, so a success keeps the screen open and
                // empties the form.
                if (checkData())
                    addMember(false);
                break;
            default:
                break;
        }
    }

    /*
    检查数据的合法性
     */
    private boolean checkData() {
        // Only name, phone and job are required; email may be empty and is then sent as an empty
        // string. Checks stop at the first empty field, so each attempt shows at most one toast.
        if (TextUtils.isEmpty(edtName.getText().toString())) {
            Toast.makeText(this, "姓名不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(edtPhone.getText().toString())) {
            Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(edtJob.getText().toString())) {
            Toast.makeText(this, "职位不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }


    private void addMember(final boolean isFinish) {
        // Sends the entered fields as form parameters and tags the request with this activity so
        // it can be matched by that tag later.
        OkHttpUtils.post().url("https://app.teamwork.example/api.php?m=circle.addEmployee").
                tag(this).addParams("utid", MyApplication.getInstance().getBaseSharePreference().readUtid())
                .addParams("circleid", MyApplication.getInstance().getBaseSharePreference().readCircleId())
                .addParams("fullName", edtName.getText().toString())
                .addParams("mobile", edtPhone.getText().toString())
                .addParams("job", edtJob.getText().toString())
                .addParams("email", edtEmail.getText().toString())
                .addParams("inviter_uuid", MyApplication.getInstance().getBaseSharePreference().readUuId())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    LogUtils.e("=============lvshi", response);
                    // errno is compared as the string "0". getString throws JSONException when
                    // errno or errmsg is absent, which lands in the catch with no toast.
                    if ("0".equals(jsonObject.getString("errno"))) {
                        if (isFinish)
                            finish();
                        else {
                            // All four fields are cleared, not just the required ones, to ready
                            // the form for the next member.
                            edtEmail.setText("");
                            edtName.setText("");
                            edtJob.setText("");
                            edtPhone.setText("");
                        }
                    }
                    // The server's errmsg is shown for success and failure alike, after any finish
                    // or clearing above.
                    showToast(jsonObject.getString("errmsg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
