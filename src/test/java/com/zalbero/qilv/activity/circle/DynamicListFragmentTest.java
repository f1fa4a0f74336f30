/*
 * Drives the dynamics page of the home screen's tab inside MainActivity, which lists the user's
 * main team's dynamics with the pinned ones first. openTab logs in, starts MainActivity, selects
 * tab 2 of the first fragment and waits until a DynamicListFragment child has rows. Each test then
 * acts on rows found by content or position: pinning, commenting, liking and rolling back a
 * refused like, opening details and media, editing news and deleting. Where a detail screen
 * changes something, handBack returns its result to MainActivity and the test checks that the list
 * row follows.
 */
package com.zalbero.qilv.activity.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.activity.ALiPlayerActivity;
import com.zalbero.qilv.activity.circle.activity.BigImageActivity;
import com.zalbero.qilv.activity.circle.activity.DynamicDetailsActivity;
import com.zalbero.qilv.activity.circle.activity.ProductDetailActivity;
import com.zalbero.qilv.activity.circle.activity.ReleaseNewsActivity;
import com.zalbero.qilv.activity.circle.fragment.DynamicListFragment;
import com.zalbero.qilv.activity.main.MainActivity;
import com.zalbero.qilv.fragment.MainFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** A circle's dynamics (circle-adapter-fragment 1.A, 1.D): the home tab's "动态" page, the user's main team, every class. */
public class DynamicListFragmentTest extends DynamicTestBase {

    private MainActivity main;
    private MainFragment home;
    private RecyclerView list;

    private void openTab() throws Exception {
        loginAs("13800000001");
        main = start(MainActivity.class, null);
        // The first fragment of the activity is taken to be the home fragment that holds the tab
        // layout.
        home = (MainFragment) main.getSupportFragmentManager().getFragments().get(0);
        ((TabLayout) home.getView().findViewById(R.id.tab_home)).getTabAt(2).select();
        idleUntil(() -> { // a loading view stands in for the list until the first answer
            // Searched again on every pass, because the child fragment and its view appear only
            // after the tab switch.
            for (Fragment f : home.getChildFragmentManager().getFragments()) if (f instanceof DynamicListFragment) list = f.getView().findViewById(R.id.my_dynamic_recyclerview);
            return list != null && list.getAdapter().getItemCount() > 0;
        }, 60000);
    }

    @Test
    public void listsTheTeamsDynamicsPinnedFirstAndPagesOn() throws Exception {
        openTab();
        // Row 0 is the pinned video dynamic; the others must all come below it, hence the
        // greater-than-zero checks.
        assertTrue(shown(item(list, 0)).contains("庭审现场视频，供大家学习。"));
        assertTrue(index(list, CASE) > 0 && index(list, "明理律所乔迁新址") > 0 && index(list, "合同审查服务") > 0);
        // Waits for layout to finish before the laid-out children are counted.
        idleUntil(() -> !list.isLayoutRequested(), 5000);
        assertEquals(list.getAdapter().getItemCount(), list.getChildCount()); // every row laid out in the home scroll view
        pull(home.getView().findViewById(R.id.pull_scrollView), true);
        // The team has a single page, so paging (true) ends with the no-more-data toast.
        idleUntil(() -> "没有更多数据了！".equals(toast()), 10000);
    }

    @Test
    public void anAdminPinsOthersDynamicsAndCommentsLikesAndOpensOne() throws Exception {
        openTab();
        item(list, CASE).findViewById(R.id.item_dynamic_iv_more).performClick();
        // The user is an admin and CASE is not pinned, so the first option reads pin.
        assertEquals("置顶", ((TextView) popup().findViewById(R.id.popup_operating_first)).getText().toString());
        popup().findViewById(R.id.popup_operating_first).performClick();
        // After pinning, the list reloads; more than three rows means the reload has filled it
        // again, and CASE then heads it.
        idleUntil(() -> list.getAdapter().getItemCount() > 3 && index(list, CASE) == 0, 10000);
        assertEquals("1", row("dynamics", "dynamicid", "9103").get("istop"));
        item(list, 0).findViewById(R.id.item_dynamic_iv_comment).performClick();
        EditText box = popup().findViewById(R.id.pop_dynamic_et_comment);
        box.setText("值得学习");
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // Sending from the keyboard adds the comment to the row as name, colon and text.
        waitFor(item(list, 0), "张律师：值得学习");
        assertNotNull(row("comments", "dynamicid", "9103", "content", "值得学习"));
        item(list, 0).findViewById(R.id.item_dynamic_iv_praise).performClick();
        waitFor(item(list, 0), " 等 2个人觉得");
        assertNotNull(row("likes", "dynamicid", "9103", "memberid", "1"));
        pull(home.getView().findViewById(R.id.pull_scrollView), false);
        // The refresh pull (false) reloads the rows, which keeps the like across the reload.
        waitFor(item(list, 0), "张律师\n 等 2个人觉得"); // reloaded: the newest liker first
        // Unliking brings the row back to the single seeded liker.
        item(list, 0).findViewById(R.id.item_dynamic_iv_praise).performClick();
        waitFor(item(list, 0), "王助理\n 等 1个人觉得");
        item(list, 0).performClick();
        Intent detail = started(DynamicDetailsActivity.class);
        assertEquals("9103|1", detail.getStringExtra("dynamicid") + "|" + detail.getStringExtra("teamid"));
    }

