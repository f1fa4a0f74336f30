/*
 * Covers registration from the login screen: phone, SMS code, password and agreement checkbox. It
 * then covers SelectHangYeActivity, a three-column industry picker in which a pick in one column
 * fills the next. After a successful registration the picker is opened with firstSelect, and
 * saving goes home in a fresh task and stores the industry on the server. Opened without that
 * extra, the picker returns the chosen chain as its result. Field checks run in a fixed order, and
 * the agreement link opens a web page.
 */
package com.zalbero.qilv.activity.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.activity.SelectHangYeActivity;
import com.zalbero.qilv.activity.circle.bean.HangYeBean;
import com.zalbero.qilv.activity.main.MainActivity;
import com.zalbero.qilv.utils.MD5Util;

import org.junit.Test;

import java.util.Map;

/** Registration (common-main-mine J7, J8, J10) and the industry picker after it (circle-activity I1-I3). */
public class RegisterTest extends AccountTestBase {

    /**
     * A phone with no user row at the start; the failed-registration test relies on it still
     * having none afterwards.
     */
    private static final String PHONE = "13900000009";

    /** The register screen as the login screen's "注册账号" opens it. */
    private static RegisterActivity openRegister() throws Exception {
        // Goes through the login screen's register link, so the title extra is the one that link
        // passes.
        click(start(LoginActivity.class, null), R.id.activity_login_textView_goRegister);
        Intent intent = started(RegisterActivity.class);
        assertEquals("注册", intent.getStringExtra("title"));
        return start(RegisterActivity.class, intent);
    }

    /** Taps the row of a picker column that shows the name (its adapter's own row view and click). */
    private static void pick(SelectHangYeActivity screen, int list, String name) {
        // Each column's adapter holds a different bean type: DataBean in the first, ChildBean in
        // the second and ChildrenBean in the third.
        ListView column = screen.findViewById(list);
        for (int i = 0; i < column.getAdapter().getCount(); i++) {
            Object row = column.getAdapter().getItem(i);
            // Anything that is not one of the first two types is cast to ChildrenBean, so a column
            // holding something else fails with a ClassCastException.
            String rowName = row instanceof HangYeBean.DataBean ? ((HangYeBean.DataBean) row).getName()
                    : row instanceof HangYeBean.DataBean.ChildBean ? ((HangYeBean.DataBean.ChildBean) row).getName()
                    : ((HangYeBean.DataBean.ChildBean.ChildrenBean) row).getName();
            if (name.equals(rowName)) {
                // getView with no recycled view builds the adapter's own row, so performClick runs
                // the row's click handler as a tap would.
                column.getAdapter().getView(i, null, column).performClick();
                return;
            }
        }
        // Reached only when no row in the column shows the name.
        throw new AssertionError("no row " + name);
    }

    @Test
    public void registerThenPickTheIndustryThenHome() throws Exception {
        RegisterActivity register = openRegister();
        type(register, R.id.activity_register_editText_username, PHONE);
        String code = smsCode(register, R.id.activity_register_button_getCode, PHONE);
        // Once the code is sent, the button shows a countdown ending in "S".
        assertTrue(((TextView) register.findViewById(R.id.activity_register_button_getCode)).getText().toString().endsWith("S"));
        type(register, R.id.activity_register_editText_validate, code);
        type(register, R.id.activity_register_editText_password, "abc123");
        click(register, R.id.activity_register_button_register);
        Intent pick = started(SelectHangYeActivity.class);
        assertEquals("注册成功", toast());
        assertTrue(pick.getBooleanExtra("firstSelect", false));

        SelectHangYeActivity industry = start(SelectHangYeActivity.class, pick);
        ListView first = view(industry, R.id.seclectHY_list1);
        // The first column fills only after the industries arrive, so picks made before that would
        // find no row.
        idleUntil(() -> first.getAdapter().getCount() > 0, 5000);
        pick(industry, R.id.seclectHY_list1, "法律服务");
        pick(industry, R.id.seclectHY_list2, "诉讼");
        pick(industry, R.id.seclectHY_list3, "刑事辩护");
        click(industry, R.id.ease_title_right_text);
        // Only these two bits are compared, so other flags on the home intent do not matter.
        int task = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK; // home alone in a new task
        assertEquals(task, started(MainActivity.class).getFlags() & task);
        assertEquals("保存成功", toast());
        Map<String, Object> user = user(PHONE);
        assertEquals("3422", user.get("industry"));
        assertEquals(MD5Util.toMD5_32("abc123"), user.get("password"));
        // The uuid in preferences is the one the server assigned to the new user.
        assertEquals(user.get("uuid"), prefs().readUuId());
        assertEquals(PHONE, prefs().readUsername());
    }

