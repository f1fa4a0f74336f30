/*
 * MainActivity shows its tabs as fragments in its support fragment manager. Clicking a bottom tab
 * view shows one fragment and hides the other. tab() finds a fragment by class, and the tests read
 * isHidden or isVisible on it. The messages badge is checked against an unread count taken
 * straight from the stub server's rows. The last test hosts MessageFragment alone and removes it
 * before its request is answered.
 */
package com.zalbero.qilv.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.zalbero.qilv.AppTestBase;
import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.work.CustomerManagerActivity;
import com.zalbero.qilv.activity.work.MyQuizActivity;
import com.zalbero.qilv.activity.work.TaskManagerActivity;
import com.zalbero.qilv.activity.work.WenDangKuActivity;
import com.zalbero.qilv.activity.work.WorkTeamManageActivity;
import com.zalbero.qilv.fragment.MainFragment;
import com.zalbero.qilv.fragment.MessageFragment;
import com.zalbero.qilv.fragment.WorkFragment;

import org.junit.Test;

import java.util.Map;

/** MainActivity: its four tabs, the unread badge on the messages tab, and the work tab's shortcuts. */
public class MainActivityTest extends AppTestBase {

    /**
     * Returns the first fragment of that class, or null when none is added yet; this is why the
     * waits test for null before reading isVisible.
     */
    private static Fragment tab(MainActivity main, Class<?> kind) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(f)) return f;
        }
        return null;
    }

    @Test
    public void tabsSwitchAndTheWorkShortcutsOpenTheirScreens() throws Exception {
        loginAs("13800000001");
        MainActivity main = start(MainActivity.class, null);
        assertFalse(tab(main, MainFragment.class).isHidden());
        main.findViewById(R.id.main_tab_work).performClick();
        idleUntil(() -> tab(main, WorkFragment.class) != null && tab(main, WorkFragment.class).isVisible(), 5000);
        assertTrue(tab(main, MainFragment.class).isHidden());

        // ids[i] is the work-tab view whose click must start screens[i].
        int[] ids = {R.id.quiz_list, R.id.work_pact_manage, R.id.custom_list, R.id.tv_team, R.id.tv_contract};
        Class<?>[] screens = {MyQuizActivity.class, TaskManagerActivity.class, CustomerManagerActivity.class,
                WorkTeamManageActivity.class, WenDangKuActivity.class};
        for (int i = 0; i < ids.length; i++) {
            tab(main, WorkFragment.class).getView().findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(), nextStarted(5000).getComponent().getClassName());
        }
        main.findViewById(R.id.main_tab_home).performClick();
        idleUntil(() -> !tab(main, MainFragment.class).isHidden(), 5000);
        assertTrue(tab(main, WorkFragment.class).isHidden());
    }

    @Test
    public void messagesTabCarriesTheUnreadCountUntilAllIsRead() throws Exception {
        // Counts member 2's rows whose isread is "0"; it must be above zero so that a visible
        // badge with this number is really tested.
        int unread = 0;
        for (Map<String, Object> m : stubserver.StubServer.rows("messages")) {
            if ("2".equals(m.get("memberid")) && "0".equals(m.get("isread"))) unread++;
        }
        assertTrue(unread > 0);
        loginAs("13800000002");
        MainActivity main = start(MainActivity.class, null);
        TextView badge = main.findViewById(R.id.main_tv_msg_num);
        String expected = String.valueOf(unread);
        idleUntil(() -> badge.getVisibility() == View.VISIBLE && expected.equals(badge.getText().toString()), 5000);

        main.findViewById(R.id.main_tab_message).performClick();
        idleUntil(() -> tab(main, MessageFragment.class) != null && tab(main, MessageFragment.class).isVisible(), 5000);
        // Marking everything read must hide the badge.
        tab(main, MessageFragment.class).getView().findViewById(R.id.msg_all_read).performClick();
        idleUntil(() -> badge.getVisibility() == View.GONE, 5000);
    }

    @Test
    public void aMessagesReplyAfterTheTabIsGoneIsDropped() throws Exception {
        loginAs("13800000002");
        // A bare FragmentActivity hosts the fragment. commitNow adds and then removes it
        // synchronously, so the fragment is gone before its messages request is answered. The test
        // passes if all requests are answered without an exception.
        FragmentActivity host = start(FragmentActivity.class, null);
        MessageFragment messages = new MessageFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, messages).commitNow();
        host.getSupportFragmentManager().beginTransaction().remove(messages).commitNow();
        idleUntil(AppTestBase::requestsAnswered, 5000);
    }
}
