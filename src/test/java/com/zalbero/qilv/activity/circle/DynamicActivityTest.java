/*
 * Drives DynamicActivity, the screen that lists one member's dynamics, against the stub server. It
 * checks the list with its likers and comments, paging past the end, opening details, pictures and
 * video, sharing, commenting and liking, editing and deleting one's own dynamics, and the refusal
 * and empty states. Most tests log in and then call open, which sets the screen and list fields
 * that every later step reads. Server effects are checked by looking up rows in the stub's tables
 * after each action.
 */
package com.zalbero.qilv.activity.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.activity.ALiPlayerActivity;
import com.zalbero.qilv.activity.circle.activity.BigImageActivity;
import com.zalbero.qilv.activity.circle.activity.DynamicActivity;
import com.zalbero.qilv.activity.circle.activity.DynamicDetailsActivity;
import com.zalbero.qilv.activity.circle.activity.ReleaseDynamicActivity;
import com.zalbero.qilv.view.CustomProgress;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** One member's dynamics (circle-activity B1-B7), opened as a fan's row in 粉丝 opens it (MyFansActivityTest); a service row: ProductDetailActivityTest. */
public class DynamicActivityTest extends DynamicTestBase {

    /**
     * Indexed by member minus one, so open(1) to open(3) take entries 0 to 2; any other member
     * number falls outside the array.
     */
    private static final String[] UUID = {"a1f3c2d4e5b6478899aabbccddeeff01", "b2e4d3c5f6a7489900bbccddeeff0102", "c3f5e4d6a7b8490011ccddeeff010203"};
    private DynamicActivity screen;
    private RecyclerView list;

    /** The dynamics of member 1, 2 or 3 (extras memberid2, uuid2: the tapped fan). */
    private View open(int member) throws InterruptedException {
        // The member id goes in as a string, built by concatenating with the empty string; the
        // uuid comes from the table above.
        screen = start(DynamicActivity.class, new Intent(app(), DynamicActivity.class).putExtra("memberid2", "" + member).putExtra("uuid2", UUID[member - 1]));
        list = view(screen, R.id.fresh_fragment_recyclerview);
        // The first answer replaces a loading state, so this waits up to a minute for at least one
        // row before row 0 is fetched and scrolled into view.
        idleUntil(() -> list.getAdapter().getItemCount() > 0, 60000);
        return item(list, 0);
    }

    @Test
    public void listsAMembersDynamicsWithLikersAndCommentsAndPagesOn() throws Exception {
        loginAs("13800000001");
        String row = shown(open(2));
        // Member 2's first row is the CASE dynamic, with one liker's name before the count line
        // and one comment shown as name, colon and text.
        assertTrue(row.contains(CASE) && row.contains("王助理\n 等 1个人觉得") && row.contains("王助理：受教了，证据保全确实关键"));
        // The seeded member has a single page, so the paging pull (true) is answered only by the
        // no-more-data toast.
        pull(screen.findViewById(R.id.fragment_fresh_circle_pulltorefreshScrollView), true);
        idleUntil(() -> "没有更多数据了！".equals(toast()), 5000);
    }

    @Test
    public void opensADynamicItsPicturesAndVideoAndSharesWhatHasALink() throws Exception {
        loginAs("13800000001");
        open(2).performClick();
        // A row tap carries the dynamic id and team id as strings, here 9103 and team 1.
        Intent detail = started(DynamicDetailsActivity.class);
        assertEquals("9103|1", detail.getStringExtra("dynamicid") + "|" + detail.getStringExtra("teamid"));
        ((ViewGroup) item(list, 0).findViewById(R.id.item_dynamic_tv_content)).getChildAt(0).performClick();
        // The started screen's class is not checked, only that the content tap marks it as opened
        // for commenting.
        assertEquals("1", nextStarted(5000).getStringExtra("isComment"));
        ((GridView) item(list, 0).findViewById(R.id.item_dynamic_girdview_project)).performItemClick(null, 1, 1);
        // Grid position 1 is the second of the dynamic's three pictures, and the picture screen
        // starts at that same index.
        assertEquals(1, started(BigImageActivity.class).getIntExtra("index", -1));
        item(list, 0).findViewById(R.id.item_dynamic_iv_share).performClick();
        // Dynamic 9103 has a link, so sharing opens the popup with the WeChat target.
        assertNotNull(popup().findViewById(R.id.share_popup_wechat));
        // Member 3's first dynamic carries a video, so its picture opens the player with the
        // video's address.
        open(3).findViewById(R.id.item_dynamic_imageView_pic).performClick();
        assertEquals("https://oss.travelhub.example/upload/video/court.mp4", started(ALiPlayerActivity.class).getStringExtra("videoUrl"));
        item(list, 0).findViewById(R.id.item_dynamic_iv_share).performClick();
        // This dynamic has nothing to share, so a toast replaces the popup.
        assertEquals("该动态暂不支持分享，试试其它的吧~", toast());
    }

