/*
 * Resets a forgotten password in two server steps: first a code sent by SMS to the phone number,
 * then the code plus a new password. Both buttons go through onClick, which checks the network and
 * phone number first, then calls sendSms or, after checking code and password, resetPassword. A
 * successful send starts a 60-second countdown that locks the code button, and a successful reset
 * closes the screen. Each server reply carries errno and errmsg, and errmsg is shown as a toast.
 */
package com.zalbero.qilv.activity.common;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.base.Z_RequestParams;
import com.zalbero.qilv.utils.LogUtils;
import com.zalbero.qilv.utils.MD5Util;
import com.zalbero.qilv.utils.ValidationUtil;
import com.zalbero.qilv.utils.requestutils.NetworkUtil;
import com.zalbero.qilv.view.CustomProgress;
import com.zalbero.qilv.view.EaseTitleBar;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码：手机号、短信验证码、新密码
 */
public class FindPasswordActivity extends BaseActivity {

    private EditText edtPhone, edtCode, edtPassword;
    private TextView tvGetcode;
    /**
     * Counts down 60000 ms in 1000 ms steps, so the send-code button stays locked for about a
     * minute.
     */
    private CountDownTimer mc = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            tvGetcode.setClickable(false);
            // Shows whole seconds left; for example, 42500 ms shows "42S".
            tvGetcode.setText((millisUntilFinished / 1000) + "S");
        }

        @Override
        public void onFinish() {
            tvGetcode.setText("发送验证码");
            // Re-enables the button so a new code can be requested.
            tvGetcode.setClickable(true);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_find_password);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        EaseTitleBar titleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("找回密码");
        titleBar.leftBack(this);
        edtPhone = (EditText) findViewById(R.id.find_password_et_phone);
        edtCode = (EditText) findViewById(R.id.find_password_et_code);
        edtPassword = (EditText) findViewById(R.id.find_password_et_password);
        tvGetcode = (TextView) findViewById(R.id.find_password_tv_getCode);
    }

    @Override
    public void initData() {

    }

    @Override
    public void addListener() {
        tvGetcode.setOnClickListener(this);
        findViewById(R.id.find_password_button_commit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String phone = edtPhone.getText().toString().trim();
        // Checked before everything else, so neither button acts while offline.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            showToast("网络不可用！");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号");
            return;
        }
        // Only the length is checked, so any 11 characters pass.
        if (phone.length() != 11) {
            showToast("手机号格式不正确");
            return;
        }
        switch (v.getId()) {
            case R.id.find_password_tv_getCode:
                sendSms(phone);
                break;
            case R.id.find_password_button_commit:
                if (TextUtils.isEmpty(edtCode.getText().toString().trim())) {
                    showToast("请输入验证码");
                    return;
                }
                // The password is checked untrimmed, and the same untrimmed text is hashed and
                // sent.
                if (TextUtils.isEmpty(edtPassword.getText().toString())) {
                    showToast("请输入新密码！");
                    return;
                }
                // ValidationUtil.isPassword decides which formats are accepted.
                if (!ValidationUtil.isPassword(edtPassword.getText().toString())) {
                    showToast("新密码格式不正确！");
                    return;
                }
                resetPassword(phone);
                break;
        }
    }

    /**
     * 发送验证码
     */
    private void sendSms(String phone) {
        // The progress dialog is closed in both callbacks, on error and on reply.
        CustomProgress.show(this, "发送中...", true, null);
        OkHttpUtils.post().url("https://app.example/api.php?m=login.send_pcode").tag(this).params(Z_RequestParams.getSendCode(phone))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request only closes the dialog; no message is shown and the
                        // button stays usable.
                        CustomProgress.hideProgress();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.e("==========获取验证码", response);
                        CustomProgress.hideProgress();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (TextUtils.equals(jsonObject.getString("errno"), "0")) {
                                // The countdown starts only when errno is "0".
                                mc.start();
                            }
                            // errmsg is shown whether or not the send worked.
                            showToast(jsonObject.getString("errmsg"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void resetPassword(String phone) {
        CustomProgress.show(this, "请稍后...", true, null);
        // The new password goes out only after MD5Util.toMD5_32; the mobile number and trimmed
        // code are sent as they are.
        OkHttpUtils.post().url("https://app.example/api.php?m=user.resetPassword").tag(this)
                .addParams("mobile", phone)
                .addParams("pcode", edtCode.getText().toString().trim())
                .addParams("password", MD5Util.toMD5_32(edtPassword.getText().toString()))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        CustomProgress.hideProgress();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.e("==========找回密码", response);
                        CustomProgress.hideProgress();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Shown before finish, so the user sees the result.
                            showToast(jsonObject.getString("errmsg"));
                            if ("0".equals(jsonObject.getString("errno"))) {
                                // Only errno "0" closes the screen; otherwise the form stays
                                // filled for another try.
                                finish();
                            }
                        } catch (JSONException e) {
                            // An unparsable reply is only logged.
                            e.printStackTrace();
                        }
                    }
                });
    }
}
