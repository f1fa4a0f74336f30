package com.zalbero.qilv.activity.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.activity.ALiPlayerActivity;
import com.zalbero.qilv.activity.circle.activity.BigImageActivity;
import com.zalbero.qilv.activity.circle.activity.DynamicActivity;
import com.zalbero.qilv.activity.circle.activity.DynamicDetailsActivity;
import com.zalbero.qilv.activity.circle.activity.ReleaseDynamicActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** One member's dynamics (circle-activity B1-B7), opened from a fan in 粉丝 as MyFansActivity does it. */
public class DynamicActivityTest extends DynamicTestBase {

    private DynamicActivity screen;
    private View root;
    private RecyclerView list;

    /** As a fan's row in 粉丝 opens it (memberid2, uuid2: the fan). */
    private void open(String memberid2) {
        screen = start(DynamicActivity.class, new Intent(app(), DynamicActivity.class).putExtra("memberid2", memberid2).putExtra("uuid2", ""));
        root = screen.getWindow().getDecorView();
        list = screen.findViewById(R.id.fresh_fragment_recyclerview);
    }

    @Test
    public void listsAMembersDynamicsWithLikersAndCommentsAndPagesOn() throws Exception {
        loginAs("13800000001");
        open("2");
        waitFor(root, "分享一个合同纠纷的办案心得：证据保全要趁早。");
        assertTrue(shown(root).contains("王助理：受教了，证据保全确实关键"));
        assertTrue(shown(item(list, 0)).contains("王助理\n 等 1个人觉得"));
        pull(screen.findViewById(R.id.fragment_fresh_circle_pulltorefreshScrollView), true);
        idleUntil(() -> "没有更多数据了！".equals(toast()), 5000);
    }

    @Test
    public void opensADynamicItsPicturesAndItsVideoAndSharesWhatHasALink() throws Exception {
        loginAs("13800000001");
        open("2");
        item(list, 0).performClick();
        Intent detail = nextStarted(5000);
        assertEquals(DynamicDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("9103", detail.getStringExtra("dynamicid"));
        assertEquals("1", detail.getStringExtra("teamid"));
        ((ViewGroup) item(list, 0).findViewById(R.id.item_dynamic_tv_content)).getChildAt(0).performClick();
        assertEquals("1", nextStarted(5000).getStringExtra("isComment"));
        GridView grid = item(list, 0).findViewById(R.id.item_dynamic_girdview_project);
        grid.performItemClick(null, 1, 1);
        Intent big = nextStarted(5000);
        assertEquals(BigImageActivity.class.getName(), big.getComponent().getClassName());
        assertEquals(1, big.getIntExtra("index", -1));
        assertTrue(big.getStringExtra("json").contains("case2_480x640.jpg"));
        item(list, 0).findViewById(R.id.item_dynamic_iv_share).performClick();
        assertNotNull(popup().findViewById(R.id.share_popup_wechat));
        open("3");
        item(list, 0).findViewById(R.id.item_dynamic_imageView_pic).performClick();
        Intent video = nextStarted(5000);
        assertEquals(ALiPlayerActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("http://oss.travelhub.example/upload/video/court.mp4", video.getStringExtra("videoUrl"));
        item(list, 0).findViewById(R.id.item_dynamic_iv_share).performClick();
        assertEquals("该动态暂不支持分享，试试其它的吧~", toast());
    }

    @Test
    public void commentsWithTheSendKeyAndLikesAndUnlikes() throws Exception {
        loginAs("13800000001");
        open("2");
        item(list, 0).findViewById(R.id.item_dynamic_iv_comment).performClick();
        EditText text = popup().findViewById(R.id.pop_dynamic_et_comment);
        text.setText("写得很实用");
        text.onEditorAction(EditorInfo.IME_ACTION_SEND);
        idleUntil(() -> row("comments", "dynamicid", "9103", "content", "写得很实用") != null, 5000);
        waitFor(root, "张律师：写得很实用");
        assertFalse(latestPopup().isShowing());
        assertNotNull(row("messages", "memberid", "2", "type", "2", "content", "张律师 评论了你的动态：写得很实用"));
        item(list, 0).findViewById(R.id.item_dynamic_iv_praise).performClick();
        idleUntil(() -> row("likes", "dynamicid", "9103", "memberid", "1") != null, 5000);
        waitFor(item(list, 0), " 等 2个人觉得");
        assertNotNull(row("messages", "memberid", "2", "type", "3"));
        item(list, 0).findViewById(R.id.item_dynamic_iv_praise).performClick();
        idleUntil(() -> row("likes", "dynamicid", "9103", "memberid", "1") == null, 5000);
        waitFor(item(list, 0), " 等 1个人觉得");
    }

    @Test
    public void editsAndDeletesOwnDynamicsButDoesNotPinThem() throws Exception {
        loginAs("13800000001");
        open("1");
        waitFor(item(list, 1), "今天顺利结案，感谢团队的配合。");
        item(list, 1).findViewById(R.id.item_dynamic_iv_more).performClick();
        assertEquals(View.GONE, popup().findViewById(R.id.popup_operating_first).getVisibility());
        popup().findViewById(R.id.popup_operating_second).performClick();
        Intent edit = nextStarted(5000);
        assertEquals(ReleaseDynamicActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("9102", edit.getStringExtra("dynamicid"));
        item(list, 1).findViewById(R.id.item_dynamic_iv_more).performClick();
        popup().findViewById(R.id.popup_operating_third).performClick();
        assertTrue(shown(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("是否要删除该条动态"));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_custom_first).performClick();
        idleUntil(() -> row("dynamics", "dynamicid", "9102") == null, 5000);
        idleUntil(() -> !lists(list, "今天顺利结案，感谢团队的配合。"), 5000);
    }

    @Test
    public void aDynamicDeletedInItsDetailLeavesTheList() throws Exception {
        loginAs("13800000001");
        open("1");
        waitFor(item(list, 1), "今天顺利结案，感谢团队的配合。");
        item(list, 1).performClick();
        DynamicDetailsActivity detail = next(DynamicDetailsActivity.class);
        waitFor(detail.getWindow().getDecorView(), "今天顺利结案");
        detail.findViewById(R.id.activity_quiz_details_iv_more).performClick();
        popup().findViewById(R.id.popup_operating_third).performClick();
        idleUntil(detail::isFinishing, 5000);
        assertNull(row("dynamics", "dynamicid", "9102"));
        handBack(screen, detail);
        idleUntil(() -> lists(list, "明理律所乔迁新址") && !lists(list, "今天顺利结案，感谢团队的配合。"), 5000);
    }

    @Test
    public void showsEmptyForNoDynamicsAndTheServersRefusal() throws Exception {
        open("3");
        idleUntil(() -> "登录已失效，请重新登录".equals(toast()), 5000);
        loginAs("13800000003");
        screen = start(DynamicActivity.class, new Intent(app(), DynamicActivity.class).putExtra("memberid2", "151").putExtra("uuid2", ""));
        waitFor(screen.getWindow().getDecorView(), "暂无数据");
    }
}
