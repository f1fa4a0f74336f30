/*
 * Tests the messages tab of MainActivity. openTab logs in member 13800000001, switches tabs, and
 * waits until the summary is loaded and AppTestBase's requestsAnswered() holds. The tests check
 * each category's latest text, the badges against unread counts from the stub server,
 * mark-all-read on the server, and the intent a category row starts. shown and unread are static
 * so MessageCentreTest and MessageNotifyListTest can import them.
 */
package com.zalbero.qilv.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;

import com.zalbero.qilv.AppTestBase;
import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.main.MainActivity;
import com.zalbero.qilv.activity.mine.MessageNotifyListActivity;

import org.junit.Test;

import stubserver.StubServer;

/** The messages tab of MainActivity: categories with unread counts (J11), mark all read (J12), open a category (J13). */
public class MessageTabTest extends AppTestBase {

    private MainActivity openTab() throws Exception {
        loginAs("13800000001");
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.main_tab_message).performClick();
        // Three conditions are waited for: the tab's views are inflated, the system summary text
        // has arrived, and requestsAnswered() holds. Only then are the badges read.
        idleUntil(() -> main.findViewById(R.id.tv_quiz_number) != null
                && text(main, R.id.tv_system_message_content).equals("系统将于周六23:00升级维护")
                && requestsAnswered(), 5000);
        return main;
    }

    /**
     * Only VISIBLE counts as shown, so GONE and INVISIBLE both read as hidden.
     */
    static boolean shown(android.app.Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Unread messages of a member: what the badges count. */
    static long unread(String memberid, String type) {
        // Counts the member's rows whose isread is "0". A null type matches every type. For
        // example, unread("1", null) must be 0 after mark-all-read.
        return StubServer.rows("messages").stream().filter(m -> memberid.equals(m.get("memberid"))
                && (type == null || type.equals(m.get("type"))) && "0".equals(m.get("isread"))).count();
    }

    @Test
    public void tabShowsLatestMessageAndUnreadCountPerCategory() throws Exception {
        MainActivity main = openTab();
        assertEquals("李律师 回答了你的咨询：合同纠纷如何取证", text(main, R.id.tv_quiz_new));
        assertEquals("你有一个新任务：起草股权转让协议", text(main, R.id.tv_prise_message_content));
        assertEquals("明理律师事务所：本周五下午召开全所例会", text(main, R.id.tv_comment_message_content));
        assertEquals("李律师：证据材料已经发给你了", text(main, R.id.tv_chat_new));
        assertEquals(String.valueOf(unread("1", "1")), text(main, R.id.tv_system_number));
        assertEquals(String.valueOf(unread("1", "6")), text(main, R.id.tv_quiz_number));
        // On this tab, type 1 is system, 6 consultations and 9 chat, as these badge ids pair them.
        assertEquals(String.valueOf(unread("1", "9")), text(main, R.id.tv_chat_number));
        // The seeded announcement is already read, so its badge must be hidden rather than show 0.
        assertFalse("the announcement is read", shown(main, R.id.tv_comment_number));
        assertFalse(text(main, R.id.tv_system_message_time).isEmpty());
    }

    @Test
    public void markAllReadHidesEveryBadgeAndReadsThemOnTheServer() throws Exception {
        MainActivity main = openTab();
        main.findViewById(R.id.msg_all_read).performClick();
        idleUntil(() -> !shown(main, R.id.tv_system_number) && !shown(main, R.id.tv_chat_number)
                && !shown(main, R.id.tv_quiz_number) && !shown(main, R.id.tv_prise_number)
                && !shown(main, R.id.main_tv_msg_num), 5000);
        assertEquals(0, unread("1", null));
        // Mid 603 belongs to another member and must keep isread "0", which shows that marking is
        // limited to the logged-in member.
        assertEquals("another member's messages stay unread", "0",
                StubServer.rows("messages").stream().filter(m -> "603".equals(m.get("mid"))).map(m -> m.get("isread")).findFirst().get());
    }

    @Test
    public void categoryOpensItsNotificationList() throws Exception {
        MainActivity main = openTab();
        // On this tab, message_love is the task-notice row (type "7"). In MessageListActivity the
        // same id opens likes (type "3").
        main.findViewById(R.id.message_love).performClick();
        Intent intent = nextStarted(5000);
        assertEquals(MessageNotifyListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("7", intent.getStringExtra("type"));
        assertEquals("任务通知", intent.getStringExtra("title"));
    }
}
