/*
 * Lets the user change their password from three fields: current, new and confirm. On the confirm
 * button, the fields are checked locally in a fixed order, and the first failing check shows a
 * toast and stops. Once every check passes, the old and new passwords are posted through the
 * params helper while a progress dialog is shown. If the server answers errno "0", the screen
 * closes and shows the server's message. Any other errno shows that message in a dialog and leaves
 * the screen open so the user can retry. onCreate only sets the layout before calling super.
 */
package com.zalbero.qilv.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zalbero.qilv.R;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.base.Z_RequestParams;
import com.zalbero.qilv.utils.LogUtils;
import com.zalbero.qilv.utils.ValidationUtil;
import com.zalbero.qilv.utils.dialog.DialogUtil;
import com.zalbero.qilv.view.CustomProgress;
import com.zalbero.qilv.view.EaseTitleBar;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordActivity extends BaseActivity {
    private EditText et_old, et_new, et_validate;
    private Button button;
    private EaseTitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_change_pwd);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void initView() {
        et_old = (EditText) findViewById(R.id.change_pwd_et);//原密码
        et_new = (EditText) findViewById(R.id.change_pwd_et_new);//新密码
        et_validate = (EditText) findViewById(R.id.change_pwd_et_next);//确认密码
        // The view id says "exit", but this is the confirm button. addListener routes its clicks
        // to onClick.
        button = (Button) findViewById(R.id.exit_button);//确定
        titleBar = (EaseTitleBar) findViewById(R.id.title_bar);
    }

    @Override
    public void initData() {
        titleBar.leftBack(this);
        titleBar.setTitle("修改密码");
    }

    @Override
    public void addListener() {
        button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The checks run in this order: empty current, bad current format, empty new, bad new
        // format, empty confirm, confirm mismatch, and new equal to current. Each check returns
        // early, so only the first problem is reported. For example, current "abc123" with new and
        // confirm both "abc123" passes the format checks (if ValidationUtil accepts them) and
        // fails only at the last step.
        switch (v.getId()) {
            case R.id.exit_button:
                if ("".equals(et_old.getText().toString())) {
                    showToast("请输入当前密码！");
                    return;
                }
                // The current password is held to the same format rule as the new one, so a
                // password that fails isPassword cannot be entered here.
                if (!ValidationUtil.isPassword(et_old.getText().toString())) {
                    showToast("当前密码格式不正确！");
                    return;
                }
                if ("".equals(et_new.getText().toString())) {
                    showToast("请输入新密码！");
                    return;
                }
                if (!ValidationUtil.isPassword(et_new.getText().toString())) {
                    showToast("新密码格式不正确！");
                    return;
                }
                if ("".equals(et_validate.getText().toString())) {
                    showToast("请输入确认密码！");
                    return;
                }
                // The comparison is exact String.equals on untrimmed text, so a trailing space or
                // a difference in case counts as a mismatch.
                if (!et_new.getText().toString().equals(et_validate.getText().toString())) {
                    showToast("两次密码输入不统一！");
                    return;
                }
                // This runs after the confirm check, so the new and confirm values are already
                // known to be equal here.
                if (et_new.getText().toString().equals(et_old.getText().toString())) {
                    showToast("新密码与当前密码不能一致！");
                    return;
                }
                goChangePassword();
                break;
        }
    }

    private void goChangePassword() {
        // The progress dialog opened here is closed in both onError and onResponse, so it cannot
        // stay open after the request ends.
        CustomProgress.show(this, "修改中...", true, null);
        PostFormBuilder builder = OkHttpUtils.post();
        builder.url("https://app.appserver.example/api.php?m=user.updatePassword")
                .tag(this)
                .params(Z_RequestParams.getUpdatePwdParams(et_old.getText().toString(),et_new.getText().toString()))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // A network error only closes the dialog. No message is shown and the
                        // fields keep their input.
                        CustomProgress.hideProgress();
                    }
                    @Override
                    public void onResponse(String s, int id) {
                        LogUtils.e("==========修改密码数据",s);
                        // The dialog is hidden before parsing, so a response that is not valid
                        // JSON still clears it. The exception is then only printed.
                        CustomProgress.hideProgress();
                        try {
                            JSONObject object = new JSONObject(s);
                            if ("0".equals(object.getString("errno"))) {
                                // finish() does not stop this method, so the toast with the
                                // server's message still appears as the screen closes.
                                finish();
                                showToast(object.getString("errmsg"));
                            } else {
                                // Both listener methods are empty, so the dialog only shows the
                                // server's errmsg. The screen stays open with the entered
                                // passwords kept.
                                DialogUtil.showCustomDialog(ChangePasswordActivity.this, object.getString("errmsg"), "确定", null, new DialogUtil.MyCustomDialogListener() {
                                    @Override
                                    public void no() {

                                    }

                                    @Override
                                    public void ok() {

                                    }
                                });

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
