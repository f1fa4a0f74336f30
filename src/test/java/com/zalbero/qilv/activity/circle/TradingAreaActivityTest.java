/*
 * Drives TradingAreaActivity against the stub server and checks the circle's member screen: the
 * inside list, outside members grouped under folding group rows, and member settings. It also
 * checks the title-bar menu and the error view. Every test logs in first and then calls open(), so
 * the screen loads as that account. An admin reaches MemberSettingActivity from a row, and changes
 * made there are checked twice: in the stub server's rows, and in the list behind once it reloads.
 * A plain member gets a toast instead, and a shorter menu.
 */
package com.zalbero.qilv.activity.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.activity.AuthorityAdminActivity;
import com.zalbero.qilv.activity.circle.activity.GroupingActivity;
import com.zalbero.qilv.activity.circle.activity.MemberSettingActivity;
import com.zalbero.qilv.activity.circle.activity.TradingAreaActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Circle members (K1-K6): inside members, outside members by group, member settings, the menu, folding, reload on the member event. */
public class TradingAreaActivityTest extends ProductTestBase {

    /** As its manifest entry starts it: circle 1 (created by member 1), as the membership utid with role ("1" admin). */
    static TradingAreaActivity open(String utid, String role) {
        // Only utid and role vary between tests; circle "1", its creator "1" and the other extras
        // are fixed. The tests use ("11", "1") for an admin and ("13", "2") for a plain member.
        return start(TradingAreaActivity.class, new Intent(app(), TradingAreaActivity.class).putExtra("teamid", "1").putExtra("utid", utid)
                .putExtra("creatorId", "1").putExtra("memberNums", "5").putExtra("role", role).putExtra("teamname", "明理律师事务所")
                .putExtra("logourl", "/upload/logo/1.png").putExtra("invitation", "https://app.server.example/api.php?m=h5&f=conprotocol"));
    }

    @Test
    public void anAdminSeesTheMembersFoldsThemAndMakesOneAnAdmin() throws Exception {
        loginAs("13800000001");
        TradingAreaActivity a = open("11", "1");
        // Waiting for a member's name means the first load has finished, so the list view and its
        // child rows can be read.
        shown(a, "李华");
        ListView inner = a.findViewById(R.id.inner_listView); // found once the loading view has gone
        assertEquals("张明", text(inner.getChildAt(0), R.id.item_trading_area_tv_name)); // the creator first
        assertEquals("创建者", text(inner.getChildAt(0), R.id.item_trading_area_tv_role));
        // 孙伟 is an outside member, so the wait on the next line can only pass after the group row
        // has been tapped open.
        tapRow(shown(a, "诉讼组"));
        shown(a, "孙伟");
        // The circle-member header toggles the inside list: the first click hides it and the
        // second shows it again.
        a.findViewById(R.id.ll_circleMember).performClick();
        assertEquals(View.GONE, inner.getVisibility());
        a.findViewById(R.id.ll_circleMember).performClick();
        assertEquals(View.VISIBLE, inner.getVisibility());

        tapRow(shown(a, "李华"));
        // Tapping an inside member as admin passes roleType "3"; tapping an outside member in the
        // move test passes "4".
        MemberSettingActivity setting = next(MemberSettingActivity.class);
        assertEquals("3", setting.getIntent().getStringExtra("roleType"));
        shown(setting, "李华");
        // The effect is seen three ways, in order: the success toast, the button turning into its
        // opposite, and the server row's role becoming "1".
        shown(setting, "设为管理员").performClick();
        idleUntil(() -> "修改成功".equals(toast()), 5000);
        shown(setting, "取消管理员");
        assertEquals("1", row("members", "utid", "12").get("role"));
        // The lambda scans the list's current child rows for 李华 and passes only when that row's
        // role label reads 管理员; a missing row returns false, so the wait keeps polling.
        idleUntil(() -> { // the list behind reloads on MemberRefresh
            for (int i = 0; i < inner.getChildCount(); i++) {
                if ("李华".equals(text(inner.getChildAt(i), R.id.item_trading_area_tv_name))) return "管理员".equals(text(inner.getChildAt(i), R.id.item_trading_area_tv_role));
            }
            return false;
        }, 5000);
    }

    @Test
    public void aFailedLoadShowsTheErrorView() throws Exception {
        loginAs("13800000001");
        // Refusing only the inside-members call is enough for the screen to show its retry text
        // instead of a list.
        StubServer.refuse("circle.insideEmployees");
        shown(open("11", "1"), "网络异常，点击重试");
    }

    @Test
    public void anAdminMovesAnOutsideMemberToAnotherGroup() throws Exception {
        loginAs("13800000001");
        TradingAreaActivity a = open("11", "1");
        tapRow(shown(a, "诉讼组"));
        tapRow(shown(a, "孙伟"));
        MemberSettingActivity setting = next(MemberSettingActivity.class);
        assertEquals("4", setting.getIntent().getStringExtra("roleType"));
        // Tapping the group line offers the groups in a dialog; picking 非诉组 updates the label and
        // changes the server row's groupid to "2".
        shown(setting, "所在分组：诉讼组").performClick();
        inDialog("非诉组").performClick();
        shown(setting, "所在分组：非诉组");
        assertEquals("2", row("members", "utid", "151").get("groupid"));
        // After the reload the groups are folded again, so 孙伟 is absent until 非诉组 is tapped open
        // below.
        idleUntil(() -> find(a.getWindow().getDecorView(), "李华") != null && find(a.getWindow().getDecorView(), "孙伟") == null, 5000); // reloaded, not loading
        tapRow(shown(a, "非诉组"));
        shown(a, "孙伟");
    }

    @Test
    public void theMenuOpensTheGroupScreensAndInvites() throws Exception {
        loginAs("13800000001");
        TradingAreaActivity a = open("11", "1");
        // Each pair holds a menu label and the activity class that option must start; both options
        // also pass the caller's utid "11".
        String[][] options = {{"设置分组权限", AuthorityAdminActivity.class.getName()}, {"分组管理", GroupingActivity.class.getName()}};
        for (String[] o : options) {
            // The menu is opened again for each option, because the previous pick has left it.
            a.findViewById(R.id.ease_title_right_layout).performClick();
            inDialog(o[0]).performClick();
            Intent started = nextStarted(5000);
            assertEquals(o[1], started.getComponent().getClassName());
            assertEquals("11", started.getStringExtra("utid"));
        }
        a.findViewById(R.id.ease_title_right_layout).performClick();
        inDialog("邀请新成员").performClick();
        // Inviting shows a popup window rather than starting an activity.
        assertTrue(shadowOf(app()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void aMemberSeesOnlyTheInsideListAndChangesNothing() throws Exception {
        loginAs("13800000003");
        // utid "13" with role "2" is a non-admin membership, logged in as its own phone.
        TradingAreaActivity a = open("13", "2");
        tapRow(shown(a, "李华"));
        assertEquals("您好，只有管理员才能操作", toast());
        // A non-admin sees no group rows, and the more-members view is hidden.
        assertNull(find(a.getWindow().getDecorView(), "诉讼组"));
        assertEquals(View.GONE, a.findViewById(R.id.tv_moreMember).getVisibility());
        a.findViewById(R.id.ease_title_right_layout).performClick();
        inDialog("邀请新成员");
        // The menu still opens and offers inviting, but it has no group-management entry.
        assertNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "分组管理"));
    }
}
