package com.zalbero.qilv.activity.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.activity.DynamicDetailsActivity;
import com.zalbero.qilv.activity.circle.activity.ReleaseNewsActivity;
import com.zalbero.qilv.activity.circle.fragment.DynamicListFragment;
import com.zalbero.qilv.activity.main.MainActivity;
import com.zalbero.qilv.fragment.MainFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** A circle's dynamics (circle-adapter-fragment 1.A, 1.D): the home tab's "动态" page, the user's main team, all classes. */
public class DynamicListFragmentTest extends DynamicTestBase {

    private MainFragment home;
    private RecyclerView list;

    private void openTab(String phone) throws Exception {
        loginAs(phone);
        home = (MainFragment) start(MainActivity.class, null).getSupportFragmentManager().getFragments().get(0);
        ((TabLayout) home.getView().findViewById(R.id.tab_home)).getTabAt(2).select();
        for (Fragment f : home.getChildFragmentManager().getFragments()) if (f instanceof DynamicListFragment) list = f.getView().findViewById(R.id.my_dynamic_recyclerview);
        idleUntil(() -> list.getAdapter().getItemCount() > 0, 20000);
    }

    @Test
    public void listsTheTeamsDynamicsPinnedFirstAndPagesOn() throws Exception {
        openTab("13800000001");
        assertTrue(shown(item(list, 0)).contains("庭审现场视频，供大家学习。"));
        assertTrue(lists(list, "分享一个合同纠纷的办案心得：证据保全要趁早。") && lists(list, "明理律所乔迁新址") && lists(list, "今天顺利结案，感谢团队的配合。"));
        pull(home.getView().findViewById(R.id.pull_scrollView), true);
        idleUntil(() -> "没有更多数据了！".equals(toast()), 10000);
    }

    @Test
    public void anAdminPinsOthersDynamicsCommentsWithTheSendKeyAndOpensOneAsAdmin() throws Exception {
        openTab("13800000001");
        item(list, 1).findViewById(R.id.item_dynamic_iv_more).performClick();
        assertEquals("置顶", ((TextView) popup().findViewById(R.id.popup_operating_first)).getText().toString());
        popup().findViewById(R.id.popup_operating_first).performClick();
        idleUntil(() -> "1".equals(row("dynamics", "dynamicid", "9103").get("istop")), 5000);
        idleUntil(() -> list.getAdapter().getItemCount() > 3 && shown(list.getChildAt(0)).contains("证据保全要趁早"), 10000);
        item(list, 0).findViewById(R.id.item_dynamic_iv_comment).performClick();
        EditText text = popup().findViewById(R.id.pop_dynamic_et_comment);
        text.setText("值得学习");
        text.onEditorAction(EditorInfo.IME_ACTION_SEND);
        idleUntil(() -> row("comments", "dynamicid", "9103", "content", "值得学习") != null, 5000);
        item(list, 0).findViewById(R.id.item_dynamic_iv_praise).performClick();
        idleUntil(() -> row("likes", "dynamicid", "9103", "memberid", "1") != null, 5000);
        waitFor(item(list, 0), "张律师：值得学习");
        item(list, 0).performClick();
        Intent detail = nextStarted(5000);
        assertEquals(DynamicDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("9103", detail.getStringExtra("dynamicid"));
        assertEquals("1", detail.getStringExtra("role"));
    }

    @Test
    public void editsNewsAndDeletesOwnDynamicsAfterConfirming() throws Exception {
        openTab("13800000001");
        item(list, index(list, "明理律所乔迁新址")).findViewById(R.id.item_dynamic_iv_more).performClick();
        popup().findViewById(R.id.popup_operating_second).performClick();
        Intent edit = nextStarted(5000);
        assertEquals(ReleaseNewsActivity.class.getName(), edit.getComponent().getClassName());
        assertNotNull(edit.getSerializableExtra("bean"));
        item(list, index(list, "今天顺利结案，感谢团队的配合。")).findViewById(R.id.item_dynamic_iv_more).performClick();
        popup().findViewById(R.id.popup_operating_third).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_custom_first).performClick();
        idleUntil(() -> row("dynamics", "dynamicid", "9102") == null && !lists(list, "今天顺利结案，感谢团队的配合。"), 5000);
    }
}
