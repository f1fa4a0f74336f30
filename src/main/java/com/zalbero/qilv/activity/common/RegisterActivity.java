/*
 * Registers a new account from a phone number, SMS code and password, or binds a phone to a
 * third-party login when the "title" extra is "手机绑定". Taps go through onClick. The code button
 * checks the phone and calls sendSms, and a successful send starts the shared 60-second MyCount,
 * which locks that button. The register button checks the agreement box and calls doRegister,
 * which posts to mUrl, chosen in initData from the title. On success a plain registration saves
 * the returned login info and opens SelectHangYeActivity, while binding mode goes on to doLogin,
 * which saves login info and opens MainActivity.
 */
package com.zalbero.qilv.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.activity.SelectHangYeActivity;
import com.zalbero.qilv.activity.main.MainActivity;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.base.SGQ_RequestParams;
import com.zalbero.qilv.base.Z_RequestParams;
import com.zalbero.qilv.bean.LoginBean;
import com.zalbero.qilv.bean.RegisterBean;
import com.zalbero.qilv.utils.AsyncHttpUtil;
import com.zalbero.qilv.utils.FastJsonUtils;
import com.zalbero.qilv.utils.LogUtils;
import com.zalbero.qilv.utils.StringUtils;
import com.zalbero.qilv.utils.requestutils.NetworkUtil;
import com.zalbero.qilv.view.CustomProgress;
import com.zalbero.qilv.view.EaseTitleBar;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册
 */

public class RegisterActivity extends BaseActivity {

