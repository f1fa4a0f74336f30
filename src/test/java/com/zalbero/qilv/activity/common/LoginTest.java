/*
 * Exercises LoginActivity and the screens it leads to. A phone-and-password sign-in stores uuid,
 * user id, circle id, username and udid in preferences. Local field checks and server errors
 * surface as toasts without leaving the screen. The first QQ sign-in binds a phone through
 * RegisterActivity, and later QQ sign-ins go straight home. The forgotten-password flow resets the
 * stored password using an SMS code. Each test sets the login field before calling logIn, which
 * types into that screen.
 */
package com.zalbero.qilv.activity.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.main.MainActivity;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.utils.MD5Util;

import org.junit.Test;

/** Signing in (common-main-mine J4, J5, J9) and the forgotten password (J6), from the login screen. */
public class LoginTest extends AccountTestBase {

    /**
     * The uuid the stub server hands to the account 13800000003; both the password and the QQ
     * sign-in are expected to store exactly this value.
     */
    private static final String UUID3 = "c3f5e4d6a7b8490011ccddeeff010203";

    private LoginActivity login;

    /**
     * The field login must already hold a started screen.
     */
    private void logIn(String phone, String password) {
        type(login, R.id.activity_login_editText_username, phone);
        type(login, R.id.activity_login_editText_password, password);
        click(login, R.id.activity_login_button_login);
    }

    @Test
    public void phoneAndPasswordOpenTheHomeScreenAndStoreTheSession() throws Exception {
        login = start(LoginActivity.class, null);
        logIn("13800000003", PASSWORD);
        started(MainActivity.class);
        assertEquals("登录成功", toast());
        assertEquals(UUID3, prefs().readUuId());
        assertEquals("3", prefs().readUserId());
        assertEquals("1", prefs().readCircleId());
        assertEquals("13800000003", prefs().readUsername());
        // The udid is two 32-character lowercase hex parts joined by a dash, and the same value is
        // written to the server's user row.
        assertTrue(prefs().readUdID().matches("[0-9a-f]{32}-[0-9a-f]{32}"));
        assertEquals(prefs().readUdID(), user("13800000003").get("udid"));
    }

    @Test
    public void loginChecksItsFieldsAndShowsTheServersAnswer() throws Exception {
        login = start(LoginActivity.class, null);
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network the login is refused locally with a toast; the saved NetworkInfo
        // is put back so that the later attempts reach the server.
        shadowOf(cm).setActiveNetworkInfo(null);
        logIn("13800000003", PASSWORD);
        assertEquals("您的网络不可用！", toast());
        shadowOf(cm).setActiveNetworkInfo(network);
        // Empty phone, a 10-digit phone and empty password are caught on the device, so their
        // toasts are read at once; the wrong password and unknown phone need the server, hence the
        // waits.
        logIn("", PASSWORD);
        assertEquals("手机号不能为空", toast());
        logIn("1380000000", PASSWORD);
        assertEquals("手机号格式不正确", toast());
        logIn("13800000003", "");
        assertEquals("请输入密码!", toast());
        logIn("13800000003", "654321");
        idleUntil(() -> "密码错误".equals(toast()), 5000);
        logIn("13900000009", PASSWORD);
        idleUntil(() -> "该手机号尚未注册".equals(toast()), 5000);
        // None of the failed attempts started an activity.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void qqBindsAPhoneOnceThenSignsInAtOnce() throws Exception {
        login = start(LoginActivity.class, null);
        // The QQ account has no bound phone yet, so the first tap opens RegisterActivity in
        // binding mode, titled 手机绑定 and keyed by qqUid.
        click(login, R.id.iv_qq_login);
        Intent bind = started(RegisterActivity.class);
        assertEquals("手机绑定", bind.getStringExtra("title"));
        assertEquals("qqUid", bind.getStringExtra("key"));
        RegisterActivity register = start(RegisterActivity.class, bind);
        type(register, R.id.activity_register_editText_username, "13800000003");
        String code = smsCode(register, R.id.activity_register_button_getCode, "13800000003");
        type(register, R.id.activity_register_editText_validate, code);
        type(register, R.id.activity_register_editText_password, PASSWORD);
        click(register, R.id.activity_register_button_register);
        started(MainActivity.class);
        assertEquals(UUID3, prefs().readUuId());
        // Binding writes "local_qq" into the user's qqUid column, which lets the later QQ tap sign
        // in without the form.
        assertEquals("local_qq", user("13800000003").get("qqUid"));

        // Clearing the stored user data acts as a logout before the second QQ sign-in.
        MyApplication.getInstance().removeUserAllinfomation("");
        login = start(LoginActivity.class, null);
        click(login, R.id.iv_qq_login);
        started(MainActivity.class);
        assertEquals("登录成功", toast());
        assertEquals(UUID3, prefs().readUuId());
        assertEquals("1", prefs().readCircleId());
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
        login = start(LoginActivity.class, null);
        click(login, R.id.activity_login_textView_goPassword);
        FindPasswordActivity find = start(FindPasswordActivity.class, started(FindPasswordActivity.class));
        type(find, R.id.find_password_et_phone, "13800000002");
        String code = smsCode(find, R.id.find_password_tv_getCode, "13800000002");
        type(find, R.id.find_password_et_password, "abc12345");
        // Without any code the screen refuses on the device; a wrong code (the real one plus "9")
        // is refused by the server; only the real code finishes the screen.
        click(find, R.id.find_password_button_commit);
        assertEquals("请输入验证码", toast());
        type(find, R.id.find_password_et_code, code + "9");
        click(find, R.id.find_password_button_commit);
        idleUntil(() -> "验证码错误".equals(toast()), 5000);
        type(find, R.id.find_password_et_code, code);
        click(find, R.id.find_password_button_commit);
        idleUntil(find::isFinishing, 5000);
        assertEquals("密码已重置，请登录", toast());
        // The server keeps the 32-character MD5 of the new password.
        assertEquals(MD5Util.toMD5_32("abc12345"), user("13800000002").get("password"));
    }
}
