/*
 * Signs a user in either with a phone number and password or with a social platform account, and
 * then opens the main screen. Password login checks the input and posts an MD5-hashed password
 * along with a stored or newly generated device id. When errno is "0", it stores the returned
 * LoginBean, sets the push alias and replaces the task with MainActivity. Social login records the
 * fields t and key in onClick and lets LoginApi authorize the chosen platform. On success it posts
 * the platform user id. An errno of "4" sends the user to RegisterActivity to bind a phone number,
 * carrying the platform profile with it.
 */
package com.zalbero.qilv.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.main.MainActivity;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.base.SGQ_RequestParams;
import com.zalbero.qilv.bean.LoginBean;
import com.zalbero.qilv.bean.UserInfo;
import com.zalbero.qilv.utils.AsyncHttpUtil;
import com.zalbero.qilv.utils.FastJsonUtils;
import com.zalbero.qilv.utils.LogUtils;
import com.zalbero.qilv.utils.LoginApi;
import com.zalbero.qilv.utils.MD5Util;
import com.zalbero.qilv.utils.OnLoginListener;
import com.zalbero.qilv.utils.StringUtils;
import com.zalbero.qilv.utils.SystemUtil;
import com.zalbero.qilv.utils.requestutils.NetworkUtil;
import com.zalbero.qilv.view.CustomProgress;
import com.zalbero.qilv.view.EaseTitleBar;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;


/**
 * Screen setup is split across initView, initData and addListener, which this class overrides from
 * BaseActivity. Every clickable view reports to the single onClick below.
 */
public class LoginActivity extends BaseActivity {

    private EaseTitleBar mTitleBar;

