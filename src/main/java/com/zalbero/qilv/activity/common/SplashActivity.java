/*
 * Shows a splash screen with an optional remote ad image, waits about two seconds, then sends the
 * user to LoginActivity or logs them back in automatically. Every outcome of the getAdData request
 * ends in dealSplash(false). Its background thread sleeps, then posts MSG_START_MAIN_ACTIVITY to
 * MyHandler unless the isJump field was set meanwhile; the skip area posts it at once. With a
 * stored uuid the handler starts a chain that must run in order: getToken fetches uToken,
 * genPayReq fills nonce_str, timestamp and sign, and autodoLogin sends them. A successful login
 * saves the session, loads team data, binds the push alias and opens MainActivity; other results
 * open LoginActivity.
 */
package com.zalbero.qilv.activity.common;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.main.MainActivity;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.base.BaseContent;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.bean.AdBean;
import com.zalbero.qilv.bean.LoginBean;
import com.zalbero.qilv.tools.TeamTools;
import com.zalbero.qilv.utils.FastJsonUtils;
import com.zalbero.qilv.utils.GlideUtils;
import com.zalbero.qilv.utils.LogUtils;
import com.zalbero.qilv.utils.MD5Util;
import com.zalbero.qilv.utils.SystemUtil;
import com.zalbero.qilv.view.CustomProgress;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.ref.WeakReference;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;


import okhttp3.Call;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动页
 */

