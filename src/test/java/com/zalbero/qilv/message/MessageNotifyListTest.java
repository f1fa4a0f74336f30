/*
 * Tests MessageNotifyListActivity for one notification type at a time, started directly with the
 * "type" and "title" extras. open stores the RecyclerView in rv for rowText and the tests. message
 * and confirm read the stub server's messages table and press the dialog's first button. The tests
 * cover tapping a row (opening a task, or only marking it read), long-press delete, and
 * delete-all, then check both the list and the server rows.
 */
package com.zalbero.qilv.message;

import static com.zalbero.qilv.message.MessageTabTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalbero.qilv.AppTestBase;
import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.main.TaskDetailActivity;
import com.zalbero.qilv.activity.mine.MessageNotifyListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import stubserver.StubServer;

/** MessageNotifyListActivity, the notifications of one type as the messages tab opens it (J37-J40). */
public class MessageNotifyListTest extends AppTestBase {

    /**
     * Set by open and read by rowText, so rowText works only after open has run in the same test.
     */
    private RecyclerView rv;

    private MessageNotifyListActivity open(String type, String title) throws Exception {
        loginAs("13800000001");
        Intent intent = new Intent(app(), MessageNotifyListActivity.class).putExtra("type", type).putExtra("title", title);
        MessageNotifyListActivity a = start(MessageNotifyListActivity.class, intent);
        rv = view(a, R.id.recycler_subject_list);
        idleUntil(() -> rv.getChildCount() > 0, 5000);
        return a;
    }

    private String rowText(int i, int id) {
        return ((TextView) rv.getChildAt(i).findViewById(id)).getText().toString();
    }

    /**
     * Returns the server row with that mid, or null once the row is deleted, which is how the
     * delete tests check the server side.
     */
    private static Map<String, Object> message(String mid) {
        return StubServer.rows("messages").stream().filter(m -> mid.equals(m.get("mid"))).findFirst().orElse(null);
    }

    /**
     * Presses dialog_custom_first on the latest dialog, which these tests use as the confirm
     * button of the delete prompts.
     */
    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_custom_first).performClick();
    }

    @Test
    public void consultationNoticesShowTitleContentAndUnreadBadge() throws Exception {
        MessageNotifyListActivity a = open("6", "咨询通知");
        assertEquals("咨询通知", text(a, R.id.ease_title_title));
        assertEquals("咨询消息", rowText(0, R.id.tv_title));
        assertEquals("李律师 回答了你的咨询：合同纠纷如何取证", rowText(0, R.id.tv_content));
        // The row badge shows the unread count for the consultation notice ("1"), and it must be
        // visible.
        assertEquals("1", rowText(0, R.id.msg_num));
        assertTrue(rv.getChildAt(0).findViewById(R.id.msg_num).getVisibility() == View.VISIBLE);
        // The delete-all title button is shown while the list has rows. The delete-all test
        // expects it hidden once the type is emptied.
        assertTrue(shown(a, R.id.ease_title_right_text));
    }

    @Test
    public void taskNoticeOpensTheTaskAndIsRead() throws Exception {
        open("7", "任务通知");
        rv.getChildAt(0).performClick();
        Intent intent = nextStarted(5000);
        assertEquals(TaskDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("301", intent.getStringExtra("dynamicid"));
        // Tapping a task notice must both open task 301 and mark server message 651 read. The wait
        // also requires that row's badge to be hidden.
        idleUntil(() -> "1".equals(message("651").get("isread"))
                && rv.getChildAt(0).findViewById(R.id.msg_num).getVisibility() != View.VISIBLE, 5000);
    }

    @Test
    public void systemNoticeOpensNothingButIsRead() throws Exception {
        open("1", "系统通知");
        assertEquals("系统消息", rowText(0, R.id.tv_title));
        rv.getChildAt(0).performClick();
        idleUntil(() -> "1".equals(message("602").get("isread")), 5000);
        // A system notice starts no activity, so nothing is queued after the tap.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void longPressDeletesOneNotice() throws Exception {
        open("1", "系统通知");
        // Member "1" has two system notices. Row 0 is mid 602, and after the delete the older
        // welcome notice moves up to row 0.
        idleUntil(() -> rv.getChildCount() == 2, 5000);
        rv.getChildAt(0).performLongClick();
        confirm();
        idleUntil(() -> rv.getChildCount() == 1, 5000);
        assertEquals("欢迎使用，您的账号已开通", rowText(0, R.id.tv_content));
        assertNull(message("602"));
    }

    @Test
    public void deleteAllEmptiesTheTypeOnly() throws Exception {
        MessageNotifyListActivity a = open("8", "通知公告");
        a.findViewById(R.id.ease_title_right_text).performClick();
        confirm();
        // The empty view is checked for null first because it may not exist until the empty state
        // is shown.
        idleUntil(() -> a.findViewById(R.id.vary_empty_text) != null && shown(a, R.id.vary_empty_text), 5000);
        assertEquals("暂无数据", text(a, R.id.vary_empty_text));
        assertFalse(shown(a, R.id.ease_title_right_text));
        assertNull(message("661"));
        // Mids 662 and 663 are type-8 rows of other members, so delete-all must be limited to the
        // logged-in member and the given type.
        assertTrue("other members keep theirs", message("662") != null && message("663") != null);
    }
}
