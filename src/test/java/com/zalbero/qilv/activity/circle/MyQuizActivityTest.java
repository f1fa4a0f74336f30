/*
 * Runs the consultation-management screen against the stub server through the helpers open, rows
 * and filter. open signs in, starts the screen, keeps it and its list in fields that the other
 * helpers read, and waits for the first load. rows then waits until the list has rows or the
 * screen shows the empty text. The tests cover paging to the end, the two filter popups,
 * searching, opening an item, and the forward mode that a file's extras switch on. The class asks
 * for a 2000dp-tall screen, which gives the list room to lay out its rows.
 */
package com.zalbero.qilv.activity.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.activity.QuizDetailsActivity;
import com.zalbero.qilv.activity.work.MyQuizActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;


/** MyQuizActivity (咨询管理, from the work tab, or from a file to forward it): the team's consultations. */
@Config(qualifiers = "h2000dp")
public class MyQuizActivityTest extends QuizTestBase {

    /**
     * Set by open and null until then, so every test must call open before rows or filter.
     */
    private MyQuizActivity quiz;
    private RecyclerView list;

    private RecyclerView rows() throws Exception {
        // The list counts as loaded once it holds any text, or once the whole window shows "暂无数据".
        // This keeps an empty result from holding the wait until its five-second limit.
        idleUntil(() -> !texts(list).isEmpty() || texts(quiz.getWindow().getDecorView()).contains("暂无数据"), 5000);
        return list;
    }

    private void open(Intent extras) throws Exception {
        loginAs("13800000001");
        // A null extras starts the screen in its normal mode; otherwise the caller's Intent is
        // retargeted at this screen so that its extras are delivered.
        quiz = start(MyQuizActivity.class, extras == null ? null : extras.setClass(app(), MyQuizActivity.class));
        list = view(quiz, R.id.recycler_customer_list);
        rows();
    }

    /** Taps a choice of the left (我发起的/我负责的/全部) or right (全部/进行中/已完成) filter; the list drops gone and shows shown. */
    private void filter(int side, int choices, String choice, String gone, String shown) throws Exception {
        // side opens the popup; choices is that popup's list of options, and the option is tapped
        // on its tv_tag view, after which the popup must already be hidden.
        quiz.findViewById(side).performClick();
        row(quiz.findViewById(choices), choice).findViewById(R.id.tv_tag).performClick();
        assertEquals(View.GONE, quiz.findViewById(R.id.ll_popup_window).getVisibility());
        // gone is looked for only in the list, but shown is looked for in the whole window,
        // because the last filter expects the empty-state text, which is not a list row.
        idleUntil(() -> !texts(list).contains(gone) && texts(quiz.getWindow().getDecorView()).contains(shown), 5000);
    }

    @Test
    public void listsTheTeamsConsultationsAndSaysWhenThereAreNoMore() throws Exception {
        open(null);
        row(rows(), "劳动合同到期不续签的补偿");
        String all = texts(rows());
        assertTrue(all.contains("合同纠纷如何取证") && all.contains("商标被抢注怎么办") && all.contains("租赁合同提前解约的违约金"));
        // The server has no further page, so the pull ends in the "没有更多数据了！" toast, and the list
        // text must stay exactly as it was, with no rows added or repeated.
        pull(quiz.findViewById(R.id.pull_scrollView), false);
        idleUntil(() -> "没有更多数据了！".equals(toast()), 5000);
        assertEquals(all, texts(rows()));
    }

    @Test
    public void filtersByWhoAndByState() throws Exception {
        open(null);
        // The filters combine with one another: first only the items this user is in charge of,
        // then only the finished ones among them. Switching the left filter to the items this user
        // started then leaves nothing, and the empty text shows.
        filter(R.id.rl_left, R.id.rv_left, "我负责的", "合同纠纷如何取证", "劳动合同到期不续签的补偿");
        filter(R.id.rl_right, R.id.rv_right, "已完成", "劳动合同到期不续签的补偿", "商标被抢注怎么办");
        filter(R.id.rl_left, R.id.rv_left, "我发起的", "商标被抢注怎么办", "暂无数据");
    }

    @Test
    public void searchesAndClearsTheSearch() throws Exception {
        open(null);
        EditText search = quiz.findViewById(R.id.myquizi_search_edit);
        // The search words are padded with spaces, and the list must still narrow to the matching
        // item.
        search.setText(" 商标 ");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idleUntil(() -> !texts(list).contains("合同纠纷如何取证"), 5000);
        row(rows(), "商标被抢注怎么办");
        // The clear button empties the field and brings back the unfiltered list.
        quiz.findViewById(R.id.work_quzi_del).performClick();
        row(rows(), "合同纠纷如何取证");
        assertEquals("", search.getText().toString());
    }

    @Test
    public void opensAConsultationAndMarksItRead() throws Exception {
        open(null);
        View row = row(rows(), "劳动合同到期不续签的补偿");
        // The red dot marks the item as unread. The click starts the detail screen with dynamicid
        // 204, and the dot then goes away even though the test never comes back from that screen.
        assertEquals(View.VISIBLE, row.findViewById(R.id.item_msg_red_dot).getVisibility());
        row.performClick();
        assertEquals("204", started(QuizDetailsActivity.class).getStringExtra("dynamicid"));
        idleUntil(() -> row.findViewById(R.id.item_msg_red_dot).getVisibility() != View.VISIBLE, 5000);
    }

    @Test
    public void forwardsAFileIntoAGoingOnConsultation() throws Exception {
        // The fileName and fileUrl extras put the screen in forward mode: the right-hand state
        // filter is made invisible and finished items are left out of the list.
        open(new Intent().putExtra("fileName", "证据清单").putExtra("fileUrl", "/upload/file/opinion.txt"));
        assertEquals(View.INVISIBLE, quiz.findViewById(R.id.rl_right).getVisibility());
        assertFalse(texts(rows()).contains("商标被抢注怎么办"));
        // Tapping an item that is still going on forwards the file into it and closes the screen.
        // The server's last comment then belongs to dynamic 204 under the signed-in lawyer's name,
        // and its filere field carries the file name.
        row(rows(), "劳动合同到期不续签的补偿").performClick();
        idleUntil(quiz::isFinishing, 5000);
        assertEquals("转发成功", toast());
        assertEquals("204 张律师", lastComment().get("dynamicid") + " " + lastComment().get("nickname"));
        assertTrue(String.valueOf(lastComment().get("filere")).contains("证据清单"));
    }
}
