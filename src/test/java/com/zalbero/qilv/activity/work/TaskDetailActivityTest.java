/*
 * Opens TaskDetailActivity by dynamicid and checks the task header, the info tab and the history
 * list. History rows carry voice notes, pictures, video and files, which start
 * FileDetailNewActivity, BigImageActivity or ALiPlayerActivity with the extras checked here. A
 * reply goes through AnswerActivity, and its result code 291 is fed back by hand to refresh the
 * history. Completing is checked, along with what happens after a failed load or on a deleted
 * task.
 */
package com.zalbero.qilv.activity.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.activity.ALiPlayerActivity;
import com.zalbero.qilv.activity.circle.activity.AnswerActivity;
import com.zalbero.qilv.activity.circle.activity.BigImageActivity;
import com.zalbero.qilv.activity.main.TaskDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.StubServer;

/** 任务详情 (J19-J21, core J23-J27): the task and its tabs, its history with voice notes, pictures, video and files, replying, completing. */
public class TaskDetailActivityTest extends TaskTestBase {

    /**
     * Both fields are set by open(), and history is filled only once the list view exists.
     */
    private TaskDetailActivity a;
    private RecyclerView history;

    private void open(String dynamicid) throws Exception {
        loginAs("13800000001");
        a = start(TaskDetailActivity.class, new Intent().putExtra("dynamicid", dynamicid));
        // The assignment inside the lambda both polls for the list and keeps it, because the
        // history view is only found after the task loads.
        idleUntil(() -> (history = a.findViewById(R.id.rv_task_history)) != null, 5000);
    }

    /** The play label of the history row showing text. */
    private String play(String text) {
        View row = shown(history, text);
        // Returns null when no row shows the text, which lets idleUntil keep polling without an
        // exception.
        return row == null ? null : text(row, R.id.item_quiz_comment_tv_play);
    }

    @Test
    public void showsTheTaskItsHistoryItsFilesAndItsTabs() throws Exception {
        open("301");
        View root = a.getWindow().getDecorView();
        assertEquals("起草股权转让协议 宏达贸易有限公司\t\t\t赵经理 文档制作", texts(root, R.id.tv_title, R.id.tv_name, R.id.tv_hetong_check));
        // The first fragment is the info tab, and tapping "more" fills in its detail fields.
        View info = a.getSupportFragmentManager().getFragments().get(0).getView();
        info.findViewById(R.id.tv_task_detail_more).performClick();
        assertEquals("按股东会决议起草股权转让协议。 文档制作 宏达贸易有限公司 13911110004 张律师", texts(info, R.id.tv_detail, R.id.tv_type, R.id.tv_company, R.id.tv_phone, R.id.tv_manager));
        View first = row(history, "初稿已上传，请审阅");
        assertEquals("李律师", text(first, R.id.tv_name));
        // The first history row hides its top line, since nothing is above it.
        assertEquals(View.INVISIBLE, first.findViewById(R.id.tv_top_line).getVisibility());
        GridView files = first.findViewById(R.id.activity_quiz_details_file_gv);
        files.performItemClick(files.getChildAt(0), 0, 0);
        Intent file = started(FileDetailNewActivity.class);
        // Tapping a history file passes its URL together with taskid 7777 and dynamicid 301.
        assertEquals("/upload/file/equity-draft.docx 7777 301", file.getStringExtra("fileUrl") + " " + file.getStringExtra("taskid") + " " + file.getStringExtra("dynamicid"));

        // Tab 1 lists the task's documents.
        View word = tab(a, R.id.tab_task, 1);
        row(word.findViewById(R.id.recycler_task_word), "股权转让协议初稿");
        tab(a, R.id.tab_task, 0);
    }

    @Test
    public void repliesToTheTask() throws Exception {
        open("301");
        row(history, "收到，今天看完");
        a.findViewById(R.id.btn_task_start).performClick();
        // The button only records the start of AnswerActivity, so the test starts it itself with
        // the same Intent.
        Intent opened = started(AnswerActivity.class);
        assertEquals("回复任务 301", opened.getStringExtra("title") + " " + opened.getStringExtra("dynamicid"));
        AnswerActivity reply = start(AnswerActivity.class, opened);
        reply.findViewById(R.id.btn_reply_task).performClick();
        // Sending an empty reply only shows a toast, and the screen stays open.
        assertEquals("请填写回复内容", toast());
        ((EditText) reply.findViewById(R.id.edt_reply)).setText("第三条已按意见修改");
        reply.findViewById(R.id.btn_reply_task).performClick();
        idleUntil(reply::isFinishing, 5000);
        assertEquals(291, shadowOf(reply).getResultCode());

        // Passing 291 back to the detail screen makes it reload, after which the new reply shows
        // under the current user's name.
        shadowOf(a).receiveResult(opened, 291, null);
        assertEquals("张律师", text(row(history, "第三条已按意见修改"), R.id.tv_name));
        assertEquals(View.VISIBLE, row(history, "收到，今天看完").findViewById(R.id.tv_bottom_line).getVisibility()); // no longer the last
        idleUntil(() -> requestsAnswered(), 5000);
        // Once every request has been answered, the documents tab lists the task's file once and
        // not a second time after the reload.
        assertEquals(1, ((RecyclerView) a.findViewById(R.id.recycler_task_word)).getAdapter().getItemCount()); // its files once
    }

