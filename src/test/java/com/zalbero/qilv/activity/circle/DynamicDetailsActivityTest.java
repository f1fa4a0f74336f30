/*
 * Drives DynamicDetailsActivity for a single dynamic against the stub server: the header and
 * counts, comment paging, liking, following, collecting, commenting and replying, deleting
 * comments, pinning and editing, sharing and media, the missing-name prompt, and the error view.
 * open builds the intent a list row sends and waits first for the author name and then for every
 * pending request. The second wait matters because the permission to comment arrives in a reply of
 * its own. comment(i) waits until row i of the comment list is laid out. send waits for the
 * comment dialog to show, types into it and taps send, so it must follow the tap that opens that
 * dialog.
 */
package com.zalbero.qilv.activity.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalbero.qilv.AppTestBase;
import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.activity.BigImageActivity;
import com.zalbero.qilv.activity.circle.activity.DynamicCommentDetailsActivity;
import com.zalbero.qilv.activity.circle.activity.DynamicDetailsActivity;
import com.zalbero.qilv.activity.circle.activity.ReleaseDynamicActivity;
import com.zalbero.qilv.activity.mine.EditPersonalInfoActivity;
import com.zalbero.qilv.base.MyApplication;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** A dynamic's detail (circle-activity C1-C14) as a list row opens it, and a comment's replies. */
public class DynamicDetailsActivityTest extends DynamicTestBase {

    /**
     * Replaced by every open call, so later lookups always target the dynamic opened last.
     */
    private DynamicDetailsActivity detail;
    private View root;

    /** As a row tap in a list opens it (position, dynamicid, utid, teamid); a text tap adds role and isComment. */
    private void open(String dynamicid, String role) throws InterruptedException {
        // Position 0, utid 11 and team 1 are fixed here, so only the dynamic id changes between
        // calls.
        Intent it = new Intent(app(), DynamicDetailsActivity.class).putExtra("position", 0).putExtra("dynamicid", dynamicid).putExtra("utid", "11").putExtra("teamid", "1");
        // Only a non-null role adds isComment "1"; the pinning test passes role "1" to get the
        // admin's pin option on 9104.
        if (role != null) it.putExtra("role", role).putExtra("isComment", "1");
        detail = start(DynamicDetailsActivity.class, it);
        root = detail.getWindow().getDecorView();
        // text() reads "" while the loading view replaces the page, so a non-empty author name
        // means the detail has loaded.
        idleUntil(() -> !text(R.id.dynamic_name).isEmpty(), 60000);
        idleUntil(AppTestBase::requestsAnswered, 15000); // the permission to comment comes in its own reply
    }

    private View comment(int i) throws InterruptedException {
        ListView list = view(detail, R.id.no_scroll_listView);
        // getChildCount() counts laid-out rows, so asking for more than i rows makes sure row i
        // exists before it is returned.
        idleUntil(() -> list.getChildCount() > i, 15000);
        return list.getChildAt(i);
    }

    /** Types into the comment box the screen opened and sends it. */
    private static void send(String text) throws InterruptedException {
        // The newest dialog has to be the comment box, shown and holding its input, because a
        // confirmation dialog can also be the latest one.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_comment_et) != null, 5000);
        Dialog box = ShadowDialog.getLatestDialog();
        ((EditText) box.findViewById(R.id.dialog_comment_et)).setText(text);
        box.findViewById(R.id.dialog_comment_tv_send).performClick();
    }

    /** A view's text ("" while the loading view stands in for the page). */
    private String text(int id) {
        TextView view = detail.findViewById(id);
        // The view is null while the loading or error view replaces the page, so callers get ""
        // instead of an exception.
        return view == null ? "" : view.getText().toString();
    }

