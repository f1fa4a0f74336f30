/*
 * Checks the task document tab in two ways. The first goes through TaskDetailActivity: it selects
 * the second tab, reads the file list, taps a file and checks the extras handed to
 * FileDetailNewActivity. The second hosts TaskWordInfoFragment alone in a bare FragmentActivity,
 * with a DynamicListBean that carries only a dynamicid. Both tests find rows with row, which polls
 * the RecyclerView, so the list may fill some time after the tab switch or the commit.
 */
package com.zalbero.qilv.activity.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.main.TaskDetailActivity;
import com.zalbero.qilv.bean.DynamicListBean;
import com.zalbero.qilv.fragment.TaskWordInfoFragment;

import org.junit.Test;

/** A task's 任务文档 tab (TaskWordInfoFragment in TaskDetailActivity): the files posted on the task. */
public class TaskWordInfoFragmentTest extends FileTestBase {

    @Test
    public void listsTheFilesPostedOnTheTaskAndOpensThem() throws Exception {
        loginAs("13800000001");
        TaskDetailActivity task = start(TaskDetailActivity.class, new Intent().putExtra("dynamicid", "301"));
        // The list view must exist before the tab is selected, because it is looked up straight
        // after the selection without waiting.
        idleUntil(() -> task.findViewById(R.id.recycler_task_word) != null, 5000);
        ((TabLayout) task.findViewById(R.id.tab_task)).getTabAt(1).select();
        RecyclerView list = view(task, R.id.recycler_task_word);
        GridView files = row(list, "股权转让协议初稿").findViewById(R.id.activity_quiz_details_file_gv);
        assertTrue(texts(list).contains(" 李律师 发布\n"));
        // There is exactly one posted entry, so the row found above is the whole list.
        assertEquals(1, list.getAdapter().getItemCount());
        // Tapping grid position 0 opens the first file. Url, task id and dynamic id are joined by
        // spaces so that one assertEquals checks all three.
        files.performItemClick(files.getChildAt(0), 0, 0);
        Intent open = started(FileDetailNewActivity.class);
        assertEquals("/upload/file/equity-draft.docx 1111 301", open.getStringExtra("fileUrl") + " " + open.getStringExtra("taskid") + " " + open.getStringExtra("dynamicid"));
    }

    @Test
    public void opensForATaskWithoutExtraData() throws Exception {
        loginAs("13800000001");
        // Only the dynamicid is set, so every other field of the bean, extData included, keeps its
        // default.
        DynamicListBean task = new DynamicListBean();
        task.setDynamicid("301");
        Bundle args = new Bundle();
        args.putSerializable("dataBean", task);
        TaskWordInfoFragment word = new TaskWordInfoFragment();
        word.setArguments(args);
        FragmentActivity host = start(FragmentActivity.class, null);
        // commitNow attaches the fragment at once, so its view exists before row starts polling.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, word).commitNow();
        row(view(host, R.id.recycler_task_word), "股权转让协议初稿");
    }
}
