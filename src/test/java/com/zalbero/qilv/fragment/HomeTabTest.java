/*
 * Tests MainFragment, the first fragment of MainActivity, after loginAs with a given phone. child
 * finds its customer or task child fragment by class, shown joins the texts of that child's view,
 * and list returns the child's my_dynamic_recyclerview; showTasks picks tab 1 and waits for a
 * text. The tests follow counters and rows into the screens they start by taking nextStarted and
 * starting that intent, and check refresh by swiping the pull view. The row here does not wait: it
 * throws an AssertionError when no row contains the text, unlike the polling row of the team
 * tests.
 */
package com.zalbero.qilv.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalbero.qilv.AppTestBase;
import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.main.CustomerQuizActivity;
import com.zalbero.qilv.activity.main.MainActivity;
import com.zalbero.qilv.activity.main.TaskDetailActivity;
import com.zalbero.qilv.activity.work.MyQuizActivity;
import com.zalbero.qilv.activity.work.TaskManagerActivity;
import com.zalbero.qilv.base.MyApplication;

import org.json.JSONObject;
import org.junit.Test;

/** The home tab (MainFragment): counters, the lists they open, the customer and task tabs, refresh. */
public class HomeTabTest extends AppTestBase {

    private MainActivity main;
    private MainFragment home;

    private void openHome(String phone, Intent intent) throws Exception {
        loginAs(phone);
        main = start(MainActivity.class, intent);
        // The cast assumes MainFragment sits at index 0 of the activity's fragments.
        home = (MainFragment) main.getSupportFragmentManager().getFragments().get(0);
    }

