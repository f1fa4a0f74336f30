/*
 * Drives TeamMemberDetailActivity the way a user reaches it: open logs in, taps a member row in
 * the team list, and starts the screen with the intent that tap produced. The fragments are looked
 * up by the tags "0" to "3". settings selects tab 3 and returns that fragment's view, where flip
 * changes switches and save presses the save button and waits for the toast. After saving, the
 * tests read the server's members row by utid to see what was stored, both across two saves in one
 * visit and when an empty remark is refused.
 */
package com.zalbero.qilv.activity.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;

import com.suke.widget.SwitchButton;
import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.activity.QuizActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** A team member (J47-J48) and the 编辑成员 tab's settings (core J33), opened from the team list. */
public class TeamMemberDetailActivityTest extends TeamTestBase {

    private static TeamMemberDetailActivity open(String name) throws Exception {
        loginAs("13800000001");
        row(WorkTeamManageActivityTest.openTeam(null), name).performClick();
        // The tap only produces an intent; starting the activity with that intent gives the screen
        // the same extras the list sends.
        return start(TeamMemberDetailActivity.class, started(TeamMemberDetailActivity.class));
    }

    private static View settings(TeamMemberDetailActivity a) throws Exception {
        ((TabLayout) a.findViewById(R.id.member_tab_layout)).getTabAt(3).select();
        // The fragment tagged "3" is polled until visible, because it may show only after the tab
        // click returns.
        idleUntil(() -> a.getSupportFragmentManager().findFragmentByTag("3").isVisible(), 5000);
        return a.getSupportFragmentManager().findFragmentByTag("3").getView();
    }

    /** A tap on a switch: it changes once its slide has run. */
    private static void flip(View v, int id) throws Exception {
        SwitchButton sw = v.findViewById(id);
        // was is captured before the toggle, so the wait works whichever state the switch started
        // in.
        boolean was = sw.isChecked();
        sw.toggle();
        idleUntil(() -> sw.isChecked() != was, 5000);
    }

    private static void save(View v, String toast) throws Exception {
        v.findViewById(R.id.btn_save).performClick();
        // The toast is polled for up to five seconds instead of being read at once after the
        // click.
        idleUntil(() -> ShadowToast.showedToast(toast), 5000);
    }

    @Test
    public void showsTheMemberAndStartsAChat() throws Exception {
        TeamMemberDetailActivity a = open("李华");
        assertEquals("李律师", text(a.getWindow().getDecorView(), R.id.tv_name));
        assertEquals("电话：13800000002", text(a.getWindow().getDecorView(), R.id.tv_phone));
        assertEquals("邮箱：lihua@lawteam.example", text(a.getWindow().getDecorView(), R.id.tv_email));
        ((TabLayout) a.findViewById(R.id.member_tab_layout)).getTabAt(2).select();
        idleUntil(() -> a.getSupportFragmentManager().findFragmentByTag("2").isVisible(), 5000);
        // Selecting tab 2 must hide fragment "0", not leave it shown underneath.
        assertTrue(a.getSupportFragmentManager().findFragmentByTag("0").isHidden());

        a.findViewById(R.id.contract_lawyer).performClick();
        Intent chat = started(QuizActivity.class);
        assertEquals("talk", chat.getStringExtra("type"));
    }

    @Test
    public void recreatedScreenShowsOneTab() throws Exception {
        loginAs("13800000001");
        row(WorkTeamManageActivityTest.openTeam(null), "李华").performClick();
        // recreate() destroys the activity and rebuilds it from its saved state. The loop then
        // counts the fragments in team_member_content that are not hidden, and exactly one may be.
        TeamMemberDetailActivity a = Robolectric.buildActivity(TeamMemberDetailActivity.class, started(TeamMemberDetailActivity.class)).setup().recreate().get();
        int shown = 0;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (f.getId() == R.id.team_member_content && !f.isHidden()) shown++;
        assertEquals(1, shown);
    }

    @Test
    public void savesRemarkLockAndAdmin() throws Exception {
        View v = settings(open("李华"));
        EditText name = v.findViewById(R.id.edt_full_name);
        assertEquals("李华", name.getText().toString());
        name.setText("李华律师");
        flip(v, R.id.switch_tb);
        flip(v, R.id.activity_receive_message_tb);
        save(v, "修改成功");
        // After the remark edit and the two flips, member 12 reads fullName 李华律师, islock "1" and
        // role "1".
        Map<String, Object> m = member("12");
        assertEquals("李华律师", m.get("fullName"));
        assertEquals("1", m.get("islock"));
        assertEquals("1", m.get("role"));

        // Undoing the admin role in the same visit sends it again (the bean follows each save).
        name.performClick();
        flip(v, R.id.activity_receive_message_tb);
        // Without this reset the first 修改成功 would already satisfy showedToast, and save would
        // return before the second answer.
        ShadowToast.reset();
        save(v, "修改成功");
        assertEquals("2", member("12").get("role"));
    }

    @Test
    public void emptyRemarkIsRefusedAndOwnLockHidden() throws Exception {
        View v = settings(open("张明"));
        // For 张明 the lock layout is GONE.
        assertEquals(View.GONE, v.findViewById(R.id.layout_lock).getVisibility());
        ((EditText) v.findViewById(R.id.edt_full_name)).setText("");
        // An empty remark gives 请填写备注 at once and the button stays enabled. Member 11 never gains
        // a fullName key, so nothing was stored.
        v.findViewById(R.id.btn_save).performClick();
        assertEquals("请填写备注", ShadowToast.getTextOfLatestToast());
        assertTrue(v.findViewById(R.id.btn_save).isEnabled());
        assertFalse(member("11").containsKey("fullName"));
    }
}