    //获取验证码、登录
    private Button mActivityRegisterButtonGetValidate, mActivityLoginButtonLogin;
    //注册、找回密码
    private TextView mActivityLoginTextViewGoRegister, mActivityLoginTextViewGoPassword;
    //手机号编辑框、验证码编辑框、密码编辑框
    private EditText edtUserName, mActivityRegisterEditTextValidate, edtPassword;
    private ImageView mActivityRegisterImgDelete, mIvWechatLogin, mIvQqLogin, mIvSinaLogin;
    /**
     * pfQQ, pfSina and pfWX are only asked for their names, which select the platform. pf holds
     * the instance fetched from ShareSDK in thirdlogin and is read again inside that request's
     * callback.
     */
    private Platform pfQQ, pfSina, pfWX, pf;
    private String name;
    /**
     * t is the login type sent to the server ("qq", "sina" or "wx"), and key is the matching uid
     * field name. Both are read when thirdlogin builds its request, and key is read again inside
     * the response callback, so a later platform click changes what that callback uses.
     */
    private String t, key;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set before super.onCreate runs, so any view work the base class does
        // during its own onCreate already finds these views.
        setContentView(R.layout.activity_login);
        super.onCreate(savedInstanceState);
    }


    @Override
    public void initView() {
        mTitleBar = findViewById(R.id.title_bar);
        edtUserName = findViewById(R.id.activity_login_editText_username);
        edtPassword = findViewById(R.id.activity_login_editText_password);
        mActivityRegisterImgDelete = findViewById(R.id.activity_register_img_delete);
        mActivityRegisterEditTextValidate = findViewById(R.id.activity_register_editText_validate);
        mActivityRegisterButtonGetValidate = findViewById(R.id.activity_register_button_getValidate);
        mActivityLoginButtonLogin = findViewById(R.id.activity_login_button_login);
        mActivityLoginTextViewGoRegister = findViewById(R.id.activity_login_textView_goRegister);
        mActivityLoginTextViewGoPassword = findViewById(R.id.activity_login_textView_goPassword);
        mIvWechatLogin = findViewById(R.id.iv_wechat_login);
        mIvQqLogin = findViewById(R.id.iv_qq_login);
        mIvSinaLogin = findViewById(R.id.iv_sina_login);
        // Prefills the phone field with the username that doLogin saved after the last successful
        // password login.
        if (!TextUtils.isEmpty(MyApplication.getInstance()
                .getBaseSharePreference().readUsername())) {
            edtUserName.setText(MyApplication.getInstance().getBaseSharePreference().readUsername());
        }
    }

    @Override
    public void initData() {
        mTitleBar.setTitle("登录");
        mTitleBar.leftBack(this);
        pfQQ = new QQ();
        pfSina = new SinaWeibo();
        pfWX = new Wechat();
    }

    @Override
    public void addListener() {
        mActivityRegisterButtonGetValidate.setOnClickListener(this);
        mActivityLoginButtonLogin.setOnClickListener(this);
        mActivityLoginTextViewGoRegister.setOnClickListener(this);
        mActivityLoginTextViewGoPassword.setOnClickListener(this);
        mIvQqLogin.setOnClickListener(this);
        mIvSinaLogin.setOnClickListener(this);
        mIvWechatLogin.setOnClickListener(this);
    }


    /**
     * Builds a device id from two random UUIDs, each with dashes removed and lowercased, joined by
     * a dash. That gives 32 characters, a dash, and 32 more, 65 in total. The id is saved, so
     * doLogin reuses it on later logins instead of calling this again.
     */
    public String getUdid() {
        String udid = UUID.randomUUID().toString().replace("-", "").toLowerCase();
        String mac = UUID.randomUUID().toString().replace("-", "").toLowerCase();
        MyApplication.getInstance().getBaseSharePreference().saveUdid(udid + "-" + mac);
        return udid + "-" + mac;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.activity_login_button_login:
                doLogin(edtUserName.getText().toString().trim(), edtPassword.getText().toString().trim());
                break;
            case R.id.activity_login_textView_goPassword:
                startActivity(FindPasswordActivity.class);
                break;
            case R.id.activity_login_textView_goRegister:
                intent = new Intent(this, RegisterActivity.class);
                intent.putExtra("title", "注册");
                startActivity(intent);
                break;
            // Each platform branch records the server login type t and the uid field name key,
            // then starts platform authorization through login(). Once authorization succeeds,
            // thirdlogin reads t and key to build its request.
            case R.id.iv_qq_login:
                name = pfQQ.getName();
                t = "qq";
                login(name);
                key = "qqUid";
                break;
            case R.id.iv_sina_login:
                name = pfSina.getName();
                t = "sina";
                key = "sinaUid";
                login(name);

                break;
            case R.id.iv_wechat_login:
                name = pfWX.getName();
                t = "wx";
                key = "wxUid";
                login(name);
                break;
        }

    }

    /**
     * Checks run in order: network, non-empty phone, exactly 11 characters, non-empty password.
     * The first failed check shows a toast and returns before any request is made. Only the length
     * of the phone number is checked, not whether it is all digits.
     */
    private void doLogin(final String userName, String pwd) {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            showToast("您的网络不可用！");
            return;
        }
        if (StringUtils.isEmpty(userName)) {
            showToast("手机号不能为空");
            return;
        }
        if (userName.length() != 11) {
            showToast("手机号格式不正确");
            return;
        }
        if (StringUtils.isEmpty(pwd)) {
            showToast("请输入密码!");
            return;
        }
        CustomProgress.show(this, "登录中...", true, null);
        Map<String, String> params = new HashMap<>();
        params.put("username", userName);
        // The server receives the 32-character MD5 hash of the trimmed password instead of the
        // typed text.
        params.put("password", MD5Util.toMD5_32(pwd));
        params.put("clientType", "2");
        // Uses the stored device id when there is one. Only when the stored value is empty does
        // getUdid create and persist a new one.
        params.put("udid", TextUtils.isEmpty(MyApplication.getInstance()
                .getBaseSharePreference().readUdID()) ?
                getUdid() : MyApplication.getInstance().getBaseSharePreference().readUdID());
        params.put("userType", "2");
        params.put("version", SystemUtil.getVersion(this));
        OkHttpUtils.post().url("https://app.travel-service.example/api.php?m=login").tag(this).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On a failed request the progress dialog is dismissed and no message is shown, so
                // the user simply stays on the form.
                CustomProgress.hideProgress();

            }

            @Override
            public void onResponse(final String response, int id) {
                CustomProgress.hideProgress();
                // The handling is posted to the UI thread because it shows toasts and starts
                // activities. The dialog is hidden again here if it is still showing.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.e("登录", response);
                        if (CustomProgress.dialogIshowing()) {
                            CustomProgress.hideProgress();
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // errno "0" means success. Any other value leaves the user on this
                            // screen. In both cases the server's errmsg is shown as a toast.
                            if (jsonObject.getString("errno").equals("0")) {
                                //解析数据，保存UserID和各种操作所需信息
                                LoginBean bean = FastJsonUtils.parseObject(jsonObject.getString("rst"), LoginBean.class);
                                MyApplication.getInstance().getBaseSharePreference().saveLoginInfo(bean);
                                MyApplication.getInstance().getBaseSharePreference().saveUsername(userName);
                                // Binding the push alias needs the uuid from the freshly parsed
                                // bean, so it follows the saves above.
                                loginBind(bean);
                                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                // Finishing this activity after starting MainActivity keeps the
                                // back button from returning to the login form.
                                finish();
                            }
                            showToast(jsonObject.getString("errmsg"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        });
    }

    //登录完成后，绑定别名
    private void loginBind(LoginBean bean) {
        // Registers the user's uuid as the JPush alias, passing the app's version code as the
        // sequence number that setAlias expects.
        JPushInterface.setAlias(MyApplication.getInstance(), SystemUtil.getVersionCode(this), bean.getUuid());
    }

    /**
     * Authorization is handed to LoginApi. Only a successful onLogin continues to the server
     * through thirdlogin. The cancel and error callbacks do nothing, so in those cases the user
     * stays here with no message.
     */
    private void login(String platformName) {
        LoginApi api = new LoginApi();
        api.setPlatform(platformName);
        api.setOnLoginListener(new OnLoginListener() {
            public boolean onRegister(UserInfo info) {
                return true;
            }

            public void isCancel() {
            }

            public boolean onLogin(String platform,
                                   HashMap<String, Object> res) {
                thirdlogin(platform);
                return true;
            }


            @Override
            public void Error(String msg) {

            }
        });

        api.login(this);
    }


    /**
     * Looks up pf by platform name so that its local database supplies the platform user id, which
     * is sent along with t and key. The network check again stops early with a toast.
     */
    private void thirdlogin(String name) {

        if (!NetworkUtil.isNetworkAvailable(this)) {
            showToast("您的网络不可用！");
            return;
        }

        pf = ShareSDK.getPlatform(
                name);
        CustomProgress.show(this, "登录中...", true, null);

        AsyncHttpUtil.post("https://app.travel-service.example/api.php?m=login", SGQ_RequestParams.getThirdLoginParams(t, pf.getDb().getUserId(), key), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {

                super.onSuccess(statusCode, content);

                LogUtils.d("thirdlogin", "onSuccess: " + SGQ_RequestParams.getThirdLoginParams(t, pf.getDb().getUserId(), LoginActivity.this.name).toString());
                LogUtils.d("thirdlogin", "onSuccess: " + content);
                // The dialog is hidden as soon as any success response arrives, before the body is
                // parsed.
                CustomProgress.hideProgress();

                try {
                    JSONObject jsonObject = new JSONObject(content);

                    // errno "0" means the platform account maps to an existing user. Its login
                    // info, avatars and nicknames are stored, and the push alias is set just as in
                    // password login. Any errno other than "0" or "4" gets no toast and no
                    // navigation.
                    if (jsonObject.getString("errno").equals("0")) {

                        //解析数据，保存UserID和各种操作所需信息
                        LoginBean bean = FastJsonUtils.parseObject(jsonObject.getString("rst"), LoginBean.class);
                        MyApplication.getInstance().getBaseSharePreference().saveLoginInfo(bean);
                        MyApplication.getInstance().getBaseSharePreference().saveAvatar(bean.getAvatar());
                        MyApplication.getInstance().getBaseSharePreference().saveRealname(bean.getNickname());
                        MyApplication.getInstance().getBaseSharePreference().saveThirdAvatar(bean.getWXavatar());
                        MyApplication.getInstance().getBaseSharePreference().saveThirdNickname(bean.getWXnickname());
                        MyApplication.getInstance().getBaseSharePreference().saveThirdNickname(pf.getDb().getUserId());
                        JPushInterface.setAlias(MyApplication.getInstance(), SystemUtil.getVersionCode(LoginActivity.this), bean.getUuid());

                        if (CustomProgress.dialogIshowing()) {
                            CustomProgress.hideProgress();
                        }
                        // CLEAR_TOP and CLEAR_TASK are meant to leave MainActivity as the only
                        // screen. This activity finishes right after starting it.
                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        showToast("登录成功");
                        finish();
                    } else if ("4".equals(jsonObject.getString("errno"))) {

                        //跳转到注册界面，注册界面需传入pfUid\pfAvatar\pfNickName参数
                        Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                        // For errno "4", RegisterActivity receives the platform user id, icon and
                        // name, plus key, under the title used for phone binding. This screen is
                        // not finished, so back returns here.
                        intent.putExtra("pfUid", pf.getDb().getUserId());
                        intent.putExtra("pfAvatar", pf.getDb().getUserIcon());
                        intent.putExtra("pfNickName", pf.getDb().getUserName());
                        intent.putExtra("key", key);
                        intent.putExtra("title", "手机绑定");
                        startActivity(intent);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Throwable error, String content) {

                // onFailure and onFinish only defer to the handler's defaults. In this callback
                // the progress dialog is hidden only in onSuccess.
                super.onFailure(error, content);
            }

            @Override
            public void onFinish() {

                super.onFinish();
            }
        });

    }
}
