/*
 * Confirms logout from settings: the confirmation dialog, the jump to the login screen, the
 * success toast, the settings screen finishing, and a reset of the stored session. Afterwards uuid
 * and circle id read back as empty strings and the user id as "0". A login screen started from the
 * captured intent still shows the phone number that had been logged in.
 */
package com.zalbero.qilv.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.zalbero.qilv.AppTestBase;
import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.common.LoginActivity;
import com.zalbero.qilv.base.BaseSharePreferences;
import com.zalbero.qilv.base.MyApplication;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Logging out from the settings (common-main-mine J53, core J39). */
public class LogoutTest extends AppTestBase {

    @Test
    public void logoutWipesTheSessionAndReturnsToLogin() throws Exception {
        loginAs("13800000001");
        SettingActivity settings = start(SettingActivity.class, null);
        settings.findViewById(R.id.activity_setting_button_logout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("是否确定退出登录", ((TextView) dialog.findViewById(R.id.dialog_custom_msg)).getText().toString());
        // The dialog's first button is the one that confirms the logout.
        dialog.findViewById(R.id.dialog_custom_first).performClick();
        // The login intent is awaited for up to 5000 ms, and the toast and preference checks run
        // only after it has been launched.
        Intent next = nextStarted(5000);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("退出成功！", toast());
        assertTrue(settings.isFinishing());
        BaseSharePreferences prefs = MyApplication.getInstance().getBaseSharePreference();
        assertEquals("", prefs.readUuId());
        assertEquals("0", prefs.readUserId());
        assertEquals("", prefs.readCircleId());
        LoginActivity login = start(LoginActivity.class, next);
        assertEquals("13800000001", ((EditText) login.findViewById(R.id.activity_login_editText_username)).getText().toString());
    }
}