    @Test
    public void commentsWithTheSendKeyThenLikesAndUnlikes() throws Exception {
        loginAs("13800000001");
        open(2).findViewById(R.id.item_dynamic_iv_comment).performClick();
        EditText text = popup().findViewById(R.id.pop_dynamic_et_comment);
        text.setText("写得很实用");
        // The send action of the keyboard posts the comment; the popup has no separate send tap in
        // this flow.
        text.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitFor(list, "张律师：写得很实用");
        // A cid of "0" marks a top-level comment, unlike the replies elsewhere, which carry their
        // parent's id.
        assertNotNull(row("comments", "dynamicid", "9103", "cid", "0", "content", "写得很实用"));
        assertFalse(shadowOf(app()).getLatestPopupWindow().isShowing());
        item(list, 0).findViewById(R.id.item_dynamic_iv_praise).performClick();
        // The logged-in user, member 1, joins the single liker, so the count goes from 1 to 2.
        waitFor(item(list, 0), " 等 2个人觉得");
        assertNotNull(row("likes", "dynamicid", "9103", "memberid", "1"));
        pull(screen.findViewById(R.id.fragment_fresh_circle_pulltorefreshScrollView), false);
        waitFor(item(list, 0), "张律师\n 等 2个人觉得"); // reloaded: the newest liker first
        item(list, 0).findViewById(R.id.item_dynamic_iv_praise).performClick();
        // A second tap unlikes, and the count goes back to the seeded liker alone.
        waitFor(item(list, 0), "王助理\n 等 1个人觉得");
        assertNull(row("likes", "dynamicid", "9103", "memberid", "1"));
        StubServer.refuse("circle.dynamicFavour");
        // The button is fetched once so that liked() reads the same view before and after the
        // refused request.
        View like = item(list, 0).findViewById(R.id.item_dynamic_iv_praise);
        like.performClick();
        idleUntil(() -> !liked(like), 5000); // not sent: taken back
    }

    @Test
    public void ownDynamicsAreEditedAndDeletedButNotPinned() throws Exception {
        loginAs("13800000001");
        // Member 1 is the logged-in user, so these rows are the user's own dynamics.
        open(1);
        item(list, CLOSED).findViewById(R.id.item_dynamic_iv_more).performClick();
        // On this screen the pin option is hidden for the user's own dynamic; the second option
        // edits and the third deletes.
        assertEquals(View.GONE, popup().findViewById(R.id.popup_operating_first).getVisibility());
        popup().findViewById(R.id.popup_operating_second).performClick();
        assertEquals("9102", started(ReleaseDynamicActivity.class).getStringExtra("dynamicid"));
        // The popup is opened again because choosing edit has already left the first one.
        item(list, CLOSED).findViewById(R.id.item_dynamic_iv_more).performClick();
        popup().findViewById(R.id.popup_operating_third).performClick();
        assertTrue(shown(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("是否要删除该条动态"));
        // The first dialog button confirms the deletion; the row then leaves both the adapter and
        // the server table.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_custom_first).performClick();
        idleUntil(() -> index(list, CLOSED) < 0, 5000);
        assertNull(row("dynamics", "dynamicid", "9102"));
    }

    @Test
    public void showsTheServersRefusalAndEmpty() throws Exception {
        // With no login the list request comes back with the expired-login toast.
        start(DynamicActivity.class, new Intent(app(), DynamicActivity.class).putExtra("memberid2", "2").putExtra("uuid2", UUID[1]));
        idleUntil(() -> "登录已失效，请重新登录".equals(toast()), 60000);
        loginAs("13800000003");
        // Member 151 with an empty uuid has no dynamics, so the empty-data text is shown instead
        // of rows.
        screen = start(DynamicActivity.class, new Intent(app(), DynamicActivity.class).putExtra("memberid2", "151").putExtra("uuid2", ""));
        waitFor(screen.getWindow().getDecorView(), "暂无数据");
        StubServer.refuse("user.dynamicList");
        screen = start(DynamicActivity.class, new Intent(app(), DynamicActivity.class).putExtra("memberid2", "2").putExtra("uuid2", UUID[1]));
        // A refused list request shows the tap-to-retry view and must not leave the loading dialog
        // open.
        waitFor(screen.getWindow().getDecorView(), "网络异常，点击重试");
        assertFalse(CustomProgress.dialogIshowing());
    }
}
