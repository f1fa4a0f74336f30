/*
 * Runs the settings screen. It shows the app version and HTTP cache size and keeps the push switch
 * in step with the system notification permission. Row clicks are routed through onClick to
 * confirm dialogs, system settings, the dialer, web pages and other screens. Cache clearing shows
 * a progress dialog, waits 2.5 seconds, clears the cache and then signals handler, which resets
 * the size label and hides the dialog. Logout clears stored user data, opens LoginActivity and
 * finishes all activities; the version row posts a check whose reply may open an update dialog. A
 * separate JPush alias callback and mHandler retry alias setting every minute while the result
 * code is 6002.
 */
package com.zalbero.qilv.activity.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.common.CommonWebActivity;
import com.zalbero.qilv.activity.common.LoginActivity;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.bean.VersionBean;
import com.zalbero.qilv.utils.ActivityUtils;
import com.zalbero.qilv.utils.CacheTools;
import com.zalbero.qilv.utils.FastJsonUtils;
import com.zalbero.qilv.utils.LogUtils;
import com.zalbero.qilv.utils.NotificationsUtils;
import com.zalbero.qilv.utils.SystemUtil;
import com.zalbero.qilv.utils.dialog.DialogUtil;
import com.zalbero.qilv.view.CustomProgress;
import com.zalbero.qilv.view.EaseTitleBar;
import com.suke.widget.SwitchButton;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends BaseActivity {

    private LinearLayout mActivitySettingLinearLayoutChangePassword;
    private LinearLayout mActivitySettingLinearLayoutAddress;
    private LinearLayout mActivitySettingLinearLayoutPhone;
    private LinearLayout mActivitySettingLinearLayoutClear;
    private TextView mActivitySettingTvClear;
    private Button mActivitySettingButtonLogout;
    private SwitchButton mActivitySettingImgMsgPush;
    /**
     * Receives message 1 once the delayed cache clear finishes. It shows the success toast, sets
     * the size label to "0KB" without measuring again, and hides the progress dialog opened in
     * onClick. Other message codes are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                SettingActivity.this.showToast("清除缓存成功！");
                mActivitySettingTvClear.setText("0KB");
                CustomProgress.hideProgress();
            }
        }
    };
    private TextView textVersion;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the views exist for any lookups made while
        // the base class's onCreate runs.
        this.setContentView(R.layout.activity_setting);
        super.onCreate(savedInstanceState);

        // The privacy row is wired here rather than in addListener. It opens CommonWebActivity,
        // passing the page url and title as extras.
        findViewById(R.id.ll_use_private).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, CommonWebActivity.class);
                intent.putExtra("url", "https://app.sample-host.example/api.php?m=h5&mid=65&f=privacyPolicy&id=1");
                intent.putExtra("title", "隐私协议");
                startActivity(intent);

            }
        });

    }

    @Override
    public void initView() {
        EaseTitleBar title_bar = (EaseTitleBar) findViewById(R.id.title_bar);
        title_bar.setTitle("设置");
        title_bar.leftBack(this);
        mActivitySettingTvClear = (TextView) findViewById(R.id.activity_setting_tv_clear);
        mActivitySettingButtonLogout = (Button) findViewById(R.id.activity_setting_button_logout);
        mActivitySettingImgMsgPush = (SwitchButton) findViewById(R.id.activity_receive_message_tb);

        mActivitySettingLinearLayoutClear = (LinearLayout) findViewById(R.id.activity_setting_linearLayout_clear);
        mActivitySettingLinearLayoutPhone = (LinearLayout) findViewById(R.id.activity_setting_linearLayout_phone);
        mActivitySettingLinearLayoutAddress = (LinearLayout) findViewById(R.id.activity_setting_linearLayout_address);
        mActivitySettingLinearLayoutChangePassword = (LinearLayout) findViewById(R.id.activity_setting_linearLayout_changePassword);
        // Clicks on the version row go to onClick, which calls updateVersion.
        findViewById(R.id.setting_liner_version).setOnClickListener(this);
        textVersion = findViewById(R.id.setting_txt_version);
        // Shows the version name from SystemUtil.getVersion; updateVersion compares the server's
        // clientVersion against this same string.
        String versionName = SystemUtil.getVersion(this);
        textVersion.setText(versionName);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Read again on every resume, so the switch reflects a permission the user may have
        // changed in system settings after leaving through the notification dialog. The switch
        // itself gets no listener here; changes go through the notification row.
        mActivitySettingImgMsgPush.setChecked(NotificationsUtils.isNotificationEnabled(this));

    }

    @Override
    public void initData() {
        mActivitySettingTvClear = (TextView) findViewById(R.id.activity_setting_tv_clear);
        try {
            // The result of getHttpCacheSize is shown as returned. Any exception is only printed,
            // and the label keeps its layout text.
            mActivitySettingTvClear.setText(CacheTools.getHttpCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void addListener() {

        mActivitySettingButtonLogout.setOnClickListener(this);
        mActivitySettingLinearLayoutClear.setOnClickListener(this);
        mActivitySettingLinearLayoutPhone.setOnClickListener(this);
        mActivitySettingLinearLayoutAddress.setOnClickListener(this);
        mActivitySettingLinearLayoutChangePassword.setOnClickListener(this);
        // The about-us and notification rows are looked up inline because no fields hold them;
        // their clicks land in onClick like the rest.
        findViewById(R.id.activity_setting_linearLayout_about_us).setOnClickListener(this);

        findViewById(R.id.news_message_notification).setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.news_message_notification:
                // The dialog text depends on the current permission state: a close prompt when
                // notifications are enabled, an open prompt when they are not. Either way,
                // confirming only opens the system settings page. The user changes the permission
                // there, and onResume picks up the result.
                DialogUtil.showCustomDialog(SettingActivity.this, "提示", NotificationsUtils.isNotificationEnabled(SettingActivity.this) ? "关闭通知权限" : "开启通知权限", "确定", "取消", new DialogUtil.MyCustomDialogListener() {
                    @Override
                    public void ok() {
                        Intent intent = new Intent();

                        // 根据版本跳转不同的自带的Setting页面
                        // android 2.3及以上，Build.VERSION_CODES.GINGERBREAD（9）
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                            // Opens this app's details page, addressed by a package: URI built
                            // from getPackageName.
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.fromParts("package", getPackageName(), null));
                        }
                        else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                            // Reached only on API level 8 and below, where the details screen is
                            // started by its settings class name. Between the two branches every
                            // API level gets an action before startActivity.
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                            intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
                        }
                        startActivity(intent);
                    }

                    @Override
                    public void no() {

                    }
                });
                break;
            case R.id.setting_liner_version:
                updateVersion();
                break;
            case R.id.activity_setting_button_logout:
                DialogUtil.showCustomDialog(this, "提示", "是否确定退出登录", "确定", "取消", new DialogUtil.MyCustomDialogListener() {
                    @Override
                    public void ok() {
                        exitLogin();
                    }

                    @Override
                    public void no() {
                    }
                });

                break;
            case R.id.activity_setting_linearLayout_clear:
                DialogUtil.showCustomDialog(this, "提示", "是否确定清空缓存", "确定", "取消", new DialogUtil.MyCustomDialogListener() {
                    @Override
                    public void ok() {
                        CustomProgress.show(SettingActivity.this, "清理中...", true, null);
                        // The clear is posted to a Handler created in this callback with a fixed
                        // 2500 ms delay, so the progress dialog stays up at least that long.
                        // clearAppCache runs on that Handler's thread, and only afterwards does
                        // message 1 tell handler to update the label.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                CacheTools.clearAppCache(SettingActivity.this);
                                handler.sendEmptyMessage(1);
                            }
                        }, 2500);
                    }

                    @Override
                    public void no() {
                    }
                });
                break;
            case R.id.activity_setting_linearLayout_phone:
                // Opens the dialer with the number already filled in; ACTION_DIAL leaves placing
                // the call to the user, so no call permission is needed.
                Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:010-12345678"));
                startActivity(dialIntent);
                break;
            case R.id.activity_setting_linearLayout_address:
                startActivity(AddressManageActivity.class);
                break;

            case R.id.activity_setting_linearLayout_changePassword:
                startActivity(ChangePasswordActivity.class);
                break;
            case R.id.activity_setting_linearLayout_about_us:
                Intent intent = new Intent(this, CommonWebActivity.class);
                intent.putExtra("url", "https://app.sample-host.example/api.php?m=h5&mid=65&f=lawyeraboutus&id=1");
                intent.putExtra("title", "关于我们");
                startActivity(intent);
                break;
        }

    }

    /**
     * 退出登录
     */
    private void exitLogin() {
        // Stored user data is removed before any screen change happens.
        MyApplication.getInstance().removeUserAllinfomation("");
        Intent intent = new Intent(this, LoginActivity.class);
        // CLEAR_TOP plus a mainIndex extra of 3 go to LoginActivity. It is started before
        // ActivityUtils.finishAll closes the activities that utility tracks.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("mainIndex", 3);
        startActivity(intent);
        ActivityUtils.finishAll();

        showToast("退出成功！");
    }


    /**
     * 检查版本
     */
    private void updateVersion() {
        // Sends clientType and appType of "2" together with the numeric version code. The reply is
        // later compared with the version name, not with this code.
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("clientType", "2");
        params.put("version", SystemUtil.getVersionCode(this) + "");
        params.put("appType", "2");
        LogUtils.e("==========", params.toString());
        OkHttpUtils.post().url("https://app.sample-host.example/api.php?m=publics.checkVersion").tag(this)
                .params(params).build().execute(new StringCallback() {
            // Network errors are ignored, so a failed check gives the user no feedback.
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jobj = new JSONObject(response);
                    LogUtils.e("================", response);
                    // errno "0" means a version record came back; any other errno shows the
                    // already-latest toast. A record whose clientVersion equals the local version
                    // name shows nothing.
                    if ("0".equals(jobj.getString("errno"))) {
                        final VersionBean bean = FastJsonUtils.parseObject(jobj.getString("rst"), VersionBean.class);
                        // This is a plain string inequality, so any differing version string
                        // prompts an update, including an older one. For example, a server "1.2.0"
                        // against a local "1.3.0" still opens the dialog.
                        if (!bean.getClientVersion().equals(SystemUtil.getVersion(SettingActivity.this))) {

                            // An isRequired of "1" maps to "1", and every other value, null
                            // included, maps to "2"; the result is the second argument of
                            // showVersionDialog.
                            String isFource = "1".equals(bean.getIsRequired()) ? "1" : "2";
                            DialogUtil.showVersionDialog(SettingActivity.this, isFource, bean.getClientVersion(), bean.getUpdateNote(), "立即更新", "暂不更新", new DialogUtil
                                    .MyCustomDialogListener() {

                                @Override
                                public void ok() {
                                    String applink = bean.getApplink();
                                    if (applink==null){
                                        showToast("下载地址为空");
                                        return;
                                    }
                                    if (applink.startsWith("https://")){
                                        SystemUtil.openBrowser(SettingActivity.this, applink);
                                    }else{
                                        showToast("下载地址异常");
                                    }

                                }

                                @Override
                                public void no() {
                                }
                            });
                        }

                    } else {
                        showToast("当前已是最新版本");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * The only message code mHandler acts on; it carries the alias to retry in msg.obj.
     */
    private static final int MSG_SET_ALIAS = 1001;
    /**
     * Result 0 does nothing. Result 6002 schedules a retry through mHandler with the same alias
     * after 60,000 ms. Any other code is dropped. The callback reads mHandler only when a result
     * arrives, so declaring mHandler below it is fine.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:
                    break;
                case 6002:
                    // retry setting the alias after one minute
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);

                    break;
            }
        }
    };
    /**
     * On MSG_SET_ALIAS it calls JPushInterface.setAliasAndTags with the alias from msg.obj, null
     * tags and mAliasCallback. Each further 6002 result therefore schedules another retry a minute
     * later, with no limit on the number of attempts.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                    break;
            }
        }
    };
}