    @Test
    public void showsItPagesCommentsLikesFollowsCollectsAndHandsTheLikeBack() throws Exception {
        loginAs("13800000001");
        open("9103", null);
        waitFor(root, "受教了，证据保全确实关键");
        // Header lines in display order: author, publish date, follow state (already following),
        // content and the circle it came from.
        assertTrue(shown(root).contains("李律师\n2024-11-28发布\n已关注\n分享一个合同纠纷的办案心得：证据保全要趁早。\n来自\"明理律师事务所\"圈子\n"));
        // Seeded counts for 9103: one like, six views and one comment.
        assertEquals("赞 1|浏览 6|1条", text(R.id.praise_number) + "|" + text(R.id.look_number) + "|" + text(R.id.comment_num));
        pull(detail.findViewById(R.id.scroll_view), true);
        // Unlike on the list screens, this toast ends without the full-width exclamation mark.
        idleUntil(() -> "没有更多数据了".equals(toast()), 5000);
        detail.findViewById(R.id.praise_icon).performClick();
        idleUntil(() -> "赞 2".equals(text(R.id.praise_number)), 5000);
        assertNotNull(row("likes", "dynamicid", "9103", "memberid", "1"));
        // The user already follows the author (member 2), so the tap unfollows: the button falls
        // back to follow and the follows row is removed.
        detail.findViewById(R.id.care_button).performClick();
        idleUntil(() -> "关注".equals(text(R.id.care_button)), 5000);
        assertNull(row("follows", "memberid", "1", "followid", "2"));
        detail.findViewById(R.id.store_layout).performClick();
        idleUntil(() -> "收藏成功".equals(toast()), 5000);
        assertNotNull(row("collections", "memberid", "1", "dynamicid", "9103"));
        // Going back returns result code 1003 with isPraised "1", which the caller uses to update
        // its row.
        detail.onBackPressed();
        assertEquals(1003, shadowOf(detail).getResultCode());
        assertEquals("1", shadowOf(detail).getResultIntent().getStringExtra("isPraised"));
    }

    @Test
    public void commentsRepliesAndDeletesComments() throws Exception {
        loginAs("13800000001");
        open("9103", null);
        waitFor(comment(0), "受教了，证据保全确实关键"); // the list first: a comment sent before it comes is listed above it
        // The comment bar opens the dialog that send fills in; the count goes from one comment to
        // two.
        detail.findViewById(R.id.comment_layout).performClick();
        send("证据要及时公证");
        idleUntil(() -> "2条".equals(text(R.id.comment_num)), 5000);
        assertNotNull(row("comments", "dynamicid", "9103", "cid", "0", "content", "证据要及时公证"));
        // Tapping the commenter replies to comment 961, which then shows two replies under it.
        comment(0).findViewById(R.id.commenter_layout).performClick();
        send("同意");
        waitFor(comment(0), "查看全部2条回复");
        assertNotNull(row("comments", "cid", "961", "content", "同意"));
        // The new top-level comment sits below the loaded one at index 1; on this screen the
        // second dialog button confirms the deletion.
        comment(1).findViewById(R.id.comment_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_custom_second).performClick();
        idleUntil(() -> "1条".equals(text(R.id.comment_num)), 5000);
        assertNull(row("comments", "content", "证据要及时公证"));
    }

    @Test
    public void aCommentsRepliesAreListedAndRepliedTo() throws Exception {
        loginAs("13800000001");
        open("9103", null);
        comment(0).findViewById(R.id.reply_layout).performClick();
        // next() runs the started reply screen, so its own requests load the parent comment and
        // its replies.
        DynamicCommentDetailsActivity replies = next(DynamicCommentDetailsActivity.class);
        View page = replies.getWindow().getDecorView();
        // The parent comment heads the page as its own text line, hence the trailing newline.
        waitFor(page, "受教了，证据保全确实关键\n");
        waitFor(page, "补充一点：公证保全更稳妥");
        replies.findViewById(R.id.activity_dynamic_comment_details_tv_reply).performClick();
        send("已办理公证");
        waitFor(page, "已办理公证");
        assertNotNull(row("comments", "cid", "961", "content", "已办理公证"));
        replies.onBackPressed();
        // Passes the reply screen's result back, and the detail then shows the new reply count
        // under the first comment.
        handBack(detail, replies);
        waitFor(comment(0), "查看全部2条回复");
    }

