/*
 * Tests editing an existing dynamic in ReleaseDynamicActivity and choosing who may see it in
 * ReleaseDynamicAudienceActivity. Each test opens the editor with the Intent that edit builds from
 * a login and a dynamic's content, acts on its views, and checks three things: the toast, whether
 * the screen finishes, and the stub server's stored fields for dynamics 9102 and 9103. An audience
 * chosen on the second screen is handed back to the editor, then read back on a later edit as the
 * type and ids extras. publish is the step that sends the edit, and every success path ends with
 * it.
 */
package com.zalbero.qilv.activity.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.activity.ReleaseDynamicActivity;
import com.zalbero.qilv.activity.circle.activity.ReleaseDynamicAudienceActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** 编辑动态 from a dynamic's more menu (circle-adapter-fragment 1.A D10), its pictures (J1) and 谁可以看 (circle-activity G1-G3). */
public class ReleaseDynamicActivityTest extends PublishTestBase {

    private ReleaseDynamicActivity open(String content) throws Exception {
        return start(ReleaseDynamicActivity.class, edit("13800000001", content));
    }

    /**
     * ShadowToast is reset first so toast() stays null until this click raises a new toast;
     * otherwise a toast left by an earlier step would end the wait at once and be returned
     * instead.
     */
    private static String publish(ReleaseDynamicActivity a) throws InterruptedException {
        ShadowToast.reset();
        a.findViewById(R.id.ease_title_right_text).performClick();
        idleUntil(() -> toast() != null, 10000);
        return toast();
    }

    @Test
    public void editsOwnDynamicAddingPicturesFromAnAlbum() throws Exception {
        // The picture count given here matches the two picked further down, which take the grid
        // from one item to three.
        pictures(2);
        ReleaseDynamicActivity a = open("今天顺利结案，感谢团队的配合。");
        EditText text = a.findViewById(R.id.activity_release_dynamic_et);
        RecyclerView grid = view(a, R.id.activity_release_dynamic_rv);
        assertEquals("今天顺利结案，感谢团队的配合。", text.getText().toString());
        // Before any picture is added the grid holds one item; after two are picked the wait
        // expects three, and the stored resource list must then hold three too.
        assertEquals(1, grid.getAdapter().getItemCount());
        text.setText("今天顺利结案，附两张照片。");
        a.findViewById(R.id.activity_release_dynamic_tv_add).performClick();
        pickPictures(a, false, 2);
        idleUntil(() -> grid.getAdapter().getItemCount() == 3, 10000);
        assertEquals("修改成功", publish(a));
        // The editor finishes only after a successful edit; the refusal cases below assert the
        // opposite.
        assertTrue(a.isFinishing());
        assertEquals("今天顺利结案，附两张照片。", dynamic("9102").get("content"));
        assertEquals(3, ((List<?>) dynamic("9102").get("resource")).size());
    }

