/*
 * Checks the monthly performance totals in two places: for one member in JixiaoActivity, and for
 * the team in the second tab of WorkTeamManageActivity. Both open on the current month, where the
 * task time is 3333 minutes. Both are then switched with pickDecember2024(), after which the task
 * time drops to 0 because the done task falls in November. Some of the team's counts stay the same
 * across the change of month.
 */
package com.zalbero.qilv.activity.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.zalbero.qilv.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/** 绩效统计 (J31-J32) and the team's 绩效 tab (core J21-J22): counted from the team's tasks, replies, shared files, consultations. */
public class PerformanceTest extends TaskTestBase {

    /** Picks 2024年12月 in the month picker now showing, which opens on this month and offers the past years. */
    private static void pickDecember2024() {
        Dialog picker = ShadowDialog.getLatestDialog();
        // The year picker is the first NumberPicker found, and the month is the child at index 2
        // of the same parent, so the check depends on that layout order.
        NumberPicker year = (NumberPicker) find(picker.getWindow().getDecorView(), NumberPicker.class);
        NumberPicker month = (NumberPicker) ((ViewGroup) year.getParent()).getChildAt(2);
        assertEquals(Calendar.getInstance().get(Calendar.YEAR), year.getValue());
        // Calendar.MONTH counts from 0, so adding 1 gives the month number the picker shows.
        assertEquals(Calendar.getInstance().get(Calendar.MONTH) + 1, month.getValue());
        // This keeps setValue(2024) within the year picker's range.
        assertTrue(year.getMinValue() <= 2024);
        year.setValue(2024);
        month.setValue(12);
        find(picker.getWindow().getDecorView(), "确定").performClick();
    }

    @Test
    public void myTotalsAndAPastMonth() throws Exception {
        loginAs("13800000003");
        JixiaoActivity a = start(JixiaoActivity.class, null);
        View root = a.getWindow().getDecorView();
        // The wait covers the request for the totals, and 3333 minutes is the current month's
        // figure for this member.
        idleUntil(() -> "3333分钟".equals(text(root, R.id.task_all_time)), 5000);
        assertEquals("0个 0个 0个 0个", texts(root, R.id.pact_num, R.id.make_book_num, R.id.audit_pact_num, R.id.make_model_num));
        a.findViewById(R.id.tv_select_time).performClick();
        pickDecember2024();
        idleUntil(() -> "0分钟".equals(text(root, R.id.task_all_time)), 5000); // the done task lies in November
        assertEquals("2024年12月", text(root, R.id.tv_select_time));
    }

    @Test
    public void theTeamsTotalsAndAPastMonth() throws Exception {
        loginAs("13800000001");
        WorkTeamManageActivity a = start(WorkTeamManageActivity.class, null);
        View salary = tab(a, R.id.tab_layout_comment, 1);
        idleUntil(() -> "3333分钟".equals(text(salary, R.id.task_all_time)), 5000);
        // The team view has a fifth count, end_quiz_num, and its consultation panel is visible.
        assertEquals("0个 1个 0个 1个 1个", texts(salary, R.id.pact_num, R.id.make_book_num, R.id.audit_pact_num, R.id.end_quiz_num, R.id.make_model_num));
        assertEquals(View.VISIBLE, salary.findViewById(R.id.fragment_salary_zixun).getVisibility());
        salary.findViewById(R.id.tv_select_time).performClick();
        pickDecember2024();
        idleUntil(() -> "0分钟".equals(text(salary, R.id.task_all_time)), 5000);
        // In December only make_book_num keeps its 1, and end_quiz_num and make_model_num fall to
        // 0.
        assertEquals("2024年12月 0个 1个 0个 0个 0个", texts(salary, R.id.tv_select_time, R.id.pact_num, R.id.make_book_num, R.id.audit_pact_num, R.id.end_quiz_num, R.id.make_model_num));
    }
}
