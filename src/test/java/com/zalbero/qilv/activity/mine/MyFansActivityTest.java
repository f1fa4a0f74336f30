/*
 * Opens the fans list as a user does, from the message center's fans entry. It checks each row's
 * follow label, toggles that label against the stub server's follows table, opens a fan's
 * dynamics, and covers the empty and logged-out states. open stores the started screen in the fans
 * field, which list() and the assertions read, so every test calls open first.
 */
package com.zalbero.qilv.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.activity.DynamicActivity;
import com.zalbero.qilv.base.MyApplication;

import org.junit.Test;

/** Fans (notes J43-J45): the list from the message center, follow/unfollow a fan, open a fan's dynamics. */
public class MyFansActivityTest extends MineTestBase {

    /**
     * Set by open and replaced in the logged-out case by a screen started from an explicit intent.
     */
    private MyFansActivity fans;

    /** Message center › 粉丝, as the user opens it. */
    private void open(String phone) throws Exception {
        loginAs(phone);
        start(MessageListActivity.class, null).findViewById(R.id.message_store).performClick();
        fans = start(MyFansActivity.class, nextStarted(5000));
    }

    private RecyclerView list() throws InterruptedException {
        return view(fans, R.id.rv_myfens_list);
    }

    /**
     * A follows row from memberid to followid means the first member follows the second; the check
     * is only that row(...) finds one.
     */
    private static boolean follows(String memberid, String followid) {
        return row("follows", "memberid", memberid, "followid", followid) != null;
    }

    @Test
    public void listsMyFansWithWhomIFollow() throws Exception {
        open("13800000001");
        assertEquals("粉丝", text(fans, R.id.ease_title_title));
        // A fan the user already follows shows the mutual label, and any other fan shows the
        // follow button label.
        assertEquals("互相关注", text(row(list(), "李律师"), R.id.tv_mylike_isLike));
        assertEquals("+ 关注", text(row(list(), "王助理"), R.id.tv_mylike_isLike));
    }

    @Test
    public void followsAndUnfollowsAFan() throws Exception {
        open("13800000001");
        row(list(), "王助理").findViewById(R.id.tv_mylike_isLike).performClick();
        // The follow is first confirmed in the server table; settle then runs one second of the
        // main looper, so the row can rebind before its label is read.
        idleUntil(() -> follows("1", "3"), 5000);
        settle();
        assertEquals("互相关注", text(row(list(), "王助理"), R.id.tv_mylike_isLike));
        // The row is looked up again instead of reusing the earlier view, because the list may
        // have rebound its children after the change.
        row(list(), "王助理").findViewById(R.id.tv_mylike_isLike).performClick();
        idleUntil(() -> !follows("1", "3"), 5000);
        settle();
        assertEquals("+ 关注", text(row(list(), "王助理"), R.id.tv_mylike_isLike));
    }

    @Test
    public void opensAFansDynamics() throws Exception {
        open("13800000001");
        row(list(), "李律师").performClick();
        Intent it = nextStarted(5000);
        assertEquals(DynamicActivity.class.getName(), it.getComponent().getClassName());
        assertEquals("2", it.getStringExtra("memberid2"));
        assertEquals("b2e4d3c5f6a7489900bbccddeeff0102", it.getStringExtra("uuid2"));
    }

    @Test
    public void showsEmptyWithoutFansAndErrorWhenLoggedOut() throws Exception {
        open("13800000003");
        idleUntil(() -> find(fans.getWindow().getDecorView(), "暂无数据") != null, 5000);
        MyApplication.getInstance().removeUserAllinfomation(""); // logged out: fansList answers -6
        // Restarted with an explicit intent carrying member "1" and an empty uuid2, so the list
        // request is made in the logged-out state.
        fans = start(MyFansActivity.class, new Intent(app(), MyFansActivity.class).putExtra("memberid2", "1").putExtra("uuid2", ""));
        View root = fans.getWindow().getDecorView();
        idleUntil(() -> find(root, "网络异常，点击重试") != null, 5000);
        // No fan row may be shown together with the error text.
        assertNull(find(root, "李律师"));
    }
}