    @Test
    public void anAdminPinsAndTheAuthorEdits() throws Exception {
        loginAs("13800000001");
        // 9104 is pinned, and role "1" shows the admin's first option as unpin; using it sets
        // istop to "0".
        open("9104", "1");
        detail.findViewById(R.id.activity_quiz_details_iv_more).performClick();
        assertEquals("取消置顶", ((TextView) popup().findViewById(R.id.popup_operating_first)).getText().toString());
        popup().findViewById(R.id.popup_operating_first).performClick();
        idleUntil(() -> "已取消置顶".equals(toast()), 5000);
        assertEquals("0", row("dynamics", "dynamicid", "9104").get("istop"));
        // 9102 belongs to the user, so the second option opens the editor with its id and closes
        // the detail.
        open("9102", null);
        detail.findViewById(R.id.activity_quiz_details_iv_more).performClick();
        popup().findViewById(R.id.popup_operating_second).performClick();
        assertEquals("9102", started(ReleaseDynamicActivity.class).getStringExtra("dynamicid"));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void sharesShowsNewsAndOpensPicturesAndVideo() throws Exception {
        loginAs("13800000001");
        open("9103", null);
        detail.findViewById(R.id.activity_quiz_details_iv_share).performClick();
        assertNotNull(popup().findViewById(R.id.share_popup_wechat));
        ((ListView) detail.findViewById(R.id.image_list)).performItemClick(null, 2, 2);
        // List position 2 opens the third picture.
        assertEquals(2, started(BigImageActivity.class).getIntExtra("index", -1));
        open("9104", null);
        ((ListView) detail.findViewById(R.id.image_list)).performItemClick(null, 0, 0);
        // 9104's first entry is a video, so the next started screen carries its video address.
        assertEquals("https://oss.circlehub.example/upload/video/court.mp4", nextStarted(5000).getStringExtra("videoUrl"));
        detail.findViewById(R.id.activity_quiz_details_iv_share).performClick();
        // 9104 has nothing to share, so a toast is shown instead of the popup.
        assertEquals("该动态暂不支持分享，试试其它的吧~", toast());
        open("9101", null);
        // 9101 is a news item, and its detail shows the news-detail title.
        waitFor(root, "新闻详情");
    }

    @Test
    public void withoutANameFollowingAsksForOne() throws Exception {
        loginAs("13800000001");
        // Clearing the saved real name makes the follow button ask for a name instead of acting.
        MyApplication.getInstance().getBaseSharePreference().saveRealname("");
        open("9103", null);
        detail.findViewById(R.id.care_button).performClick();
        assertTrue(shown(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("先完善自己的姓名吧,让大家记住你"));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_custom_second).performClick();
        started(EditPersonalInfoActivity.class);
        // The existing follow of member 2 is still there, because the prompt took the place of the
        // unfollow.
        assertNotNull(row("follows", "memberid", "1", "followid", "2"));
    }

    @Test
    public void whoIsNoMemberMayNotCommentAndAGoneOrUnreachedDynamicShowsTheErrorView() throws Exception {
        // This user is not a member of the circle, so the comment bar only shows the no-permission
        // toast.
        loginAs("13911110003");
        open("9103", null);
        detail.findViewById(R.id.comment_layout).performClick();
        idleUntil(() -> "暂无评论权限！".equals(toast()), 5000);
        // Only the dynamic id is given; the stub's reply for id "1" is an error.
        detail = start(DynamicDetailsActivity.class, new Intent(app(), DynamicDetailsActivity.class).putExtra("dynamicid", "1"));
        waitFor(detail.getWindow().getDecorView(), "网络异常，点击重试"); // the reply (errno 1)
        detail.findViewById(R.id.activity_quiz_details_iv_more).performClick(); // nothing loaded to act on
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click a turn
        detail.findViewById(R.id.store_layout).performClick();
        // Neither tap changed the page, and the name stays empty because the error view still
        // replaces it.
        assertEquals("", text(R.id.dynamic_name));
        // A refused detail request shows the same retry view as an error reply.
        StubServer.refuse("dynamic.detail");
        detail = start(DynamicDetailsActivity.class, new Intent(app(), DynamicDetailsActivity.class).putExtra("dynamicid", "9103"));
        waitFor(detail.getWindow().getDecorView(), "网络异常，点击重试");
    }
}