public class SplashActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Message codes handled by MyHandler; dealSplash sends only the first one.
     */
    private static final int MSG_START_MAIN_ACTIVITY = 0x01;
    private static final int MSG_START_WELCOME_ACTIVITY = 0x02;
    /**
     * Created at the end of onCreate; dealSplash's thread posts to it only when it is non-null.
     */
    private MyHandler handler;
    private static Intent intent;
    /**
     * Filled by getToken and genPayReq, then read by autodoLogin, so these three must run in that
     * order.
     */
    private String nonce_str, uToken, timestamp;
    private String sign;

    private ImageView image;
    private LinearLayout ll_jump;
    private TextView splash_time;

    private String type;
    private String title;
    private String forwardUrl;
    /**
     * Set by the skip area or by image taps when type is "2" or "3". It is read by the sleeping
     * dealSplash thread and by MyCount.onFinish to stop a second, delayed navigation.
     */
    private boolean isJump = false;// 用于标记是否跳过广告界面直接跳转主界面了

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When this activity is not the root of its task, it finishes at once: no ad request, no
        // layout and no login attempt.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        // The ad request starts before the layout and handler are set up; its callback uses image
        // and, through dealSplash, handler.
        getAdData();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //透明导航栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        //透明状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_splash);
        ll_jump = (LinearLayout) findViewById(R.id.ll_jump);
        splash_time = (TextView) findViewById(R.id.tv_splash_time);
        image = (ImageView) findViewById(R.id.img_splash);
        image.setOnClickListener(this);
        ll_jump.setOnClickListener(this);
        handler = new MyHandler(this);
    }

    /**
     * 闪屏的接口
     */
    private void getAdData() {
        // Fetches the splash banner. Network errors, a non-"0" errno, a missing image URL and
        // unparsable JSON all still call dealSplash(false), so the app moves on with or without an
        // ad.
        OkHttpUtils.post().url("https://app.example/api.php?m=data.getBanner").tag(this).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dealSplash(false);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            LogUtils.e("=============task", response);
                            if ("0".equals(jsonObject.getString("errno"))) {
                                Log.d("sss", "onResponse: ===========11111=======");
                                AdBean bean = FastJsonUtils.parseObject(jsonObject.getString("rst"), AdBean.class);
                                Log.d("sss", "onResponse: ===========11111=======" + (bean != null ? bean.getImgurl() : null));
                                // The image loads only when the bean has a non-empty URL, with the
                                // bundled splash drawable as placeholder and a cross-fade.
                                if (bean != null && !TextUtils.isEmpty(bean.getImgurl())) {
                                    RequestOptions options = GlideUtils.defOptions();
                                    Glide.with(SplashActivity.this).load(BaseContent.getCompleteImageUrl(bean.getImgurl())).apply(options.placeholder(R.drawable.splash))
                                            .transition(DrawableTransitionOptions.withCrossFade())
                                            .into(image);
                                    // The two-second wait starts right away, without waiting for
                                    // Glide to finish loading the image.
                                    dealSplash(false);
                                } else {
                                    dealSplash(false);
                                }
                            }else{
                                dealSplash(false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            dealSplash(false);
                        }
                    }
                });
    }


    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void addListener() {

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * The parameter isJump hides the field of the same name. false sleeps 2000 ms and then gives
     * up if the field has become true, while true sends the message at once. Example: a skip tap
     * one second in sets the field and sends immediately, and the first thread wakes, sees the
     * field, and returns.
     */
    private void dealSplash(boolean isJump) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                if (!isJump) {
                    try {
                        sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Reads the field, not the parameter, so an earlier skip keeps this thread
                    // from starting a second navigation.
                    if (SplashActivity.this.isJump) return;
                }

                if (null != handler) {
                    handler.sendEmptyMessage(MSG_START_MAIN_ACTIVITY);
                }
            }
        }.start();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_splash:
                // type is compared with "1", "2" and "3"; "2" and "3" only set isJump, which stops
                // a pending delayed navigation, and "1" does nothing.
                if (!TextUtils.isEmpty(type) && "1".equals(type)) {

                } else if (!TextUtils.isEmpty(type) && "2".equals(type)) {
                    isJump = true;

                } else if (!TextUtils.isEmpty(type) && "3".equals(type)) {
                    isJump = true;

                }
                break;
            case R.id.ll_jump:
                // The field is set before the immediate dealSplash call, so the sleeping thread
                // from getAdData returns without sending a second message.
                isJump = true;
                dealSplash(true);
                break;
        }
    }

    /**
     * 倒计时
     */
    private void timer() {
        // Counts 3000 ms in 1000 ms steps into splash_time, and finishing calls dealSplash(true)
        // unless a skip happened.
        MyCount mc = new MyCount(3000, 1000);
        mc.start();
    }

    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division shows whole seconds, e.g. 2999 ms left shows "2s".
            splash_time.setText((millisUntilFinished / 1000) + "s");
        }

        @Override
        public void onFinish() {
            // After a skip, the label and the navigation are left alone so that navigation does
            // not happen twice.
            if (!isJump) {
                splash_time.setText("0s");
                dealSplash(true);
            }
        }
    }

    /**
     * Holds the activity only through a WeakReference and, on MSG_START_MAIN_ACTIVITY, chooses
     * between auto-login and LoginActivity by whether a uuid is stored.
     */
    public class MyHandler extends Handler {

        WeakReference<SplashActivity> weakReference;

        MyHandler(SplashActivity splashActivity) {
            weakReference = new WeakReference<SplashActivity>(splashActivity);
        }

        @Override
        public void handleMessage(Message msg) {

            // May be null if the activity has already been collected; it is dereferenced below
            // without a check.
            final SplashActivity activity = weakReference.get();
            switch (msg.what) {
                case MSG_START_MAIN_ACTIVITY:
                    // A stored uuid means a previous login, so the token and auto-login chain runs
                    // instead of showing the login screen.
                    if (!TextUtils.isEmpty(MyApplication.getInstance().getBaseSharePreference().readUuId())) {
                        getToken();
                    } else {
                        activity.startActivity(LoginActivity.class);
                        finish();
                    }
                    break;
                case MSG_START_WELCOME_ACTIVITY:
                    intent = new Intent(activity, WelcomeActivity.class);
                    activity.startActivity(intent);
                    activity.finish();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * 自动登录
     */
    private void autodoLogin() {
        // Sends the auto-login form. nonce_str, timestamp and sign must already be set by
        // genPayReq, which calls this method last.
        Map<String, String> map = new HashMap<>();
        map.put("t", "auto");
        map.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());
        map.put("clientType", "2");
        map.put("version", SystemUtil.getVersion(SplashActivity.this));
        map.put("nonce_str", nonce_str);
        map.put("timestamp", timestamp);
        map.put("sign", sign);
        map.put("userType", "2");
        map.put("udid", MyApplication.getInstance().getBaseSharePreference().readUdID());
        // Logs the whole request map, including the sign and ids.
        LogUtils.e("====666", map.toString());
        OkHttpUtils.post().url("https://app.example/api.php?m=login").tag(this).params(map).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network error sends the user to the login screen.
                startActivity(LoginActivity.class);
                finish();
            }

            @Override
            public void onResponse(final String response, int id) {
                // The reply is handled inside runOnUiThread because it starts activities and shows
                // toasts.
                SplashActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.e("登录", response);
                        if (CustomProgress.dialogIshowing()) {
                            CustomProgress.hideProgress();
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // errno "0" saves the LoginBean, loads team data, binds the push alias
                            // and opens MainActivity. "-6" clears all stored user info before
                            // going to the login screen, and any other value goes there without
                            // clearing.
                            if (jsonObject.getString("errno").equals("0")) {
                                LoginBean loginBean = FastJsonUtils.parseObject(jsonObject.getString("rst"), LoginBean.class);
                                MyApplication.getInstance().getBaseSharePreference().saveLoginInfo(loginBean);
                                TeamTools.loadTeamData(SplashActivity.this, "1", null);
                                loginBind(loginBean);
                                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                finish();
                            } else if (jsonObject.getString("errno").equals("-6")) {
                                MyApplication.getInstance().removeUserAllinfomation("");
                                startActivity(LoginActivity.class);
                                finish();
                            } else {
                                startActivity(LoginActivity.class);
                                finish();
                            }
                            // The server's errmsg is shown after every parsed reply, whichever
                            // branch was taken.
                            showToast(jsonObject.getString("errmsg"));

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });

    }

    /**
     * 推送信息绑定
     */
    private void loginBind(LoginBean loginBean) {
        // Uses the app version code as the JPush sequence number and the user's uuid as the alias.
        JPushInterface.setAlias(MyApplication.getInstance(), SystemUtil.getVersionCode(SplashActivity.this), loginBean.getUuid());
    }

    /**
     * Asks the server for a fresh uToken for the stored uuid. On success it hands over to
     * genPayReq; on a network error or any JSON problem it falls back to LoginActivity.
     */
    private void getToken() {
        Map<String, String> map = new HashMap<>();
        map.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());
        // isflush is always sent as "1".
        map.put("isflush", "1");

        OkHttpUtils.post().url("https://app.example/api.php?m=user.uToken").tag(this).params(map).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                startActivity(LoginActivity.class);
                finish();
            }

            @Override
            public void onResponse(final String response, int id) {
                SplashActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.e("登录", response);
                        if (CustomProgress.dialogIshowing()) {
                            CustomProgress.hideProgress();
                        }
                        try {
                            // The token is read from the nested "rst" object; if it or uToken is
                            // missing, a JSONException goes to the login screen.
                            JSONObject jsonObject = new JSONObject(response).getJSONObject("rst");
                            uToken = jsonObject.getString("uToken");
                            String expiresTime = jsonObject.getString("expiresTime");

                            genPayReq();

                        } catch (JSONException e) {
                            e.printStackTrace();
                            startActivity(LoginActivity.class);
                            finish();
                        }
                    }
                });
            }
        });

    }

    /**
     * Makes a fresh 16-byte SecureRandom nonce digested by MD5Util and a timestamp in whole
     * seconds, then builds the signed parameter list and calls autodoLogin with the result.
     */
    private void genPayReq() {
        byte[] nonceBytes = new byte[16];
        new SecureRandom().nextBytes(nonceBytes);
        nonce_str = MD5Util.getMessageDigest(nonceBytes);
        // Milliseconds are divided down to whole seconds, e.g. 1234567890123 ms gives
        // "1234567890".
        timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        // The names are listed in ASCII order (uppercase sorts before lowercase, so "uToken" comes
        // before "udid"), and genAppSign hashes them in exactly this order.
        final List<NameValuePair> packageParams = new LinkedList<NameValuePair>();
        packageParams.add(new BasicNameValuePair("clientType", "2"));
        packageParams.add(new BasicNameValuePair("nonce_str", nonce_str));
        packageParams.add(new BasicNameValuePair("t", "auto"));
        packageParams.add(new BasicNameValuePair("timestamp", timestamp));
        // uToken goes into the signed string only; autodoLogin's request map does not include it.
        packageParams.add(new BasicNameValuePair("uToken", uToken));
        packageParams.add(new BasicNameValuePair("udid", MyApplication.getInstance().getBaseSharePreference().readUdID()));
        packageParams.add(new BasicNameValuePair("userType", "2"));
        packageParams.add(new BasicNameValuePair("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId()));
        packageParams.add(new BasicNameValuePair("version", SystemUtil.getVersion(SplashActivity.this)));
        sign = genAppSign(packageParams);
        autodoLogin();
    }

    /**
     * Joins the pairs as name=value with '&' between them and hashes the string with MD5Util, e.g.
     * "clientType=2&nonce_str=…&version=…". The result is upper-cased.
     */
    private String genAppSign(List<NameValuePair> params) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < params.size(); i++) {
            sb.append(params.get(i).getName());
            sb.append('=');
            sb.append(params.get(i).getValue());
            sb.append('&');
        }
        // Cutting off the last character drops the trailing '&'. The list here always has nine
        // pairs; an empty list would make the end index -1 and substring would throw.
        String appsign = MD5Util.getMessageDigest(sb.substring(0, sb.length() - 1).getBytes());
        return appsign.toUpperCase();
    }
}
