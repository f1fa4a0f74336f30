/*
 * Drives the change-password screen through its three fields and submit button, then checks the
 * toast and the password stored for uid "1" in the stub server's users table. The success case
 * reaches the screen by clicking the settings entry and starting the intent that click launched.
 * The check cases reuse one screen instance and submit several times in a row, so each rejected
 * case must leave the screen open for the next. Stored passwords are compared with
 * MD5Util.toMD5_32 of the plain text, so an unchanged value shows that no change reached the
 * server.
 */
package com.zalbero.qilv.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.zalbero.qilv.AppTestBase;
import com.zalbero.qilv.R;
import com.zalbero.qilv.utils.MD5Util;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import stubserver.StubServer;

/** Change password (J30), reached from the settings screen, with each of its input checks. */
public class ChangePasswordActivityTest extends AppTestBase {

    /**
     * Sets the current, new and repeated password in that order, then clicks the submit button,
     * whose id is exit_button; setText replaces the earlier content, so one activity can be filled
     * again for each case.
     */
    private static void fill(ChangePasswordActivity a, String old, String pwd, String again) {
        ((EditText) a.findViewById(R.id.change_pwd_et)).setText(old);
        ((EditText) a.findViewById(R.id.change_pwd_et_new)).setText(pwd);
        ((EditText) a.findViewById(R.id.change_pwd_et_next)).setText(again);
        a.findViewById(R.id.exit_button).performClick();
    }

    /**
     * Linear scan of the stub users rows for the one whose uid equals the given string, returning
     * its password field, or null when no row matches.
     */
    private static String password(String uid) {
        for (Map<String, Object> u : StubServer.rows("users")) if (uid.equals(u.get("uid"))) return (String) u.get("password");
        return null;
    }

    @Test
    public void changesPasswordFromSettings() throws Exception {
        loginAs("13800000001");
        SettingActivity settings = start(SettingActivity.class, null);
        settings.findViewById(R.id.activity_setting_linearLayout_changePassword).performClick();
        // The intent launched by the settings click is awaited for up to 2000 ms and used to start
        // the screen, which proves the settings entry targets it.
        ChangePasswordActivity a = start(ChangePasswordActivity.class, nextStarted(2000));
        fill(a, PASSWORD, "abc1234", "abc1234");
        idleUntil(a::isFinishing, 5000);
        assertEquals("修改成功", toast());
        assertEquals(MD5Util.toMD5_32("abc1234"), password("1"));
    }

    @Test
    public void inputChecksInOrder() throws Exception {
        loginAs("13800000001");
        ChangePasswordActivity a = start(ChangePasswordActivity.class, null);
        // Each row holds current, new, repeat and the expected toast. Each row fails one check and
        // passes those before it. For example, the fourth row has a valid current password and a
        // matching new one that is too short, so the new-password format message is expected.
        String[][] cases = {
                {"", "abc1234", "abc1234", "请输入当前密码！"},
                {"12#45", "abc1234", "abc1234", "当前密码格式不正确！"},
                {PASSWORD, "", "", "请输入新密码！"},
                {PASSWORD, "abc", "abc", "新密码格式不正确！"},
                {PASSWORD, "abc1234", "", "请输入确认密码！"},
                {PASSWORD, "abc1234", "abc12345", "两次密码输入不统一！"},
                {PASSWORD, PASSWORD, PASSWORD, "新密码与当前密码不能一致！"}};
        for (String[] c : cases) {
            fill(a, c[0], c[1], c[2]);
            assertEquals(c[3], toast());
        }
        // After all seven rejected submissions the stored hash must still be the original
        // password's.
        assertEquals(MD5Util.toMD5_32(PASSWORD), password("1"));
    }

    @Test
    public void wrongCurrentPasswordShowsServerMessage() throws Exception {
        loginAs("13800000001");
        ChangePasswordActivity a = start(ChangePasswordActivity.class, null);
        // A well-formed but wrong current password passes the local checks, so the rejection has
        // to come back from the server and is shown in a dialog instead of a toast.
        fill(a, "654321", "abc1234", "abc1234");
        // The server answer arrives asynchronously, so the test waits for a dialog that has the
        // message view before reading it.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_custom_msg) != null, 5000);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("当前密码不正确", ((TextView) d.findViewById(R.id.dialog_custom_msg)).getText().toString());
        assertFalse(a.isFinishing());
        assertEquals(MD5Util.toMD5_32(PASSWORD), password("1"));
    }
}
