/*
 * Checks the collection list two ways. MyCollectActivity rows open the file detail with the file's
 * id, URL and a collected flag of "1". CollectNewsFragment, hosted alone in a plain
 * FragmentActivity, passes the id as dataid plus the file name. The fragment tests add the
 * fragment to android.R.id.content with commitNow, so it is attached before the list is looked up.
 */
package com.zalbero.qilv.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.work.FileDetailNewActivity;
import com.zalbero.qilv.fragment.mine.CollectNewsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** My collection (notes J42, core J35): the collected files, in the screen and in CollectNewsFragment. */
public class MyCollectActivityTest extends MineTestBase {

    /**
     * Title of the collected file in the stub data, used by every test that opens a row.
     */
    private static final String FILE = "股权转让协议范本";

    @Test
    public void listsMyCollectedFilesAndOpensOne() throws Exception {
        loginAs("13800000001");
        MyCollectActivity collect = start(MyCollectActivity.class, null);
        RecyclerView list = view(collect, R.id.fresh_fragment_recyclerview);
        row(list, FILE).performClick();
        Intent it = nextStarted(5000);
        assertEquals(FileDetailNewActivity.class.getName(), it.getComponent().getClassName());
        assertEquals("501", it.getStringExtra("id"));
        assertEquals("/upload/file/equity.docx", it.getStringExtra("fileUrl"));
        assertEquals("1", it.getStringExtra("iscollect"));
        assertNull(find(list, "新公司法施行要点")); // collected, but not a file
    }

    @Test
    public void showsEmptyWithoutCollections() throws Exception {
        // This account has no collections, so the empty-state text is searched across the whole
        // window.
        loginAs("13800000003");
        MyCollectActivity collect = start(MyCollectActivity.class, null);
        idleUntil(() -> find(collect.getWindow().getDecorView(), "暂无数据") != null, 5000);
    }

    @Test
    public void collectFragmentListsTheCollectedKind() throws Exception {
        loginAs("13800000002");
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CollectNewsFragment("files")).commitNow();
        idleUntil(() -> requestsAnswered(), 5000);
        // After recreate, the list read below belongs to the fragment the system rebuilt, not the
        // instance constructed above, so the row check passes only if the rebuilt fragment still
        // lists files.
        host.recreate(); // the system makes the fragment again, as after a rotation
        RecyclerView list = view(host.get(), R.id.order_buy_lv);
        row(list, FILE).performClick();
        Intent it = nextStarted(5000);
        assertEquals(FileDetailNewActivity.class.getName(), it.getComponent().getClassName());
        assertEquals("501", it.getStringExtra("dataid"));
        assertEquals(FILE, it.getStringExtra("fileName"));
    }

    @Test
    public void collectFragmentTakesRowsOfAnyOtherKind() throws Exception {
        loginAs("13800000001");
        FragmentActivity host = start(FragmentActivity.class, null);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CollectNewsFragment("news")).commitNow();
        RecyclerView list = view(host, R.id.order_buy_lv);
        // With the "news" kind the list must end with exactly one item, and isLayoutRequested
        // false means that item has gone through a layout pass.
        idleUntil(() -> list.getAdapter().getItemCount() == 1 && !list.isLayoutRequested(), 5000); // laid out
    }
}
