/*
 * Drives the task list TaskManagerActivity: paging, retrying a rejected page, filtering by type
 * and status, searching, and opening a task. It also creates a task through NewTaskActivity.
 * open() logs in, starts the list and waits for its RecyclerView, which a and list then hold.
 * pick() stands in for the launch and result round trip that NewTaskActivity makes to each picker.
 * A second login then confirms that the principal sees the new task.
 */
package com.zalbero.qilv.activity.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.base.BaseSharePreferences;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.activity.main.TaskDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

/** 任务管理 (J42-J46): my tasks, filters, search, opening one, and a new task (NewTaskActivity with its pickers). */
public class TaskManagerActivityTest extends TaskTestBase {

    private TaskManagerActivity a;
    private RecyclerView list;

    private void open(String phone) throws Exception {
        loginAs(phone);
        a = start(TaskManagerActivity.class, null);
        // await() waits until the RecyclerView exists, since it is only present after the first
        // load.
        list = await(a.getWindow().getDecorView(), R.id.recycler_customer_list);
    }

    /**
     * The header opens a popup, and the option is tapped on its tv_tag label.
     */
    private void choose(int header, int popup, String option) throws Exception {
        a.findViewById(header).performClick();
        row(a.findViewById(popup), option).findViewById(R.id.tv_tag).performClick();
    }

    @Test
    public void listsMyTasksPagesAndOpensOne() throws Exception {
        open("13800000001");
        TextView tag = row(list, "起草股权转让协议").findViewById(R.id.tv_hetong_check);
        assertEquals("文档制作", tag.getText().toString());
        // The tag's text colour must differ from its background colour so that the label can be
        // read.
        assertNotEquals(tag.getCurrentTextColor(), ((GradientDrawable) tag.getBackground()).getColor().getDefaultColor()); // the word reads on its tag
        row(list, "华信科技常年法律顾问服务");
        int n = list.getAdapter().getItemCount();
        // Swiping up 300 px asks for the next page, and since there is none the count stays at n.
        swipe(a.findViewById(R.id.pull_scrollView), 300, 0);
        idleUntil(() -> "没有更多数据了！".equals(toast()), 5000);
        assertEquals(n, list.getAdapter().getItemCount());
        assertEquals(n, list.getChildCount()); // every row laid out in the scroll view
        row(list, "整理案件卷宗").performClick();
        assertEquals("302", started(TaskDetailActivity.class).getStringExtra("dynamicid"));
    }

    @Test
    public void retryAfterARejectedPageShowsPageOneOnce() throws Exception {
        open("13800000001");
        row(list, "华信科技常年法律顾问服务");
        int n = list.getAdapter().getItemCount();
        BaseSharePreferences prefs = MyApplication.getInstance().getBaseSharePreference();
        String uuid = prefs.readUuId();
        prefs.saveUuId(""); // the session lapses: the next page is rejected
        pull(a.findViewById(R.id.pull_scrollView), true);
        idleUntil(() -> "登录已失效，请重新登录".equals(toast()), 5000);
        // The session is restored before the retry, so the retry loads normally.
        prefs.saveUuId(uuid);
        ((View) find(a.getWindow().getDecorView(), "网络异常，点击重试").getParent()).performClick();
        idleUntil(() -> requestsAnswered() && a.findViewById(R.id.recycler_customer_list) != null, 5000);
        // The count equals n, so the retry showed page one once rather than adding it to the rows
        // already shown.
        assertEquals(n, list.getAdapter().getItemCount());
    }

    @Test
    public void filtersByTypeAndStatus() throws Exception {
        open("13800000001");
        row(list, "起草股权转让协议");
        // The 专项管理 type leaves one task, and picking an option closes the popup.
        choose(R.id.rl_left, R.id.rv_left, "专项管理");
        idleUntil(() -> list.getAdapter().getItemCount() == 1, 5000);
        row(list, "整理案件卷宗");
        assertEquals(View.GONE, a.findViewById(R.id.ll_popup_window).getVisibility());
        choose(R.id.rl_right, R.id.rv_right, "已完成");
        idleUntil(() -> shows(a.getWindow().getDecorView(), "暂无数据"), 5000);
        // Going back to all types keeps the 已完成 status, so completed tasks of every type are
        // listed and the open one is not.
        choose(R.id.rl_left, R.id.rv_left, "全部");
        row(list, "华信科技常年法律顾问服务");
        assertFalse(shows(list, "整理案件卷宗"));
    }