    @Test
    public void aLikeThatCannotBeSentIsTakenBack() throws Exception {
        openTab();
        StubServer.refuse("circle.dynamicFavour");
        View like = item(list, 0).findViewById(R.id.item_dynamic_iv_praise);
        like.performClick();
        // The heart fills at once, before the server answers, and empties again once the refusal
        // arrives.
        assertTrue(liked(like));
        idleUntil(() -> !liked(like), 5000);
    }

    @Test
    public void aLikeTakenBackInTheDetailLeavesTheRowsLikes() throws Exception {
        openTab();
        item(list, CASE).performClick();
        DynamicDetailsActivity detail = next(DynamicDetailsActivity.class);
        TextView likes = view(detail, R.id.praise_number);
        // Waits up to 15 seconds for the detail to load its count of one like.
        idleUntil(() -> "赞 1".equals(likes.getText().toString()), 15000);
        detail.findViewById(R.id.praise_icon).performClick();
        idleUntil(() -> "赞 2".equals(likes.getText().toString()), 5000);
        detail.findViewById(R.id.praise_icon).performClick();
        idleUntil(() -> "赞 1".equals(likes.getText().toString()), 5000);
        detail.onBackPressed();
        handBack(main, detail);
        // Liking and unliking in the detail cancel out, so the row still shows one liker after the
        // result is handed back.
        waitFor(item(list, CASE), " 等 1个人觉得");
    }

    @Test
    @SuppressWarnings("unchecked")
    public void showsAPictureNamedWithoutItsSizeInTheListAndTheDetail() throws Exception {
        ((Map<String, Object>) ((List<?>) row("dynamics", "dynamicid", "9102").get("resource")).get(0)).put("img", "/upload/box/1.png");
        openTab();
        item(list, CLOSED).performClick();
        ListView pictures = view(next(DynamicDetailsActivity.class), R.id.image_list);
        idleUntil(() -> pictures.getChildCount() == 1, 15000);
    }

    @Test
    public void sharesOpensPicturesVideoAndAService() throws Exception {
        openTab();
        item(list, CASE).findViewById(R.id.item_dynamic_iv_share).performClick();
        assertNotNull(popup().findViewById(R.id.share_popup_wechat));
        ((GridView) item(list, CASE).findViewById(R.id.item_dynamic_girdview_project)).performItemClick(null, 1, 1);
        // Grid position 1 in the CASE row opens the picture screen at index 1.
        assertEquals(1, started(BigImageActivity.class).getIntExtra("index", -1));
        item(list, 0).findViewById(R.id.item_dynamic_imageView_pic).performClick();
        // Row 0 is the video dynamic, and its picture opens the player with the video address.
        assertEquals("https://oss.circle-host.example/upload/video/court.mp4", started(ALiPlayerActivity.class).getStringExtra("videoUrl"));
        item(list, "合同审查服务").performClick();
        // The service row opens the product screen with its info id, 9201.
        assertEquals("9201", started(ProductDetailActivity.class).getStringExtra("infoid"));
    }

    @Test
    public void editsNewsAndDeletesOwnDynamicsAfterConfirming() throws Exception {
        openTab();
        item(list, "明理律所乔迁新址").findViewById(R.id.item_dynamic_iv_more).performClick();
        popup().findViewById(R.id.popup_operating_second).performClick();
        // Editing a news row hands the whole item to the news editor as a serializable extra.
        assertNotNull(started(ReleaseNewsActivity.class).getSerializableExtra("bean"));
        item(list, CLOSED).findViewById(R.id.item_dynamic_iv_more).performClick();
        popup().findViewById(R.id.popup_operating_third).performClick();
        // The first dialog button confirms; the row leaves the list and the server.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_custom_first).performClick();
        idleUntil(() -> index(list, CLOSED) < 0, 5000);
        assertNull(row("dynamics", "dynamicid", "9102"));
    }

    @Test
    public void aDynamicDeletedInItsDetailLeavesTheList() throws Exception {
        openTab();
        item(list, CLOSED).performClick();
        DynamicDetailsActivity detail = next(DynamicDetailsActivity.class);
        waitFor(detail.getWindow().getDecorView(), "今天顺利结案");
        detail.findViewById(R.id.activity_quiz_details_iv_more).performClick();
        popup().findViewById(R.id.popup_operating_third).performClick();
        // Deleting from the detail needs no dialog here and closes the screen.
        idleUntil(detail::isFinishing, 5000);
        assertNull(row("dynamics", "dynamicid", "9102"));
        handBack(main, detail);
        // After the result is handed back, only the deleted row is gone and the news row stays in
        // the list.
        idleUntil(() -> index(list, CLOSED) < 0 && index(list, "明理律所乔迁新址") > 0, 5000);
    }
}
