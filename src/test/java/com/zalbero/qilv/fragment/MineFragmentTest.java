/*
 * Checks the "me" tab of MainActivity under Robolectric. Each test logs in a seeded phone number
 * and opens the tab through openMeTab. The tests then check three things: the profile header text
 * and the team values the header load writes to BaseSharePreferences, the toast for a refused
 * session, and the intent each menu row starts. openMeTab throws away any activity starts queued
 * while opening, so a later nextStarted returns only what a test's own click started.
 */
package com.zalbero.qilv.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.zalbero.qilv.AppTestBase;
import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.common.CommonWebActivity;
import com.zalbero.qilv.activity.main.MainActivity;
import com.zalbero.qilv.activity.mine.EditPersonalInfoActivity;
import com.zalbero.qilv.activity.mine.InviteFriendActivity;
import com.zalbero.qilv.activity.mine.MyCollectActivity;
import com.zalbero.qilv.activity.mine.PersonalInfoActivity;
import com.zalbero.qilv.activity.mine.SettingActivity;
import com.zalbero.qilv.activity.mine.SuggestionActivity;
import com.zalbero.qilv.activity.work.JixiaoActivity;
import com.zalbero.qilv.base.BaseSharePreferences;
import com.zalbero.qilv.base.MyApplication;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The me tab (J14 header, J15 menu) as MainActivity shows it. */
public class MineFragmentTest extends AppTestBase {

    private MainActivity openMeTab() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.main_tab_mine).performClick();
        // The tab's fragment builds its views asynchronously, so this waits up to 5000 ms for the
        // settings row to exist. The loop below then pops every queued started-activity intent so
        // none of them leaks into the menu test.
        idleUntil(() -> main.findViewById(R.id.ll_mine_setting) != null, 5000);
        while (shadowOf(app()).getNextStartedActivity() != null) ;
        return main;
    }

    @Test
    public void headerShowsProfileAndStoresMainTeam() throws Exception {
        loginAs("13800000002");
        MainActivity main = openMeTab();
        TextView name = main.findViewById(R.id.tv_name);
        // The header text is filled by a background request, so the test waits for the name before
        // reading tv_company or the preferences.
        idleUntil(() -> "李律师".equals(name.getText().toString()), 5000);
        assertEquals("婚姻家事与劳动争议", ((TextView) main.findViewById(R.id.tv_company)).getText().toString());
        // For seeded user 13800000002, loading the header also stores the main team: circle id
        // "1", utid "12" and circle type "2".
        BaseSharePreferences prefs = MyApplication.getInstance().getBaseSharePreference();
        assertEquals("1", prefs.readCircleId());
        assertEquals("12", prefs.readUtid());
        assertEquals("2", prefs.readCircleType());
    }

    @Test
    public void headerToastsAnExpiredSession() throws Exception {
        loginAs("13800000001");
        // The uuid saved by loginAs is overwritten after login, so the header request carries a
        // session value that the test expects to see refused through the toast below.
        MyApplication.getInstance().getBaseSharePreference().saveUuId("expired");
        openMeTab();
        idleUntil(() -> ShadowToast.showedToast("登录已失效，请重新登录"), 5000);
    }

    @Test
    public void eachMenuRowOpensItsScreen() throws Exception {
        loginAs("13800000001");
        MainActivity main = openMeTab();
        // rows and screens are parallel arrays, so rows[i] must start screens[i]. For example,
        // ll_mine_order_buy opens PersonalInfoActivity. Reordering one array means reordering the
        // other.
        int[] rows = {R.id.layout_my_collect, R.id.ll_personal_center, R.id.ll_mine_company_info, R.id.ll_mine_feedback,
                R.id.ll_mine_setting, R.id.mine_invite_friend, R.id.ll_mine_order_buy, R.id.ll_mine_help};
        Class<?>[] screens = {MyCollectActivity.class, EditPersonalInfoActivity.class, JixiaoActivity.class, SuggestionActivity.class,
                SettingActivity.class, InviteFriendActivity.class, PersonalInfoActivity.class, CommonWebActivity.class};
        // Declared outside the loop so that after the last pass it still holds the help row's
        // intent, whose title extra is checked at the end.
        Intent next = null;
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            // Robolectric only records the started intent and does not launch it, so main stays in
            // front and the next row can be clicked.
            next = nextStarted(2000);
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
        assertEquals("帮助中心", next.getStringExtra("title"));
    }
}
