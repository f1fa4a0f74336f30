/*
 * Covers two template screens backed by the server. For ContractActivity, contracts logs in,
 * starts the screen and waits for a known template in the right list. tapLeft finds a category row
 * of the ExpandableListView by its text and clicks it, and searching goes through the result of
 * HistorySearchActivity. For WenDangKuActivity, library waits for the top folders and for every
 * request; the tests then go down, come back up with KEYCODE_BACK, pull to refresh, search and
 * clear. Several tests edit server rows before starting a screen, and two refuse API methods to
 * check the error toast and that CustomProgress closes.
 */
package com.zalbero.qilv.activity.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.common.HistorySearchActivity;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.view.CustomProgress;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

import stubserver.StubServer;

/** 文档范本 (ContractActivity: categories beside templates) and 合同范本 (WenDangKuActivity: a folder tree). */
public class TemplateTest extends FileTestBase {

    /**
     * These are set only by contracts() or library(), so a test must call one of them before using
     * these fields; JUnit makes a fresh instance for each test.
     */
    private RecyclerView right, folders, files;

    private ContractActivity contracts() throws Exception {
        loginAs("13800000001");
        ContractActivity screen = start(ContractActivity.class, null);
        right = screen.findViewById(R.id.rv_right);
        // Seeing a row of the first category means the first load has finished before the test
        // acts.
        row(right, "设备买卖合同范本");
        return screen;
    }

    private WenDangKuActivity library() throws Exception {
        loginAs("13800000001");
        WenDangKuActivity screen = start(WenDangKuActivity.class, new Intent());
        folders = screen.findViewById(R.id.contract_temp_folder_recycler);
        files = screen.findViewById(R.id.contract_temp_file_recycler);
        row(folders, "劳动人事");
        idleUntil(() -> requestsAnswered(), 5000); // the first category's files too
        return screen;
    }

    /** Taps the category or subcategory named so, once shown. */
    private static void tapLeft(ExpandableListView left, String name) throws InterruptedException {
        View[] v = new View[1];
        idleUntil(() -> {
            // A row matches when its text is the name followed by a newline. For example, a row
            // reading 合同协议 then a newline does not start with 合同 then a newline, so similar
            // prefixes are not confused.
            for (int i = 0; i < left.getChildCount(); i++) if (texts(left.getChildAt(i)).startsWith(name + "\n")) v[0] = left.getChildAt(i);
            return v[0] != null;
        }, 5000);
        // getPositionForView gives the flat position of the found row, which performItemClick
        // takes for group and child rows alike.
        left.performItemClick(v[0], left.getPositionForView(v[0]), 0);
    }

    @Test
    public void templatesOfTheFirstCategoryThenOfTheOneTapped() throws Exception {
        ExpandableListView left = contracts().findViewById(R.id.expand_left);
        assertTrue(texts(right).contains("货物买卖合同范本\n买卖\n"));
        // The category load must leave the server's mtime in the shared preferences.
        assertEquals(1732450000, MyApplication.getInstance().getBaseSharePreference().readMtime());
        tapLeft(left, "劳动人事");
        row(right, "劳动合同范本");
        tapLeft(left, "合同协议");
        // The requests from the 合同协议 tap are let finish before its child is tapped, so the list
        // checked next reflects 租赁合同 alone.
        idleUntil(() -> requestsAnswered(), 5000);
        tapLeft(left, "租赁合同");
        row(right, "房屋租赁合同范本");
        // The earlier category's templates must be replaced, not appended.
        assertFalse(texts(right).contains("劳动合同范本"));
    }

    @Test
    public void searchesAndOpensATemplate() throws Exception {
        ContractActivity screen = contracts();
        assertTrue(texts(screen.findViewById(R.id.title_bar)).contains("搜索"));
        screen.findViewById(R.id.ease_title_right_layout).performClick();
        // Delivers the search screen's result, with the keyword 租赁, as if that screen had
        // returned; the intent from started(...) identifies the request.
        shadowOf(screen).receiveResult(started(HistorySearchActivity.class), 0x120, new Intent().putExtra("searchkeyword", "租赁"));
        row(right, "房屋租赁合同范本").performClick();
        assertFalse(texts(right).contains("设备买卖合同范本"));
        Intent open = started(FileDetailNewActivity.class);
        // id, file URL and iscollect are joined by spaces and checked in one assertion.
        assertEquals("803 /upload/template/lease.docx 0", open.getStringExtra("id") + " " + open.getStringExtra("fileUrl") + " " + open.getStringExtra("iscollect"));
    }

