/*
 * Checks the settings screen's entries without logging in. Privacy and about open
 * CommonWebActivity with their titles, the notification row leads to the app details settings, and
 * the version entry either offers an update or reports that the app is current. The cache size is
 * shown and cleared, and the service entry opens the dialer. Some tests edit the stub server's
 * versions rows before starting the screen, so the version request sees the changed data.
 */
package com.zalbero.qilv.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.webkit.WebView;
import android.widget.TextView;

import com.zalbero.qilv.AppTestBase;
import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.common.CommonWebActivity;
import com.suke.widget.SwitchButton;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import stubserver.StubServer;

/** Settings: privacy and about pages (J50), notifications (J51), update check (J52), cache (J54), service phone (J55). */
public class SettingActivityTest extends AppTestBase {

    /**
     * Waits up to 5000 ms for the most recent dialog to be showing, asserts its message text, and
     * returns it so the caller can press a button; earlier dialogs are never examined.
     */
    private static Dialog dialogShowing(String msg) throws Exception {
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(msg, ((TextView) d.findViewById(R.id.dialog_custom_msg)).getText().toString());
        return d;
    }

    @Test
    public void opensPrivacyAndAboutPages() throws Exception {
        SettingActivity a = start(SettingActivity.class, null);
        a.findViewById(R.id.ll_use_private).performClick();
        Intent privacy = nextStarted(2000);
        assertEquals("隐私协议", privacy.getStringExtra("title"));
        CommonWebActivity web = start(CommonWebActivity.class, privacy);
        // The web screen must load exactly the url extra it was given, and it shows the title
        // extra.
        assertEquals(privacy.getStringExtra("url"), shadowOf((WebView) web.findViewById(R.id.common_web_view)).getLastLoadedUrl());
        assertEquals("隐私协议", ((TextView) web.findViewById(R.id.ease_title_title)).getText().toString());
        a.findViewById(R.id.activity_setting_linearLayout_about_us).performClick();
        Intent about = nextStarted(2000);
        assertEquals(CommonWebActivity.class.getName(), about.getComponent().getClassName());
        assertEquals("关于我们", about.getStringExtra("title"));
    }

    @Test
    public void notificationSwitchLeadsToAppSettings() throws Exception {
        SettingActivity a = start(SettingActivity.class, null);
        // The switch starts checked; clicking the row asks for confirmation before leaving for the
        // system settings.
        assertTrue(((SwitchButton) a.findViewById(R.id.activity_receive_message_tb)).isChecked());
        a.findViewById(R.id.news_message_notification).performClick();
        dialogShowing("关闭通知权限").findViewById(R.id.dialog_custom_first).performClick();
        Intent next = nextStarted(2000);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next.getAction());
        // A package: URI with the app's own package name is the data form the app-details settings
        // action uses.
        assertEquals("package:" + a.getPackageName(), next.getData().toString());
    }

    @Test
    public void updateCheckOffersNewerVersion() throws Exception {
        SettingActivity a = start(SettingActivity.class, null);
        assertEquals("1.0", ((TextView) a.findViewById(R.id.setting_txt_version)).getText().toString());
        a.findViewById(R.id.setting_liner_version).performClick();
        // The stub version is newer than the shown "1.0", so the dialog's message holds the
        // release notes and its title holds the new version; the first button opens the link with
        // ACTION_VIEW.
        Dialog d = dialogShowing("1.新增名片编辑\n2.修复已知问题");
        assertEquals("发现新版本 1.1", ((TextView) d.findViewById(R.id.dialog_custom_title)).getText().toString());
        d.findViewById(R.id.dialog_custom_first).performClick();
        Intent browser = nextStarted(2000);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://download.lawcircle.example/app-1.1.apk", browser.getDataString());
    }

    @Test
    public void updateLinkNotOverHttpsIsNotOpened() throws Exception {
        // Every versions row gets a plain http link, and pressing update must then end with the
        // address-error toast.
        for (Map<String, Object> v : StubServer.rows("versions")) v.put("applink", "http://download.lawcircle.example/app-1.1.apk");
        start(SettingActivity.class, null).findViewById(R.id.setting_liner_version).performClick();
        dialogShowing("1.新增名片编辑\n2.修复已知问题").findViewById(R.id.dialog_custom_first).performClick();
        assertEquals("下载地址异常", toast());
    }

    @Test
    public void updateCheckWhenUpToDate() throws Exception {
        // A versionCode of "1" in every row makes the check report that the app is already
        // current.
        for (Map<String, Object> v : StubServer.rows("versions")) v.put("versionCode", "1");
        SettingActivity a = start(SettingActivity.class, null);
        a.findViewById(R.id.setting_liner_version).performClick();
        idleUntil(() -> "当前已是最新版本".equals(toast()), 5000);
    }

    @Test
    public void clearsTheCache() throws Exception {
        // A 2048-byte file in the cache dir must show as "2.00KB", since 2048 / 1024 = 2 with two
        // decimals; after clearing, the label reads "0KB" and the file is gone.
        File cached = new File(app().getCacheDir(), "img.cache");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        SettingActivity a = start(SettingActivity.class, null);
        TextView size = a.findViewById(R.id.activity_setting_tv_clear);
        assertEquals("2.00KB", size.getText().toString());
        a.findViewById(R.id.activity_setting_linearLayout_clear).performClick();
        dialogShowing("是否确定清空缓存").findViewById(R.id.dialog_custom_first).performClick();
        idleUntil(() -> "清除缓存成功！".equals(toast()), 5000);
        assertEquals("0KB", size.getText().toString());
        assertFalse(cached.exists());
    }

    @Test
    public void callsCustomerService() throws Exception {
        SettingActivity a = start(SettingActivity.class, null);
        a.findViewById(R.id.activity_setting_linearLayout_phone).performClick();
        Intent dial = nextStarted(2000);
        // The test expects a dialer intent, not a direct call, so the user still presses call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010-12345678", dial.getDataString());
    }
}