    @Test
    public void completesTheTaskOnce() throws Exception {
        open("302");
        a.findViewById(R.id.btn_task_end).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        // dialog_custom_first confirms the question, after which the bottom buttons are hidden and
        // exactly one toast is shown.
        ask.findViewById(R.id.dialog_custom_first).performClick();
        idleUntil(() -> a.findViewById(R.id.ll_bottom).getVisibility() == View.GONE, 5000);
        assertEquals("任务已完成", toast());
        assertEquals(1, ShadowToast.shownToastCount());
        // The server row's extData.advisoryStatus becomes "1".
        assertEquals("1", ((Map<?, ?>) task("302").get("extData")).get("advisoryStatus"));

        // Reopening shows the bottom bar hidden, so the state comes from the loaded task and not
        // only from the tap.
        open("302");
        idleUntil(() -> a.findViewById(R.id.ll_bottom).getVisibility() == View.GONE, 5000);
    }

    @Test
    public void aFailedLoadIsToldAndLeavesTheTabsAndButtonsIdle() throws Exception {
        StubServer.refuse("dynamic.detail");
        loginAs("13800000001");
        a = start(TaskDetailActivity.class, new Intent().putExtra("dynamicid", "301"));
        idleUntil(() -> "网络异常，请稍后重试".equals(toast()), 5000);
        ((TabLayout) a.findViewById(R.id.tab_task)).getTabAt(1).select();
        a.findViewById(R.id.btn_task_start).performClick();
        a.findViewById(R.id.btn_task_end).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void aDeletedTaskIsTold() throws Exception {
        loginAs("13800000001");
        // There is no task 9999, so the screen tells the user that the content has been deleted.
        start(TaskDetailActivity.class, new Intent().putExtra("dynamicid", "9999"));
        idleUntil(() -> "该内容已被删除".equals(toast()), 5000);
    }

    @Test
    public void playsSwitchesAndStopsVoiceNotes() throws Exception {
        open("302");
        String mine = "卷宗已整理一半，现场照片和庭审录像见附件", theirs = "证据目录我来补";
        assertEquals("8''", text(row(history, mine), R.id.item_quiz_comment_tv_audioTime));
        assertEquals("点击播放", play(mine));
        row(history, mine).findViewById(R.id.item_quiz_comment_ll_play).performClick();
        idleUntil(() -> "正在播放".equals(play(mine)), 5000);
        // Starting a second note switches the first back to 点击播放, so only one note plays at a
        // time, and tapping the playing note again stops it.
        row(history, theirs).findViewById(R.id.item_quiz_comment_ll_play).performClick();
        idleUntil(() -> "正在播放".equals(play(theirs)) && "点击播放".equals(play(mine)), 5000);
        row(history, theirs).findViewById(R.id.item_quiz_comment_ll_play).performClick();
        idleUntil(() -> "点击播放".equals(play(theirs)), 5000);
    }

    @Test
    public void opensPicturesVideoAndFilesOfTheTaskAndOfItsHistory() throws Exception {
        open("302");
        View info = a.getSupportFragmentManager().getFragments().get(0).getView();
        // The same checks run on the task's own media grid and on a history row's grid.
        for (GridView media : new GridView[]{info.findViewById(R.id.item_comment_noScrollGridView_project),
                row(history, "卷宗已整理一半，现场照片和庭审录像见附件").findViewById(R.id.item_comment_noScrollGridView_project)}) {
            idleUntil(() -> media.getChildCount() == 3, 5000);
            // The grid holds picture, video, picture, so tapping item 2 opens the viewer at index
            // 1 with two images in its json.
            media.performItemClick(media.getChildAt(2), 2, 0);
            Intent big = started(BigImageActivity.class);
            assertEquals(1, big.getIntExtra("index", -1));
            assertEquals(2, big.getStringExtra("json").split("image").length - 1);
            media.performItemClick(media.getChildAt(1), 1, 0);
            // Item 1 is the video, and the player receives its full URL.
            assertEquals("https://files.lawdesk.example/upload/video/court.mp4", started(ALiPlayerActivity.class).getStringExtra("videoUrl"));
        }
        GridView files = info.findViewById(R.id.activity_quiz_details_file_gv);
        assertEquals("证据目录", text(files.getChildAt(0), R.id.item_quiz_file_tv_name));
        files.performItemClick(files.getChildAt(0), 0, 0);
        Intent file = started(FileDetailNewActivity.class);
        // A file from the info tab carries taskid 302 and circleid 1 instead of a dynamicid.
        assertEquals("/upload/file/opinion.txt 302 1", file.getStringExtra("fileUrl") + " " + file.getStringExtra("taskid") + " " + file.getStringExtra("circleid"));
    }
}