    @Test
    public void eachTemplateShowsItsOwnTagsEachOnAColour() throws Exception {
        // Template 802 gets three tags and 803 gets none before the screen starts, so the first
        // load already carries them.
        row("templates", "dataid", "802").put("tags", Arrays.asList("买卖", "常用", "货物"));
        row("templates", "dataid", "803").put("tags", new ArrayList<>());
        ContractActivity screen = contracts();
        ViewGroup tags = row(right, "货物买卖合同范本").findViewById(R.id.tag_lv);
        // The tags are awaited until there are three. A background on the third one shows that
        // colours are given beyond the first tags.
        idleUntil(() -> tags.getChildCount() == 3, 5000);
        assertNotNull(tags.getChildAt(2).getBackground());
        screen.findViewById(R.id.ease_title_right_layout).performClick();
        shadowOf(screen).receiveResult(started(HistorySearchActivity.class), 0x120, new Intent().putExtra("searchkeyword", "租赁"));
        row(right, "房屋租赁合同范本");
        // After the search only 803 remains, and with no tags its row's text is only its title and
        // a newline.
        idleUntil(() -> right.getChildCount() == 1, 5000);
        assertEquals("房屋租赁合同范本\n", texts(right));
    }

    @Test
    public void failedCategoriesSaySoAndStopLoading() throws Exception {
        loginAs("13800000001");
        // With publics.linkageAll refused, the category request fails; the screen must toast and
        // leave no CustomProgress showing.
        StubServer.refuse("publics.linkageAll");
        start(ContractActivity.class, null);
        idleUntil(() -> "网络异常，请稍后重试".equals(toast()), 5000);
        assertFalse(CustomProgress.dialogIshowing());
    }

    @Test
    public void templatesNeedASignedInUser() throws Exception {
        // There is no loginAs here, so the screen is started with no signed-in user and must
        // report it.
        start(ContractActivity.class, null);
        idleUntil(() -> "登录已失效，请重新登录".equals(toast()), 5000);
    }

    @Test
    public void libraryGoesDownTheTreeAndBackUp() throws Exception {
        WenDangKuActivity screen = library();
        row(folders, "合同协议").performClick();
        row(folders, "租赁合同");
        idleUntil(() -> requestsAnswered(), 5000); // its files too, which would clear the next folder's
        row(folders, "买卖合同").performClick();
        row(files, "货物买卖合同范本");
        // 买卖合同 shows its files and the folder list empties.
        idleUntil(() -> folders.getChildCount() == 0, 5000);
        // A back key goes up one level: the folders of 合同协议 return, its name shows in the title
        // bar, and the file list is emptied.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        row(folders, "租赁合同");
        assertTrue(texts(screen.findViewById(R.id.title_bar)).contains("合同协议"));
        assertEquals(0, files.getAdapter().getItemCount());
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        row(folders, "劳动人事");
        // At the top level a back key finishes the screen.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void libraryGoesBackUpFromAFolderWithSubfolders() throws Exception {
        row("linkages", "linkageid", "3521").put("parentid", "3511"); // 劳动合同 under 买卖合同: three levels
        WenDangKuActivity screen = library();
        row(folders, "合同协议").performClick();
        row(folders, "买卖合同").performClick();
        row(folders, "劳动合同");
        // Back from the third level must land on the children of 合同协议, not on the top.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        row(folders, "租赁合同");
    }

    @Test
    public void libraryPullReloadsTheFolderShown() throws Exception {
        WenDangKuActivity screen = library();
        row(folders, "合同协议").performClick();
        row(folders, "租赁合同");
        // The row is renamed after the first load, so 房屋租赁 can appear only through the request the
        // pull makes.
        row("linkages", "linkageid", "3512").put("name", "房屋租赁");
        pull(screen.findViewById(R.id.contract_temp_refresh), false);
        row(folders, "房屋租赁");
    }

    @Test
    public void libraryRequestsThatFailCloseTheLoadingDialogAndSaySo() throws Exception {
        loginAs("13800000001");
        StubServer.refuse("publics.linkage");
        StubServer.refuse("files.getList");
        start(WenDangKuActivity.class, new Intent());
        idleUntil(() -> "网络不给力".equals(toast()), 5000);
        assertFalse(CustomProgress.dialogIshowing());
    }

    @Test
    public void librarySearchesFilesOpensOneAndClears() throws Exception {
        // 804 gets a file URL so that opening it can be checked below.
        row("templates", "dataid", "804").put("fileurl", "/upload/template/hiring.docx");
        WenDangKuActivity screen = library();
        EditText search = screen.findViewById(R.id.contract_temp_edit);
        // A query of two spaces runs no search: the folder adapter still holds its 2 items.
        search.setText("  ");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(2, folders.getAdapter().getItemCount());
        search.setText("劳动");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        row(files, "劳动合同范本").performClick();
        // While search results show, the folder adapter is empty.
        assertEquals(0, folders.getAdapter().getItemCount());
        assertEquals("/upload/template/hiring.docx", started(FileDetailNewActivity.class).getStringExtra("fileUrl"));
        // Cancel brings back the top folders and empties the search field.
        screen.findViewById(R.id.contract_temp_cancel).performClick();
        row(folders, "合同协议");
        assertEquals("", search.getText().toString());
    }
}