    /** The home tab's child fragment: 0 customers, 1 tasks. */
    private Fragment child(int i) {
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            // The match is on the exact class, and the result is null when that child has not been
            // added yet.
            if (f.getClass() == (i == 0 ? HomeCustomerFragment.class : HomeMixDynamicFragment.class)) return f;
        }
        return null;
    }

    private String shown(int child) {
        return texts(child(child).getView());
    }

    private RecyclerView list(int child) {
        return child(child).getView().findViewById(R.id.my_dynamic_recyclerview);
    }

    /** The row of a list that shows text. */
    static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // A row matches when any part of its joined text contains the string.
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text);
    }

    private void showTasks(String text) throws Exception {
        ((TabLayout) home.getView().findViewById(R.id.tab_home)).getTabAt(1).select();
        // The task list loads after the tab is selected, so the text is awaited.
        idleUntil(() -> shown(1).contains(text), 5000);
    }

    @Test
    public void countersShowTheTeamsWorkAndOpenTheListsTheyCount() throws Exception {
        openHome("13800000001", null);
        TextView tasking = home.getView().findViewById(R.id.tv_tasking);
        // Waits until tv_tasking is no longer "0", which shows the counters have arrived.
        idleUntil(() -> !"0".equals(tasking.getText().toString()), 5000);
        int[] ids = {R.id.tv_consultation, R.id.tv_consultation_doing, R.id.tv_task, R.id.tv_tasking};
        Class<?>[] screens = {MyQuizActivity.class, MyQuizActivity.class, TaskManagerActivity.class, TaskManagerActivity.class};
        View rows = null;
        for (int i = 0; i < ids.length; i++) {
            // The counter is read before the click, and the list it opens must end up with exactly
            // that many items.
            int n = Integer.parseInt(((TextView) home.getView().findViewById(ids[i])).getText().toString());
            home.getView().findViewById(ids[i]).performClick();
            Intent opened = nextStarted(5000);
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
            // i % 2 alternates the expected status: indices 0 and 2 expect advisoryStatus "1", and
            // indices 1 and 3 expect "0".
            assertEquals(i % 2 == 0 ? "1" : "0", opened.getStringExtra("advisoryStatus"));
            Activity list = start((Class<Activity>) screens[i], opened);
            // The view may not be in the tree yet, so both its presence and its item count are
            // polled.
            idleUntil(() -> list.findViewById(R.id.recycler_customer_list) != null
                    && ((RecyclerView) list.findViewById(R.id.recycler_customer_list)).getAdapter().getItemCount() == n, 5000);
            rows = view(list, R.id.recycler_customer_list);
        }
        // rows is the last list opened, the one from tv_tasking.
        assertTrue(texts(rows).contains("起草股权转让协议"));
        assertFalse(texts(rows).contains("华信科技常年法律顾问服务"));
    }

    @Test
    public void customerListShowsTheTeamsCustomersAndHandsOnASharedFile() throws Exception {
        Uri file = Uri.parse("content://com.example.files/contract.pdf");
        // MainActivity is started with an ACTION_SEND intent that carries a PDF stream, which the
        // customer tap must hand on.
        openHome("13800000001", new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, file).setType("application/pdf"));
        idleUntil(() -> shown(0).contains("宏达贸易有限公司"), 5000);
        assertTrue(shown(0).contains("华信科技有限公司"));
        assertFalse(shown(0).contains("远航物流有限公司"));
        // 华信科技有限公司 shows its red dot, and 宏达贸易有限公司's dot is INVISIBLE.
        assertEquals(View.VISIBLE, row(list(0), "华信科技有限公司").findViewById(R.id.item_msg_red_dot).getVisibility());
        assertEquals(View.INVISIBLE, row(list(0), "宏达贸易有限公司").findViewById(R.id.item_msg_red_dot).getVisibility());

        row(list(0), "华信科技有限公司").performClick();
        Intent opened = nextStarted(5000);
        assertEquals(CustomerQuizActivity.class.getName(), opened.getComponent().getClassName());
        // The json extra carries Circleid 3 for the tapped customer.
        assertEquals("3", new JSONObject(opened.getStringExtra("json")).getString("Circleid"));
        // The shared Uri travels as the intent's data, and afterwards MainActivity no longer holds
        // it in mThirdFileuri.
        assertEquals(file, opened.getData());
        assertNull(main.mThirdFileuri);
        CustomerQuizActivity quiz = start(CustomerQuizActivity.class, opened);
        // The quiz screen asks which consultation the file should go to.
        assertEquals("请选择要发送文件的咨询", toast());
        View quizRows = quiz.findViewById(R.id.recycler_customer_quiz);
        idleUntil(() -> texts(quizRows).contains("合同纠纷如何取证"), 5000);
        assertTrue(texts(quizRows).contains("商标被抢注怎么办"));
        assertFalse(texts(quizRows).contains("租赁合同提前解约的违约金"));
    }

    @Test
    public void taskTabListsMyOngoingTasksAndOpensOne() throws Exception {
        openHome("13800000001", null);
        idleUntil(() -> shown(0).contains("华信科技有限公司"), 5000);
        showTasks("整理案件卷宗");
        assertTrue(child(0).isHidden());
        String rows = shown(1);
        // indexOf checks that 起草股权转让协议 is listed above 整理案件卷宗.
        assertTrue(rows.indexOf("起草股权转让协议") < rows.indexOf("整理案件卷宗"));
        // The customer and the contact appear in one text, separated by three tab characters.
        assertTrue(rows.contains("文档制作") && rows.contains("专项管理") && rows.contains("宏达贸易有限公司\t\t\t赵经理"));
        assertFalse(rows.contains("华信科技常年法律顾问服务"));

        row(list(1), "起草股权转让协议").performClick();
        Intent opened = nextStarted(5000);
        assertEquals(TaskDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("301", opened.getStringExtra("dynamicid"));

        ((TabLayout) home.getView().findViewById(R.id.tab_home)).getTabAt(0).select();
        // Back on tab 0 the customer child shows and the task child is hidden.
        idleUntil(() -> !child(0).isHidden(), 5000);
        assertTrue(child(1).isHidden());
    }

    @Test
    public void pullingDownReloadsAndPullingUpAsksForMore() throws Exception {
        openHome("13800000001", null);
        showTasks("整理案件卷宗");
        int n = list(1).getAdapter().getItemCount();
        // A downward swipe of 600 reloads the list: it first empties, then refills to the same
        // count n.
        swipe(home.getView().findViewById(R.id.pull_scrollView), 0, 600);
        idleUntil(() -> list(1).getAdapter().getItemCount() == 0, 5000);
        idleUntil(() -> list(1).getAdapter().getItemCount() == n, 5000);
        assertTrue(shown(1).contains("起草股权转让协议"));

        // An upward swipe asks for more, and none come: the toast shows and the count stays n.
        swipe(home.getView().findViewById(R.id.pull_scrollView), 300, 0);
        idleUntil(() -> "没有更多数据了！".equals(toast()), 5000);
        assertEquals(n, list(1).getAdapter().getItemCount());
    }

    @Test
    public void listsSayWhenThereIsNothingOrNoTeam() throws Exception {
        openHome("13800000003", null);
        // This account's task list shows the empty text 暂无数据.
        showTasks("暂无数据");
        // With the stored circle id cleared, MainActivity is started again and main and home are
        // reassigned. Both lists must then show 暂无团队，请联系团队管理员.
        MyApplication.getInstance().getBaseSharePreference().saveCircleId("");
        main = start(MainActivity.class, null);
        home = (MainFragment) main.getSupportFragmentManager().getFragments().get(0);
        idleUntil(() -> shown(0).contains("暂无团队，请联系团队管理员"), 5000);
        showTasks("暂无团队，请联系团队管理员");
    }
}
