/*
 * Checks ZiXunActivity for both values of its "type" extra, "Consultation" and "task". For each
 * value it waits for the list to load, checks which titles appear and which do not, then taps a
 * row and checks the screen class and "dynamicid" extra of the started intent.
 */
package com.zalbero.qilv.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.zalbero.qilv.AppTestBase;
import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.activity.QuizDetailsActivity;
import com.zalbero.qilv.activity.main.TaskDetailActivity;

import org.junit.Test;

/** ZiXunActivity (started by its manifest entry with extra type): the team's ongoing consultations or my tasks. */
public class ZiXunActivityTest extends AppTestBase {

    @Test
    public void listsOngoingConsultationsOrTasksAndOpensOne() throws Exception {
        loginAs("13800000001");
        // Each case holds: the type extra, a title that must be listed, the title whose arrival
        // marks loading done, a title that must be absent, the expected activity class, and its
        // dynamicid.
        String[][] cases = {{"Consultation", "合同纠纷如何取证", "租赁合同提前解约的违约金", "商标被抢注怎么办", QuizDetailsActivity.class.getName(), "201"},
                {"task", "起草股权转让协议", "整理案件卷宗", "华信科技常年法律顾问服务", TaskDetailActivity.class.getName(), "301"}};
        for (String[] c : cases) {
            // A fresh activity is started for each case, so the second case does not see rows from
            // the first.
            ZiXunActivity list = start(ZiXunActivity.class, new Intent(app(), ZiXunActivity.class).putExtra("type", c[0]));
            RecyclerView rows = view(list, R.id.my_dynamic_recyclerview);
            idleUntil(() -> texts(rows).contains(c[2]), 5000);
            assertTrue(texts(rows).contains(c[1]));
            assertFalse(texts(rows).contains(c[3]));
            // Finds the row showing c[1] with HomeTabTest.row, the same row-lookup helper the home
            // tab tests use.
            HomeTabTest.row(rows, c[1]).performClick();
            Intent opened = nextStarted(5000);
            assertEquals(c[4], opened.getComponent().getClassName());
            assertEquals(c[5], opened.getStringExtra("dynamicid"));
        }
    }
}
