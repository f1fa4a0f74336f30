/*
 * Opens FileManageActivity for customer 3 with type "10", or through the customer detail's
 * documents tab. It works on the folder list above and the file list below, against the stub
 * server's folders and files tables. Tests browse into folders and back out with the back key,
 * refresh and page, and open files by kind. They also create, rename, delete and move through
 * dialogs and each row's more menu, recover from a refused request, and search through
 * HistorySearchActivity's result. Between steps, server rows are edited directly to show the
 * screen reloads rather than keeping old data.
 */
package com.zalbero.qilv.activity.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.activity.BigImageActivity;
import com.zalbero.qilv.activity.common.HistorySearchActivity;

import org.junit.Test;

import stubserver.StubServer;

/** 文档管理 / 专项管理 (FileManageActivity) of customer 3, as its 文档管理 tab (WorkWordFragment) opens it. */
public class FileManageActivityTest extends FileTestBase {

    /**
     * Set by open(Intent), so every later lookup reads the screen just started.
     */
    private FileManageActivity screen;
    private RecyclerView folders, files;

    private void open(Intent intent) throws Exception {
        screen = start(FileManageActivity.class, intent);
        folders = screen.findViewById(R.id.work_folder_list);
        files = screen.findViewById(R.id.work_file_list);
    }

    private void open() throws Exception {
        loginAs("13800000001");
        // customer("3") is passed as the bean; the no-customer test opens the screen without one.
        open(new Intent(app(), FileManageActivity.class).putExtra("type", "10").putExtra("bean", customer("3")));
    }

    @Test
    public void customerTabOpensTheSpecialItems() throws Exception {
        loginAs("13800000001");
        CustomerDetailActivity detail = start(CustomerDetailActivity.class, new Intent().putExtra("dataBean", customer("3")));
        ((TabLayout) detail.findViewById(R.id.tab_task)).getTabAt(3).select();
        detail.findViewById(R.id.work_book_manage).performClick();
        open(started(FileManageActivity.class));
        assertTrue(texts(screen.findViewById(R.id.title_bar)).contains("专项管理"));
        row(folders, "诉讼材料");
        // The 专项 folders differ from the 文档 ones: 合同 is absent.
        assertFalse(texts(folders).contains("合同"));
    }

