/*
 * Checks the team's customer list and the customer detail screen. Each test opens the list as the
 * same user. Rows show the membership expiry and main lawyer only where a date exists, and
 * customers outside the team never appear. The keyboard search action requeries by name. Tapping a
 * customer starts CustomerDetailActivity from the captured Intent; its tabs (info, tasks,
 * consultations, documents) each fill their own fragment. The tests check what each tab lists,
 * which Intent each tap starts, and that a recreated detail screen shows exactly one tab fragment.
 */
package com.zalbero.qilv.activity.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.activity.QuizActivity;
import com.zalbero.qilv.activity.main.TaskDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** 客户管理 and 客户详情 (J6-J10, core J16-J18, J20): my team's customers, search, a customer's info, people, tasks and consultations. */
public class CustomerManagerActivityTest extends TaskTestBase {

    /**
     * Set by open(), which every test calls first.
     */
    private CustomerManagerActivity a;
    private RecyclerView list;

    private void open() throws Exception {
        loginAs("13800000001");
        a = start(CustomerManagerActivity.class, null);
        list = view(a, R.id.recycler_customer_list);
    }

    @Test
    public void listsTheCustomersMyTeamServes() throws Exception {
        open();
        View paid = row(list, "华信科技有限公司");
        // The expected string is the two fields' text joined by a space.
        assertEquals("会员到期时间:2026-12-31 主律师:张律师", texts(paid, R.id.tv_time, R.id.tv_lawyer_name));
        // A customer without a membership date gets no expiry line.
        assertNotEquals(View.VISIBLE, row(list, "宏达贸易有限公司").findViewById(R.id.tv_time).getVisibility());
        // This customer is not served by the team, so it never appears.
        assertFalse(shows(list, "远航物流有限公司"));
        // Pulling up asks for the next page; the stub has none, which brings the end-of-data
        // toast.
        swipe(a.findViewById(R.id.pull_scrollView), 300, 0);
        idleUntil(() -> "没有更多数据了！".equals(toast()), 5000);
    }

    @Test
    public void searchesByName() throws Exception {
        open();
        row(list, "华信科技有限公司");
        EditText search = a.findViewById(R.id.customer_search);
        search.setText("宏达");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A single adapter item shows the search replaced the list rather than adding to it.
        idleUntil(() -> list.getAdapter().getItemCount() == 1, 5000);
        row(list, "宏达贸易有限公司");
        search.setText("远航");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The empty placeholder is looked for in the whole window, not inside the list.
        idleUntil(() -> shows(a.getWindow().getDecorView(), "暂无数据"), 5000);
    }

    @Test
    public void opensACustomerWithItsInfoPeopleAndRecords() throws Exception {
        open();
        row(list, "华信科技有限公司").performClick();
        CustomerDetailActivity d = start(CustomerDetailActivity.class, started(CustomerDetailActivity.class));
        assertEquals("管理员:华信科技有限公司", text(d.getWindow().getDecorView(), R.id.tv_manager));
        View info = d.getSupportFragmentManager().getFragments().get(0).getView();
        // The info fragment fills in asynchronously, so the test waits for the registration number
        // before reading the other fields.
        idleUntil(() -> "91110108MA01ABCD2X".equals(text(info, R.id.tv_num)), 5000);
        assertEquals("北京市海淀区中关村大街1号 华信科技有限公司", texts(info, R.id.tv_address, R.id.tv_title));
        RecyclerView people = view(info, R.id.recycler_contact);
        row(people, "钱会计").performClick();
        // A contact without an account only toasts; it starts nothing.
        assertEquals("未注册用户", toast());
        row(people, "陈刚").findViewById(R.id.contract_lawyer).performClick();
        Intent ask = started(QuizActivity.class);
        // The three extras are joined so that one assertion checks them all.
        assertEquals("咨询 Consultation 3", ask.getStringExtra("title") + " " + ask.getStringExtra("type") + " " + ask.getStringExtra("circleid"));

        // Tab 1 is tasks; await waits for that fragment's list before rows are read.
        RecyclerView tasks = await(tab(d, R.id.tab_task, 1), R.id.fresh_fragment_recyclerview);
        row(tasks, "华信科技常年法律顾问服务");
        row(tasks, "整理案件卷宗").performClick();
        assertEquals("302", started(TaskDetailActivity.class).getStringExtra("dynamicid"));
        assertFalse(shows(tasks, "起草股权转让协议")); // 宏达's
        RecyclerView quiz = await(tab(d, R.id.tab_task, 2), R.id.fresh_fragment_recyclerview);
        row(quiz, "合同纠纷如何取证");
        assertFalse(shows(quiz, "租赁合同提前解约的违约金"));
        tab(d, R.id.tab_task, 3).findViewById(R.id.work_pact_manage).performClick();
        // The documents tab opens the file screen with type "10", the same type
        // FileManageActivityTest uses.
        assertEquals("10", started(FileManageActivity.class).getStringExtra("type"));
    }

    @Test
    public void recreatedDetailShowsOneTab() throws Exception {
        open();
        row(list, "华信科技有限公司").performClick();
        // recreate() destroys and rebuilds the activity; the restored fragments sit beside any
        // fragment the new instance adds.
        CustomerDetailActivity d = Robolectric.buildActivity(CustomerDetailActivity.class, started(CustomerDetailActivity.class)).setup().recreate().get();
        int shown = 0;
        // Counts the visible fragments in the tab container; more than one would mean a restored
        // tab shows on top of a new one.
        for (Fragment f : d.getSupportFragmentManager().getFragments()) if (f.getId() == R.id.frame_task_container && !f.isHidden()) shown++;
        assertEquals(1, shown);
    }
}