    @Test
    public void searchesAndClearsTheSearch() throws Exception {
        open("13800000001");
        row(list, "起草股权转让协议");
        EditText search = a.findViewById(R.id.mytask_search_edit);
        search.setText("卷宗");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search "卷宗" narrows the list to one task, and the delete button clears the box and
        // lists all tasks again.
        idleUntil(() -> list.getAdapter().getItemCount() == 1, 5000);
        row(list, "整理案件卷宗");
        a.findViewById(R.id.work_task_del).performClick();
        row(list, "起草股权转让协议");
        assertEquals("", search.getText().toString());
    }

    /** Taps a field of the new task, picks the row with text in the picker it opens (完成 when several), hands the result back. */
    private static void pick(Activity task, int field, String text, boolean several) throws Exception {
        task.findViewById(field).performClick();
        // Takes the Intent the field started and launches that picker class by name.
        Intent opened = nextStarted(5000);
        @SuppressWarnings("unchecked")
        Activity picker = start((Class<Activity>) Class.forName(opened.getComponent().getClassName()), opened);
        row(await(picker.getWindow().getDecorView(), R.id.rv_list), text).performClick();
        if (several) picker.findViewById(R.id.ease_title_right_text).performClick();
        idleUntil(picker::isFinishing, 5000);
        // The picker's own result code and Intent are fed back into the new task, as the system
        // would do.
        shadowOf(task).receiveResult(opened, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void adminCreatesATaskThatItsPrincipalSees() throws Exception {
        open("13800000001");
        a.findViewById(R.id.ease_title_right_text).performClick();
        // The title button only records the start of NewTaskActivity, and that Intent is used to
        // start it.
        NewTaskActivity task = start(NewTaskActivity.class, started(NewTaskActivity.class));
        task.findViewById(R.id.new_task_type).performClick();
        // Item 1 of the type list is 文档审核, as the check below confirms.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ((EditText) task.findViewById(R.id.new_task_title)).setText("审核华信采购合同");
        ((EditText) task.findViewById(R.id.new_task_content)).setText("重点看违约责任条款");
        pick(task, R.id.new_task_company, "华信科技有限公司", false);
        pick(task, R.id.new_task_contact, "陈刚", false);
        pick(task, R.id.new_task_principal, "王芳", true);
        assertEquals("文档审核 华信科技有限公司 陈刚 王芳", texts(task.getWindow().getDecorView(), R.id.new_task_type, R.id.new_task_company, R.id.new_task_contact, R.id.new_task_principal));
        task.findViewById(R.id.ease_title_right_text).performClick();
        idleUntil(task::isFinishing, 5000);
        assertEquals("发布成功", toast());
        Map<String, Object> row = task("审核华信采购合同");
        // The new row links principal 3, firm circle 3, contact 151, the person's name under
        // taskMember, and memberid 1.
        assertEquals("3 3 151 陈刚 1", row.get("principal") + " " + row.get("firmcircleid") + " " + row.get("contactuid") + " " + row.get("taskMember") + " " + row.get("memberid"));

        // Logging in as the principal shows the new task with its type tag.
        open("13800000003");
        assertEquals("文档审核", text(row(list, "审核华信采购合同"), R.id.tv_hetong_check));
    }

    @Test
    public void newTaskAsksForEachChoiceAndOnlyAdminsOfferIt() throws Exception {
        open("13800000003");
        // For a non-admin the create button is not visible.
        assertNotEquals(View.VISIBLE, a.findViewById(R.id.ease_title_right_text).getVisibility());
        loginAs("13800000001");
        NewTaskActivity task = start(NewTaskActivity.class, null);
        View publish = task.findViewById(R.id.ease_title_right_text);
        // Publish checks its fields in order: type, title, company, person in charge. Each one
        // missing gives its own toast.
        publish.performClick();
        assertEquals("请选择任务类型", toast());
        task.findViewById(R.id.new_task_type).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        publish.performClick();
        assertEquals("任务标题不能为空", toast());
        ((EditText) task.findViewById(R.id.new_task_title)).setText("起草顾问合同");
        publish.performClick();
        assertEquals("请选择企业", toast());
        task.findViewById(R.id.new_task_principal).performClick();
        // The person-in-charge picker is refused until a company has been chosen.
        assertEquals("请先选择企业", toast());
        pick(task, R.id.new_task_company, "宏达贸易有限公司", false);
        publish.performClick();
        assertEquals("请选择负责人", toast());
        // None of the refused attempts saved a task.
        assertNull(task("起草顾问合同"));
    }
}