    @Test
    public void browsesIntoAFolderAndBackUp() throws Exception {
        open();
        row(files, "法律意见书");
        // Editing the server row alone changes nothing on screen until the refresh below.
        row("files", "id", "912").put("classid", "0"); // moved up to this folder on the server
        // false refreshes the list, bringing in file 912; true, below, asks for the next page,
        // which is empty.
        pull(screen.findViewById(R.id.file_pulltorefreshScrollView), false);
        row(files, "采购合同");
        pull(screen.findViewById(R.id.file_pulltorefreshScrollView), true);
        idleUntil(() -> "没有更多数据了！".equals(toast()), 5000);
        row("folders", "id", "902").put("updatetime", ""); // shown in the row that showed 合同's time
        row(folders, "合同").performClick();
        // The 已签署 row reuses a view that showed 合同, and with an empty updatetime it must not keep
        // the old update text.
        assertFalse(texts(row(folders, "已签署")).contains("更新"));
        // Inside 合同, the root's files are no longer listed.
        assertFalse(texts(files).contains("法律意见书") || texts(files).contains("采购合同"));
        // Back inside a folder returns to its parent; back at the root finishes the screen.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        row(files, "法律意见书");
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void opensDocumentsInTheViewerAndPicturesInTheImageViewer() throws Exception {
        // Edited before open(), so the first load already carries the new URL, which the viewer
        // Intent must pass on unchanged.
        row("files", "id", "911").put("fileUrl", "/upload/file/ruling.txt");
        open();
        row(files, "法律意见书").performClick();
        Intent doc = started(FileDetailNewActivity.class);
        assertEquals("911", doc.getStringExtra("id"));
        assertEquals("/upload/file/ruling.txt", doc.getStringExtra("fileUrl"));
        row(files, "营业执照").performClick();
        // Pictures go to BigImageActivity inside a json extra that names the image.
        assertTrue(started(BigImageActivity.class).getStringExtra("json").contains("license.png"));
    }

    @Test
    public void createsAFolderHereUnlessTheNameIsEmptyOrTaken() throws Exception {
        open();
        row(folders, "合同").performClick();
        row(folders, "已签署");
        screen.findViewById(R.id.work_file_add).performClick();
        // An empty name is rejected with a toast at once.
        name("");
        assertEquals("文件名不可为空", toast());
        name("已签署");
        // A name already used in this folder brings a toast after a wait, so the check is not
        // immediate.
        idleUntil(() -> "该文件夹已存在".equals(toast()), 5000);
        Dialog dialog = name("待签署");
        row(folders, "待签署");
        assertFalse(dialog.isShowing());
        // The new folder's preid is 901, the folder that was open when it was created.
        assertEquals("901", row("folders", "className", "待签署").get("preid"));
    }

    @Test
    public void withoutACustomerCreatesAFolderAndMovesAFile() throws Exception {
        loginAs("13800000001");
        // Clearing file 911's circleid makes it match the list opened without a customer.
        row("files", "id", "911").put("circleid", "");
        open(new Intent(app(), FileManageActivity.class).putExtra("type", "10"));
        screen.findViewById(R.id.work_file_add).performClick();
        name("草稿");
        row(folders, "草稿");
        row(files, "法律意见书").findViewById(R.id.work_img_more).performClick();
        pick("移动");
        // Without a customer, the move picker gets an empty circleid.
        assertEquals("", started(FileMoveActivity.class).getStringExtra("circleid"));
    }

    @Test
    public void renamesAFolderAndAFile() throws Exception {
        open();
        row(folders, "合同").findViewById(R.id.work_img_more).performClick();
        pick("重命名");
        // The same name dialog serves renaming and shows 重命名 in its window.
        assertTrue(texts(name("合同文本").getWindow().getDecorView()).contains("重命名"));
        row(folders, "合同文本");
        row(files, "法律意见书").findViewById(R.id.work_img_more).performClick();
        pick("重命名");
        name("法律意见书定稿");
        row(files, "法律意见书定稿");
        // The server row, not just the list, holds the new name.
        assertEquals("法律意见书定稿", row("files", "id", "911").get("fileName"));
    }

    @Test
    public void deletesAFileAndAFolderWithWhatIsInIt() throws Exception {
        open();
        row(files, "法律意见书").findViewById(R.id.work_img_more).performClick();
        pick("删除");
        idleUntil(() -> !texts(files).contains("法律意见书"), 5000);
        row(folders, "合同").findViewById(R.id.work_img_more).performClick();
        pick("删除");
        idleUntil(() -> !texts(folders).contains("合同"), 5000);
        // Folder 902 lies inside 合同 and is removed with it.
        assertNull(row("folders", "id", "902"));
    }

    @Test
    public void aFailedRequestsRetryShowsTheFolderAgain() throws Exception {
        open();
        View list = screen.findViewById(R.id.file_pulltorefreshScrollView);
        ViewGroup parent = (ViewGroup) list.getParent();
        // The error view takes the list's place at this same index in the parent.
        int at = parent.indexOfChild(list);
        // Refusing netdisc.del makes the delete fail, which swaps the list for the retry view.
        StubServer.refuse("netdisc.del");
        row(files, "法律意见书").findViewById(R.id.work_img_more).performClick();
        pick("删除");
        idleUntil(() -> !list.isShown(), 5000);
        assertTrue(texts(parent.getChildAt(at)).contains("网络异常，点击重试"));
        // Tapping the retry view reloads the folder and puts the list back.
        parent.getChildAt(at).performClick();
        idleUntil(list::isShown, 5000);
        row(files, "法律意见书");
    }

    @Test
    public void moveOpensTheFolderPickerAndReloadsThisFolderAfter() throws Exception {
        open();
        row(folders, "合同").performClick();
        row(files, "采购合同").findViewById(R.id.work_img_more).performClick();
        pick("移动");
        Intent move = started(FileMoveActivity.class);
        assertEquals("2", move.getStringExtra("fileType"));
        FileMoveActivity picker = start(FileMoveActivity.class, move);
        row(picker.findViewById(R.id.work_folder_list), "合同").performClick();
        row(picker.findViewById(R.id.work_folder_list), "已签署").performClick();
        // Opening 已签署, which has no subfolders, empties the picker's folder list; submit then
        // moves the file there.
        idleUntil(() -> ((RecyclerView) picker.findViewById(R.id.work_folder_list)).getChildCount() == 0, 5000);
        picker.findViewById(R.id.file_move_submit).performClick();
        idleUntil(picker::isFinishing, 5000);
        // The picker's result code and Intent are handed back to the screen as its activity
        // result, which triggers the reload.
        shadowOf(screen).receiveResult(move, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idleUntil(() -> !texts(files).contains("采购合同"), 5000);
        row(folders, "已签署");
        // File 912 now sits in folder 902, 已签署.
        assertEquals("902", row("files", "id", "912").get("classid"));
    }

    @Test
    public void searchFindsFilesInEveryFolder() throws Exception {
        open();
        row(files, "法律意见书");
        screen.findViewById(R.id.et_searchKeyword).performClick();
        // The search screen's result carries the keyword; the screen then lists matches from every
        // folder, not just the open one.
        shadowOf(screen).receiveResult(started(HistorySearchActivity.class), 0x120, new Intent().putExtra("searchkeyword", "采购"));
        row(files, "采购合同");
        assertFalse(texts(files).contains("法律意见书"));
    }
}
