/*
 * Drives the industry news list against the stub server, with the screen started directly with the
 * title and linkageid extras. open signs in, starts the screen and waits up to a minute until the
 * list exists and holds the CASES item. The like, comment, share and detail tests then act on that
 * item. Server rows are read to check that each action was sent, and one test edits likes rows
 * before opening so that the item starts with two likers.
 */
package com.zalbero.qilv.activity.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.activity.BigImageActivity;
import com.zalbero.qilv.activity.circle.activity.DynamicDetailsActivity;
import com.zalbero.qilv.activity.main.NewsListActivity;

import org.junit.Test;

import java.util.Map;

import stubserver.StubServer;

/** An industry's news (common-main-mine J13-J18); nothing starts the screen, so its manifest entry does, with the extras it reads. */
public class NewsListActivityTest extends DynamicTestBase {

    /**
     * The exact text of news item 402, which most tests act on; item and index find list rows by
     * this text.
     */
    private static final String CASES = "最高法发布一批合同纠纷典型案例。";
    private NewsListActivity news;
    private RecyclerView list;

    private void open() throws Exception {
        loginAs("13800000001");
        news = start(NewsListActivity.class, new Intent(app(), NewsListActivity.class).putExtra("title", "行业资讯").putExtra("linkageid", "1"));
        // The list is looked up again on each check, since it may not be found at first, and the
        // long limit leaves room for the first load.
        idleUntil(() -> (list = news.findViewById(R.id.recycler_main_activity_news_list)) != null && index(list, CASES) >= 0, 60000);
    }

    @Test
    public void listsAnIndustrysNewsAndPagesOn() throws Exception {
        open();
        waitFor(news.findViewById(R.id.title_bar), "行业资讯");
        // The law-amendment item must be the first row of the list.
        assertEquals(0, index(list, "新修订的公司法将于明年施行。"));
        pull(news.findViewById(R.id.pull_scrollView_promotion_list), true);
        idleUntil(() -> "没有更多数据了！".equals(toast()), 10000);
    }

    @Test
    public void likesCommentsAndShares() throws Exception {
        open();
        // A like is sent as a likes row for item 402 and member 1, and the item's liker line then
        // reads the user's name with a count of one.
        item(list, CASES).findViewById(R.id.item_dynamic_iv_praise).performClick();
        waitFor(item(list, CASES), "张律师\n 等 1个人觉得");
        assertNotNull(row("likes", "dynamicid", "402", "memberid", "1"));
        // The comment icon opens a popup whose field sends the comment on the keyboard action. The
        // comment then shows under the item and is stored in the server's comments rows.
        item(list, CASES).findViewById(R.id.item_dynamic_iv_comment).performClick();
        ((EditText) popup().findViewById(R.id.pop_dynamic_et_comment)).setText("很有参考价值");
        ((EditText) popup().findViewById(R.id.pop_dynamic_et_comment)).onEditorAction(EditorInfo.IME_ACTION_SEND); // the keyboard's send key
        waitFor(item(list, CASES), "张律师：很有参考价值");
        assertNotNull(row("comments", "dynamicid", "402", "content", "很有参考价值"));
        // CASES has share data, so its share icon opens the share popup; the amendment item has
        // none and gets a toast instead.
        item(list, CASES).findViewById(R.id.item_dynamic_iv_share).performClick();
        assertNotNull(popup().findViewById(R.id.share_popup_wechat));
        item(list, "新修订的公司法将于明年施行。").findViewById(R.id.item_dynamic_iv_share).performClick();
        assertEquals("该动态暂不支持分享，试试其它的吧~", toast());
    }

    @Test
    public void unlikingTakesOnlyTheUserOffTheLikers() throws Exception {
        // Before opening, two existing likes rows are moved onto item 402, and one of them is also
        // given member 1. The item therefore starts with two likers, the signed-in user among
        // them.
        row("likes", "dynamicid", "9201").put("dynamicid", "402");
        row("likes", "dynamicid", "9103").putAll(Map.of("dynamicid", "402", "memberid", "1"));
        open();
        waitFor(item(list, CASES), "张律师\n 等 2个人觉得");
        // Unliking removes only the signed-in user's like; the other liker stays and the count
        // drops to one.
        item(list, CASES).findViewById(R.id.item_dynamic_iv_praise).performClick();
        waitFor(item(list, CASES), "李律师\n 等 1个人觉得");
        // From here the stub server refuses the like call, so the tap that follows must not leave
        // the icon in the liked state.
        StubServer.refuse("circle.dynamicFavour");
        View like = item(list, CASES).findViewById(R.id.item_dynamic_iv_praise);
        like.performClick();
        idleUntil(() -> !liked(like), 5000); // not sent: taken back
    }

    @Test
    public void opensAPictureAndTheDetail() throws Exception {
        open();
        ((GridView) item(list, CASES).findViewById(R.id.item_dynamic_girdview_project)).performItemClick(null, 1, 1);
        // Clicking grid position 1, the second picture, starts the big-image screen with index 1.
        assertEquals(1, started(BigImageActivity.class).getIntExtra("index", -1));
        item(list, CASES).performClick();
        // The detail intent carries item 402 and team 1. It is then started as given, and its
        // header must name the source circle and show a date-only publish time followed by 发布.
        Intent detail = started(DynamicDetailsActivity.class);
        assertEquals("402|1", detail.getStringExtra("dynamicid") + "|" + detail.getStringExtra("teamid"));
        DynamicDetailsActivity shown = start(DynamicDetailsActivity.class, detail);
        waitFor(shown.getWindow().getDecorView(), "来自\"明理律师事务所\"圈子");
        assertTrue(text(shown, R.id.dynamic_time).matches("\\d{4}-\\d\\d-\\d\\d发布"));
    }
}