    private EaseTitleBar mTitleBar;
    private EditText registerPhone;
    private ImageView mActivityRegisterImgDelete;
    private EditText registerCode;
    private Button mActivityRegisterButtonRegister;
    private TextView tvGetcode;
    private EditText registerPassword;
    private CheckBox mActivityRegisterImageViewAgree;
    private TextView mActivityRegisterTextViewAgreement;
    private TextView mActivityRegisterTextViewGoLogin;
    private String mTitle;
    /**
     * One timer instance serves every code request: 60000 ms counted down in 1000 ms ticks, so the
     * button stays locked for about a minute.
     */
    private MyCount mc = new MyCount(60000, 1000);
    /**
     * key and pfUid come from the launching intent and go unchanged into both the register and the
     * login request.
     */
    private String key;
    /**
     * Endpoint used by doRegister, set in initData to the register URL or, in binding mode, the
     * third-party binding URL.
     */
    private String mUrl;
    private String pfUid;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_register);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        this.mTitleBar = (EaseTitleBar) this.findViewById(R.id.title_bar);
        this.registerPhone = (EditText) this.findViewById(R.id.activity_register_editText_username);
        this.mActivityRegisterImgDelete = (ImageView) this.findViewById(R.id.activity_register_img_delete);
        this.registerCode = (EditText) this.findViewById(R.id.activity_register_editText_validate);
        this.tvGetcode = (TextView) this.findViewById(R.id.activity_register_button_getCode);
        this.registerPassword = (EditText) this.findViewById(R.id.activity_register_editText_password);
        this.mActivityRegisterImageViewAgree = (CheckBox) this.findViewById(R.id.activity_register_imageView_agree);
        this.mActivityRegisterTextViewAgreement = (TextView) this.findViewById(R.id.activity_register_textView_agreement);
        this.mActivityRegisterButtonRegister = (Button) this.findViewById(R.id.activity_register_button_register);
        this.mActivityRegisterTextViewGoLogin = (TextView) this.findViewById(R.id.activity_register_textView_goLogin);

    }

    @Override
    public void initData() {
        mUrl = "https://app.example/api.php?m=login.register";
        // The caller must supply a "title" extra, because mTitle.equals below and in doRegister
        // would throw NullPointerException on null.
        mTitle = getIntent().getStringExtra("title");
        key = getIntent().getStringExtra("key");
        pfUid = getIntent().getStringExtra("pfUid");
        // Binding mode is detected only by this exact title string, and doRegister's success
        // branch tests the same string again.
        if (mTitle.equals("手机绑定")) {
            mUrl = "https://app.example/api.php?m=login.third_bundling";
        }
        mTitleBar.setTitle(mTitle);
        mTitleBar.setLeftImageResource(R.drawable.login_close);
        mTitleBar.leftBack(this);
        // The agreement box starts checked, so registration is blocked only if the user unchecks
        // it.
        mActivityRegisterImageViewAgree.setChecked(true);
    }

    @Override
    public void addListener() {
        // All four views route their clicks to this activity's onClick.
        tvGetcode.setOnClickListener(this);
        mActivityRegisterButtonRegister.setOnClickListener(this);
        mActivityRegisterTextViewGoLogin.setOnClickListener(this);
        mActivityRegisterTextViewAgreement.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_register_button_getCode:
                if (!NetworkUtil.isNetworkAvailable(RegisterActivity.this)) {
                    showToast("网络不可用！");
                    return;
                }
                // Emptiness is tested on the raw text but length on the trimmed text, so input of
                // only spaces fails the 11-character check.
                if (TextUtils.isEmpty(registerPhone.getText().toString())) {
                    showToast("请输入手机号");
                    return;
                }

                if (registerPhone.getText().toString().trim().length() != 11) {
                    showToast("手机号格式不正确");
                    return;
                }


                // Runs only when the network is up and the trimmed phone text is exactly 11
                // characters long.
                sendSms();
                break;
            case R.id.activity_register_button_register:
                // The agreement is checked only here; doRegister repeats the network, phone and
                // password checks but not this one.
                if (!mActivityRegisterImageViewAgree.isChecked()) {
                    showToast("请先阅读用户协议并同意");
                    return;
                }
                doRegister();
                break;
            case R.id.activity_register_textView_goLogin:
                finish();
                break;
            case R.id.activity_register_textView_agreement:
                Intent intent = new Intent(RegisterActivity.this, CommonWebActivity.class);
                intent.putExtra("url", "https://app.example/api.php?m=h5&mid=65&f=conprotocol&id=1");
                intent.putExtra("title", "用户协议");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Validates the inputs again, shows a progress dialog and posts the form to mUrl. The reply's
     * errno decides between SelectHangYeActivity, doLogin or an error toast.
     */
    private void doRegister() {
        if (!NetworkUtil.isNetworkAvailable(RegisterActivity.this)) {
            showToast("您的网络不可用！");
            return;
        }
        if (TextUtils.isEmpty(registerPhone.getText().toString())) {
            showToast("请输入手机号");
            return;
        }

        if (registerPhone.getText().toString().trim().length() != 11) {
            showToast("手机号格式不正确");
            return;
        }
        // The SMS code field is not checked locally; its text, even if empty, is sent to the
        // server as it is.
        if (StringUtils.isEmpty(registerPassword.getText().toString())) {
            showToast("密码不能为空！");
            return;
        }

        // The dialog shown here is hidden in this request's onFinish, whether the request succeeds
        // or fails.
        CustomProgress.show(this, "请稍后...", true, null);

        AsyncHttpUtil.post(mUrl, SGQ_RequestParams.getRegisterParams(registerPhone.getText().toString(), registerPassword.getText().toString(), registerCode.getText().toString(), key, pfUid), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                LogUtils.e(AsyncHttpUtil.class.getSimpleName(), content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // Success is the string "0" in errno; errmsg is shown as a toast in both
                    // outcomes.
                    if (jsonObject.getString("errno").equals("0")) {
                        showToast(jsonObject.getString("errmsg"));
                        // Normal registration: the "rst" object is parsed as RegisterBean and
                        // saved as the login session together with the phone as the username.
                        if (!mTitle.equals("手机绑定")) {
                            RegisterBean registerBean = FastJsonUtils.parseObject
                                    (jsonObject.getString("rst"), RegisterBean.class);
                            MyApplication.getInstance().getBaseSharePreference().saveLoginInfo(registerBean);
                            MyApplication.getInstance().getBaseSharePreference().saveUsername(registerPhone.getText().toString());
                            Intent intent = new Intent(RegisterActivity.this,
                                    SelectHangYeActivity.class);
                            intent.putExtra("firstSelect", true);
                            // This activity is not finished here, so backing out of
                            // SelectHangYeActivity returns to the form.
                            startActivity(intent);
                        } else {
                            // Binding mode: after a successful bind, the same phone and password
                            // are used to log in at once.
                            doLogin();
                        }
                    } else {
                        showToast(jsonObject.getString("errmsg"));
                    }
                } catch (JSONException e) {
                    // A malformed reply is only printed; the user gets no message, and onFinish
                    // still closes the dialog.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Closes the progress dialog from doRegister, whatever the result.
                CustomProgress.hideProgress();
            }
        });
    }


    /**
     * 手机登录
     */
    private void doLogin() {
        // Posts the phone, password, key and pfUid with the fixed values "2" and "1.0" to the
        // login endpoint. A reply with errno "0" becomes the saved LoginBean session.
        AsyncHttpUtil.post("https://app.example/api.php?m=login", SGQ_RequestParams.getThirdLoginParams(registerPhone.getText().toString(), registerPassword.getText().toString(),
                key, pfUid, "2", "1.0"), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                LogUtils.e(AsyncHttpUtil.class.getSimpleName(), content);
                // The dialog is hidden only if it is still showing, since doRegister's onFinish
                // may already have closed it.
                if (CustomProgress.dialogIshowing()) {
                    CustomProgress.hideProgress();
                }
                try {
                    JSONObject jsonObject = new JSONObject(content);

                    if (jsonObject.getString("errno").equals("0")) {
                        LoginBean loginBean = FastJsonUtils.parseObject
                                (jsonObject.getString("rst"), LoginBean.class);
                        MyApplication.getInstance().getBaseSharePreference().saveLoginInfo(loginBean);
                        MyApplication.getInstance().getBaseSharePreference().saveUsername(registerPhone.getText().toString());
                        Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
                        // CLEAR_TOP and CLEAR_TASK are set before MainActivity is started, and
                        // this activity then finishes itself.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        showToast(jsonObject.getString("errmsg"));
                        finish();
                    } else {
                        showToast(jsonObject.getString("errmsg"));
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Drives the code button while a code is pending: each tick locks it and shows the remaining
     * seconds, and the finish restores it.
     */
    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tvGetcode.setClickable(false);
            // Integer division truncates, e.g. 59400 ms left shows "59S" and 999 ms left shows
            // "0S".
            tvGetcode.setText((millisUntilFinished / 1000) + "S");
        }

        @Override
        public void onFinish() {
            // Resets the selected, clickable and enabled states and the label, so the button can
            // request another code.
            tvGetcode.setSelected(false);
            tvGetcode.setText("发送验证码");
            tvGetcode.setClickable(true);
            tvGetcode.setEnabled(true);

        }
    }

    /**
     * 发送验证码
     */
    private void sendSms() {
        // The progress dialog is hidden in both onError and onResponse, so it never stays up after
        // the request ends.
        CustomProgress.show(this, "发送中...", true, null);
        OkHttpUtils.post().url("https://app.example/api.php?m=login.send_pcode").tag(this).params(Z_RequestParams.getSendCode(registerPhone.getText().toString()))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        CustomProgress.hideProgress();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.e("==========获取验证码", response);
                        CustomProgress.hideProgress();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // TextUtils.equals compares safely even if errno is null; only "0"
                            // starts the countdown.
                            if (TextUtils.equals(jsonObject.getString("errno"), "0")) {
                                // The countdown starts only after the server accepts the send, so
                                // a failed send leaves the button usable at once.
                                timer();
                                showToast(jsonObject.getString("errmsg"));

                            } else {
                                showToast(jsonObject.getString("errmsg"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * Starts the shared mc timer created with the activity.
     */
    private void timer() {
        mc.start();
    }
}
