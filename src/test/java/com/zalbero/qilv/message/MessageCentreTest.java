/*
 * Tests the message centre (MessageListActivity) and the received-comments list
 * (MessageDetailInfoActivity) against the stub server's "messages" rows. open logs in member
 * 13800000001 and waits for the latest system notice text, which signals that the summary has
 * loaded. The tests compare the badges with MessageTabTest.unread, so expected counts follow the
 * seed data rather than fixed numbers. After the click tests they check the started intent's
 * extras or the server rows changed by the action.
 */
package com.zalbero.qilv.message;

import static com.zalbero.qilv.message.MessageTabTest.shown;
import static com.zalbero.qilv.message.MessageTabTest.unread;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zalbero.qilv.AppTestBase;
import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.mine.MessageDetailInfoActivity;
import com.zalbero.qilv.activity.mine.MessageListActivity;
import com.zalbero.qilv.activity.mine.MessageNotifyListActivity;

import org.junit.Test;

import stubserver.StubServer;

/** MessageListActivity, the message centre (J33-J35; nothing in the app starts it), and the comments and likes received (J36). */
public class MessageCentreTest extends AppTestBase {

    private MessageListActivity open() throws Exception {
        loginAs("13800000001");
        MessageListActivity a = start(MessageListActivity.class, null);
        // The system summary text is the first field awaited, so the other summary fields are
        // assumed to arrive in the same response.
        idleUntil(() -> text(a, R.id.tv_system_message_content).equals("系统将于周六23:00升级维护"), 5000);
        return a;
    }

    @Test
    public void centreShowsLatestMessageAndUnreadCountPerCategory() throws Exception {
        MessageListActivity a = open();
        assertEquals("李律师 评论了你的动态：这个案例分析得很透彻", text(a, R.id.tv_comment_message_content));
        assertEquals("王助理 赞了你的动态", text(a, R.id.tv_prise_message_content));
        assertEquals("王助理 关注了你", text(a, R.id.tv_fans_message_content));
        // The badge must equal the live unread count for member "1", the member id these tests use
        // for the logged-in user. In the centre, type 1 is system, 2 comments, 3 likes and 4 fans,
        // as the row ids used here pair them.
        assertEquals(String.valueOf(unread("1", "1")), text(a, R.id.tv_system_number));
        assertEquals(String.valueOf(unread("1", "2")), text(a, R.id.tv_comment_number));
        assertEquals(String.valueOf(unread("1", "3")), text(a, R.id.tv_prise_number));
        assertEquals(String.valueOf(unread("1", "4")), text(a, R.id.tv_fans_number));
    }

    @Test
    public void centreMarkAllReadHidesTheBadges() throws Exception {
        MessageListActivity a = open();
        // ease_title_right_text is the title bar's right-hand text, the mark-all-read control on
        // this screen.
        a.findViewById(R.id.ease_title_right_text).performClick();
        idleUntil(() -> !shown(a, R.id.tv_system_number) && !shown(a, R.id.tv_comment_number)
                && !shown(a, R.id.tv_prise_number) && !shown(a, R.id.tv_fans_number), 5000);
        // A null type counts unread rows of every type, so 0 means the server marked all of member
        // "1"'s messages read.
        assertEquals(0, unread("1", null));
    }

    @Test
    public void centreOpensSystemNoticesAndTheLikesReceived() throws Exception {
        MessageListActivity a = open();
        a.findViewById(R.id.message_system_notify).performClick();
        Intent intent = nextStarted(5000);
        assertEquals(MessageNotifyListActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric does not launch the started intent, so the test starts the list itself from
        // the captured intent, keeping the extras the centre put in it.
        MessageNotifyListActivity list = start(MessageNotifyListActivity.class, intent);
        assertEquals("系统通知", text(list, R.id.ease_title_title));
        RecyclerView rv = view(list, R.id.recycler_subject_list);
        // The seed data give this member two system notices. The newest is expected in row 0.
        idleUntil(() -> rv.getChildCount() == 2, 5000);
        assertEquals("系统将于周六23:00升级维护", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());

        // The centre activity a is still running, so its likes row can be clicked after the list
        // test.
        a.findViewById(R.id.message_love).performClick();
        intent = nextStarted(5000);
        assertEquals(MessageDetailInfoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("3", intent.getStringExtra("type"));
        assertEquals("点赞", intent.getStringExtra("title"));
    }

    @Test
    public void commentsReceivedAreListedAndMarkedRead() throws Exception {
        loginAs("13800000001");
        // Starts the detail list directly with type "2" and title "评论", the same extras shape the
        // centre uses for likes with type "3".
        Intent intent = new Intent(app(), MessageDetailInfoActivity.class).putExtra("type", "2").putExtra("title", "评论");
        MessageDetailInfoActivity a = start(MessageDetailInfoActivity.class, intent);
        RecyclerView rv = view(a, R.id.recycler_subject_list);
        // Waits until rows appear and the server shows no unread comments, so opening the list is
        // what marks that type read.
        idleUntil(() -> rv.getChildCount() > 0 && unread("1", "2") == 0, 5000);
        assertEquals("李律师 评论了你的动态：这个案例分析得很透彻", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());
        assertEquals("评论", text(a, R.id.ease_title_title));
        // Likes must stay unread, which shows that only the opened type was marked read.
        assertTrue("likes stay unread", unread("1", "3") > 0);
    }

    @Test
    public void unknownMemberGetsTheServersMessage() throws Exception {
        // No loginAs here, so the request is sent for a member the server does not know. The
        // server's message appears as a toast and the placeholder text stays.
        MessageListActivity a = start(MessageListActivity.class, null);
        idleUntil(() -> "用户不存在".equals(toast()), 5000);
        assertEquals("暂无消息", text(a, R.id.tv_system_message_content));
    }
}
