/*
 * Drives the folder picker in its two modes: moving an existing file (id 912), or copying a viewed
 * file (name plus URL). The result is checked both on screen and in the server's "folders" and
 * "files" rows. Each test first calls open(), which logs in, starts the picker and clicks down
 * into 合同. It then waits for the 已签署 subfolder, so every test begins one level below the top. The
 * back key steps up a level and finishes the picker at the top.
 */
package com.zalbero.qilv.activity.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;

import com.zalbero.qilv.R;

import org.junit.Test;

import java.util.Map;

/** The target folder picker (FileMoveActivity): moving a file of 文档管理, or synchronizing a viewed file. */
public class FileMoveActivityTest extends FileTestBase {

    /**
     * Set by open() and read by shown(), back() and the tests, so open() must run first in each
     * test.
     */
    private FileMoveActivity picker;
    private RecyclerView list;

    /** sync: as FileDetailNewActivity sends a consultation's file (同步到文档管理); else as FileManageActivity a file (移动). */
    private void open(boolean sync) throws Exception {
        loginAs("13800000001");
        // Both modes carry circleid 3 and type 10, and the sync test expects these two values on
        // the copied row.
        Intent intent = new Intent(app(), FileMoveActivity.class).putExtra("circleid", "3").putExtra("type", "10");
        picker = start(FileMoveActivity.class, sync ? intent.putExtra("id", "201").putExtra("fileName", "证据清单")
                .putExtra("fileUrl", "/upload/file/opinion.txt") : intent.putExtra("id", "912").putExtra("fileType", "2"));
        list = view(picker, R.id.work_folder_list);
        // row() waits up to 5000 ms, so waiting for 已签署 makes sure the 合同 listing has loaded
        // before the test goes on.
        row(list, "合同").performClick();
        row(list, "已签署");
    }

    private String shown() {
        // texts() ends each text with "\n", so the checks look for "title\nbutton\n".
        return texts(picker.findViewById(R.id.title_bar)) + texts(picker.findViewById(R.id.file_move_submit));
    }

    private void back() {
        picker.onKeyDown(KeyEvent.KEYCODE_BACK, null);
    }

    @Test
    public void browsesDownIntoAnEmptyFolderAndBackUpToClose() throws Exception {
        open(true);
        assertTrue(shown().contains("选择同步位置\n确定\n"));
        row(list, "已签署").performClick();
        // An empty folder shows no rows at all, so the wait is on the child count rather than on
        // row().
        idleUntil(() -> list.getChildCount() == 0, 5000);
        // Three backs retrace the path: 已签署 back to the 合同 listing, then the top level, then the
        // picker finishes.
        back();
        row(list, "已签署");
        back();
        row(list, "合同");
        back();
        assertTrue(picker.isFinishing());
    }

    @Test
    public void createsAFolderInTheFolderShown() throws Exception {
        open(false);
        picker.findViewById(R.id.ease_title_right_layout).performClick();
        // An empty name is refused with a toast, and the second name() call types into the dialog
        // still showing.
        name("");
        assertEquals("文件名不可为空", toast());
        name("补充协议");
        row(list, "补充协议");
        // preid 901 is the folder being shown (合同), which the sync test also expects as classid.
        assertEquals("901", row("folders", "className", "补充协议").get("preid"));
    }

    @Test
    public void movesTheFileIntoTheFolderShownNotOneLeft() throws Exception {
        open(false);
        assertTrue(shown().contains("选择移动位置\n移动\n"));
        picker.findViewById(R.id.file_move_submit).performClick();
        // File 912 already lies in 合同, so submitting there only shows a toast and the picker stays
        // open.
        idleUntil(() -> "已在该文件夹中".equals(toast()), 5000);
        assertFalse(picker.isFinishing());
        back();
        row(list, "合同");
        picker.findViewById(R.id.file_move_submit).performClick();
        idleUntil(picker::isFinishing, 5000);
        assertEquals(2, shadowOf(picker).getResultCode());
        // After one back the top level is shown, and moving there stores classid "0" with result
        // code 2.
        assertEquals("0", row("files", "id", "912").get("classid"));
    }

    @Test
    public void synchronizesTheViewedFileIntoTheChosenFolder() throws Exception {
        open(true);
        picker.findViewById(R.id.file_move_submit).performClick();
        idleUntil(picker::isFinishing, 5000);
        assertEquals("同步成功", toast());
        Map<String, Object> copy = row("files", "fileName", "证据清单");
        // The four fields are joined into one string so that a single assertion compares them all.
        assertEquals("901 /upload/file/opinion.txt 3 10", copy.get("classid") + " " + copy.get("fileUrl") + " " + copy.get("circleid") + " " + copy.get("type"));
    }
}