    @Test
    public void thePickerHandsBackOnlyTheChainItShows() throws Exception {
        SelectHangYeActivity industry = start(SelectHangYeActivity.class, null);
        idleUntil(() -> industry.findViewById(R.id.seclectHY_list1) != null, 60000); // loaded (a JVM's first test starts slowly)
        pick(industry, R.id.seclectHY_list1, "法律服务");
        pick(industry, R.id.seclectHY_list2, "诉讼");
        pick(industry, R.id.seclectHY_list3, "刑事辩护");
        // Going back to a first-level entry that has children drops the earlier choice and hides
        // the save button.
        pick(industry, R.id.seclectHY_list1, "法律服务"); // a first level with children: no choice yet
        assertEquals(View.GONE, industry.findViewById(R.id.ease_title_right_text).getVisibility());
        pick(industry, R.id.seclectHY_list2, "非诉讼");
        // The picker must return 民商事诉讼 here, not the 刑事辩护 picked before, because re-picking 诉讼
        // shows its first third-level entry as chosen.
        pick(industry, R.id.seclectHY_list2, "诉讼"); // its first third level shows chosen
        click(industry, R.id.ease_title_right_text);
        // Started without a caller, the picker's result is read from the shadow.
        Intent back = shadowOf(industry).getResultIntent();
        assertEquals("诉讼|民商事诉讼|3421", back.getStringExtra("secondTag") + "|" + back.getStringExtra("thirdTag") + "|" + back.getStringExtra("thirdId"));
    }

    @Test
    public void registerChecksItsFieldsAndTheServerChecksTheCode() throws Exception {
        RegisterActivity register = openRegister();
        // The checks fire in this order: empty phone, then a 10-digit phone (both on the code
        // button), then the unticked agreement and the empty password (both on the register
        // button).
        click(register, R.id.activity_register_button_getCode);
        assertEquals("请输入手机号", toast());
        type(register, R.id.activity_register_editText_username, "1390000000");
        click(register, R.id.activity_register_button_getCode);
        assertEquals("手机号格式不正确", toast());
        type(register, R.id.activity_register_editText_username, PHONE);
        ((CheckBox) register.findViewById(R.id.activity_register_imageView_agree)).setChecked(false);
        click(register, R.id.activity_register_button_register);
        assertEquals("请先阅读用户协议并同意", toast());
        ((CheckBox) register.findViewById(R.id.activity_register_imageView_agree)).setChecked(true);
        click(register, R.id.activity_register_button_register);
        assertEquals("密码不能为空！", toast());
        // Only the code is checked by the server, which answers a code with an extra "9" appended
        // with 验证码错误.
        String code = smsCode(register, R.id.activity_register_button_getCode, PHONE);
        type(register, R.id.activity_register_editText_password, "abc123");
        type(register, R.id.activity_register_editText_validate, code + "9");
        click(register, R.id.activity_register_button_register);
        idleUntil(() -> "验证码错误".equals(toast()), 5000);
        // A refused code leaves no user row and starts no screen.
        assertNull(user(PHONE));
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void agreementOpensItsPage() throws Exception {
        click(openRegister(), R.id.activity_register_textView_agreement);
        // The agreement link starts CommonWebActivity, titled 用户协议, and its WebView loads the
        // agreement URL.
        CommonWebActivity page = start(CommonWebActivity.class, started(CommonWebActivity.class));
        assertEquals("用户协议", ((TextView) page.findViewById(R.id.ease_title_title)).getText().toString());
        assertEquals("https://app.example/api.php?m=h5&mid=65&f=conprotocol&id=1",
                shadowOf((WebView) page.findViewById(R.id.common_web_view)).getLastLoadedUrl());
    }
}
