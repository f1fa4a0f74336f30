/*
 * Drives the circle members' group screens through Robolectric, reaching them the way a user does:
 * the trading-area screen's title-bar menu opens a dialog, and the option tapped there starts the
 * next screen, which fromMenu then runs. One test edits the group list, then checks the stub
 * server's groups rows and the trading-area screen after the result is handed back. Another
 * toggles a group's comment right and waits for the server row to flip. The last signs in as a
 * plain member and expects both screens to refuse. Each test signs in first.
 */
package com.zalbero.qilv.activity.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.activity.AuthorityAdminActivity;
import com.zalbero.qilv.activity.circle.activity.GroupingActivity;
import com.zalbero.qilv.activity.circle.activity.TradingAreaActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The circle members' groups, from the members' menu (K4): managing them (GroupingActivity) and who may comment (AuthorityAdminActivity). */
public class MemberGroupsTest extends ProductTestBase {

    /**
     * Opens the title-bar menu, taps the dialog option whose text equals option exactly, and runs
     * whatever screen that tap started, returning it as the requested type.
     */
    private static <T extends Activity> T fromMenu(TradingAreaActivity a, String option, Class<T> screen) throws InterruptedException {
        a.findViewById(R.id.ease_title_right_layout).performClick();
        inDialog(option).performClick();
        return next(screen);
    }

    @Test
    public void anAdminEditsTheGroupsAndTheMembersListFollows() throws Exception {
        loginAs("13800000001");
        TradingAreaActivity a = TradingAreaActivityTest.open("11", "1");
        shown(a, "诉讼组"); // its groups have answered
        GroupingActivity g = fromMenu(a, "分组管理", GroupingActivity.class);
        ((View) shown(g, "非诉组").getParent()).findViewById(R.id.item_edit_name_tv_delete).performClick();
        // Tapping add while the field is still empty must be refused with a toast and add nothing;
        // only the next tap, after a name is typed, adds the new group.
        g.findViewById(R.id.activity_edit_name_list_tv_add).performClick();
        assertEquals("请输入分组名称", toast());
        ((EditText) g.findViewById(R.id.activity_edit_name_list_et)).setText("合规组");
        g.findViewById(R.id.activity_edit_name_list_tv_add).performClick();
        // The title bar's right text saves the whole edited list, and the screen finishes only
        // after that, so the wait on isFinishing comes before the toast check.
        g.findViewById(R.id.ease_title_right_text).performClick();
        idleUntil(g::isFinishing, 5000);
        assertEquals("保存成功", toast());
        // The deleted group's server row is gone and the new one belongs to circle 1, so the save
        // sent both the removal and the addition.
        assertNull(row("groups", "groupName", "非诉组"));
        assertEquals("1", row("groups", "groupName", "合规组").get("circleid"));
        // Results are not passed between activities here by themselves, so the grouping screen's
        // result code is handed back to the trading area by hand; the trading area must then show
        // the new group.
        shadowOf(a).receiveResult(g.getIntent(), shadowOf(g).getResultCode(), null);
        shown(a, "合规组");
    }

    @Test
    public void anAdminLetsAGroupCommentAndTakesItBack() throws Exception {
        loginAs("13800000001");
        AuthorityAdminActivity s = fromMenu(TradingAreaActivityTest.open("11", "1"), "设置分组权限", AuthorityAdminActivity.class);
        View group = (View) shown(s, "诉讼组").getParent();
        // The first tap sets the server's isComment for group 1 to "1" and then selects the row's
        // check icon; the second tap sets it back to "0". The waits read group 1's server row, so
        // the test relies on the row shown as "诉讼组" being that group.
        tapRow(group);
        idleUntil(() -> "1".equals(row("groups", "groupid", "1").get("isComment")), 5000);
        idleUntil(() -> group.findViewById(R.id.item_audience_iv).isSelected(), 5000);
        tapRow(group);
        idleUntil(() -> "0".equals(row("groups", "groupid", "1").get("isComment")), 5000);
    }

    @Test
    public void onlyAdminsChangeGroups() throws Exception {
        // Signs in as a plain member, and the grouping screen is started directly with teamid and
        // utid extras rather than through the menu.
        loginAs("13800000003");
        Intent intent = new Intent(app(), GroupingActivity.class).putExtra("teamid", "1").putExtra("utid", "13");
        GroupingActivity g = start(GroupingActivity.class, intent);
        shown(g, "诉讼组");
        // Saving is refused with a toast and the screen stays open.
        g.findViewById(R.id.ease_title_right_text).performClick();
        idleUntil(() -> "只有管理员才能操作".equals(toast()), 5000);
        assertFalse(g.isFinishing());
        // The toast record is cleared so that the next wait can pass only on a toast the authority
        // screen itself shows.
        ShadowToast.reset();
        // The same intent is retargeted at the authority screen, so it gets the same extras; that
        // screen refuses on start, before any tap.
        start(AuthorityAdminActivity.class, intent.setClass(app(), AuthorityAdminActivity.class));
        idleUntil(() -> "只有管理员才能操作".equals(toast()), 5000);
    }
}