    @Test
    public void letsOnlyChosenGroupsSeeIt() throws Exception {
        ReleaseDynamicActivity a = open("今天顺利结案，感谢团队的配合。");
        a.findViewById(R.id.activity_release_dynamic_ll_audience).performClick();
        ReleaseDynamicAudienceActivity who = next(ReleaseDynamicAudienceActivity.class);
        RecyclerView groups = view(who, R.id.activity_release_dynamic_audience_rv);
        idleUntil(() -> groups.getAdapter().getItemCount() == 2, 10000);
        // Choosing the "other" option reveals the group list, so the rows tapped next are visible.
        who.findViewById(R.id.activity_release_dynamic_audience_ll_other).performClick();
        assertEquals(View.VISIBLE, groups.getVisibility());
        row(groups, 0).performClick();
        row(groups, 1).performClick();
        // With both rows tapped the choice is refused with a toast and the screen stays open;
        // tapping row 1 once more makes it accepted.
        who.findViewById(R.id.ease_title_right_text).performClick();
        assertEquals("请选择可以查看动态的成员分组!", toast());
        assertFalse(who.isFinishing());
        row(groups, 1).performClick();
        who.findViewById(R.id.ease_title_right_text).performClick();
        handBack(a, who);
        // The chosen names come back joined by a comma, with no space.
        assertEquals("内部成员,非诉组", ((TextView) a.findViewById(R.id.activity_release_dynamic_tv_audience)).getText().toString());

        a.findViewById(R.id.activity_release_dynamic_ll_audience).performClick();
        ReleaseDynamicAudienceActivity again = next(ReleaseDynamicAudienceActivity.class);
        RecyclerView ticked = view(again, R.id.activity_release_dynamic_audience_rv);
        idleUntil(() -> ticked.getAdapter().getItemCount() == 2, 10000);
        assertFalse(row(ticked, 0).findViewById(R.id.item_audience_iv).isSelected());
        assertTrue(row(ticked, 1).findViewById(R.id.item_audience_iv).isSelected());
        // Leaving by the left title button sets no result, so the choice handed back before still
        // stands when the editor publishes.
        again.findViewById(R.id.ease_title_left_layout).performClick();
        assertNull(shadowOf(again).getResultIntent());

        assertEquals("修改成功", publish(a));
        // The stored audience is visible "3" with group id "2", the same pair the re-edit below
        // hands to the audience screen.
        assertEquals("3", dynamic("9102").get("visible"));
        assertEquals("2", dynamic("9102").get("groupids"));

        ReleaseDynamicActivity b = open("今天顺利结案，感谢团队的配合。"); // edited again: its audience stays
        assertEquals("部分内部成员", ((TextView) b.findViewById(R.id.activity_release_dynamic_tv_audience)).getText().toString());
        b.findViewById(R.id.activity_release_dynamic_ll_audience).performClick();
        // The Intent the click started is taken rather than a screen, to read the extras carrying
        // the stored type and ids.
        Intent audience = nextStarted(5000);
        assertEquals("3|2", audience.getStringExtra("type") + "|" + audience.getStringExtra("ids"));
        assertEquals("修改成功", publish(b));
        assertEquals("3|2", dynamic("9102").get("visible") + "|" + dynamic("9102").get("groupids"));
    }

    @Test
    public void groupsAsTheChoiceWithNoIdsGivenAreListed() throws Exception {
        loginAs("13800000001");
        // type "3" is given with no ids extra; the two groups must still load.
        ReleaseDynamicAudienceActivity who = start(ReleaseDynamicAudienceActivity.class, new Intent(app(), ReleaseDynamicAudienceActivity.class).putExtra("teamid", "1").putExtra("utid", "11").putExtra("type", "3"));
        RecyclerView groups = view(who, R.id.activity_release_dynamic_audience_rv);
        idleUntil(() -> groups.getAdapter().getItemCount() == 2, 10000);
    }

    @Test
    public void refusesAnEmptyDynamicAndOthersDynamics() throws Exception {
        ReleaseDynamicActivity a = open("分享一个合同纠纷的办案心得：证据保全要趁早。");
        // Dynamic 9103 is not the logged-in user's, so even unchanged content is refused and the
        // editor stays open.
        assertEquals("只能编辑自己发布的动态", publish(a));
        assertFalse(a.isFinishing());
        ((EditText) a.findViewById(R.id.activity_release_dynamic_et)).setText(" ");
        RecyclerView grid = view(a, R.id.activity_release_dynamic_rv);
        // Each pass taps the first picture, confirms removal with the dialog's first button and
        // waits until the shown rows equal the adapter count. That wait matters because the next
        // pass must tap a fresh first row; the loop ends once the grid is empty.
        while (grid.getAdapter().getItemCount() > 0) {
            row(grid, 0).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_custom_first).performClick();
            idleUntil(() -> grid.getChildCount() == grid.getAdapter().getItemCount(), 5000);
        }
        // Text of a single space with no pictures counts as empty; the stored content stays as
        // before.
        assertEquals("请输入动态内容或添加图片", publish(a));
        assertEquals("分享一个合同纠纷的办案心得：证据保全要趁早。", dynamic("9103").get("content"));
    }
}
