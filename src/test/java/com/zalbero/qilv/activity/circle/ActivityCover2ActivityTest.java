/*
 * Drives the cover-picture screen against the stub server. Each test logs a seeded user in, opens
 * the screen with its extras and the search word "法律", selects a tab, and waits until that tab's
 * list holds an expected row count. Three paths are checked. The first runs a web search with no
 * match, then one with a hit, crops the hit and returns the cropped file. The second, in address
 * mode, returns a tapped picture's path. The third multi-picks library pictures, unticks one in
 * the preview and confirms the rest.
 */
package com.zalbero.qilv.activity.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.activity.ActivityCover2Activity;
import com.zalbero.qilv.activity.circle.activity.PhotoActivity;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;

import java.io.File;

/**
 * 添加封面图 (circle-activity A1-A4, circle-adapter-fragment 1.B): nothing starts it, so its manifest entry does with
 * the extras it reads. 网络搜图 is answered by the server's own pictures.
 */
public class ActivityCover2ActivityTest extends PublishTestBase {

    private ActivityCover2Activity cover;

    /**
     * Tab 0 is the web search list and any other tab the library list; the wait ends only at
     * exactly rows items, since the tab fills after its request answers.
     */
    private RecyclerView open(Intent extras, int page, int rows) throws Exception {
        loginAs("13800000001");
        cover = start(ActivityCover2Activity.class, extras.setClass(app(), ActivityCover2Activity.class).putExtra("search", "法律"));
        ((TabLayout) cover.findViewById(R.id.activity_cover_ll_tl)).getTabAt(page).select();
        int id = page == 0 ? R.id.fragment_baidu_image_rv : R.id.fragment_recommend_image_rv;
        idleUntil(() -> cover.findViewById(id) != null && ((RecyclerView) cover.findViewById(id)).getAdapter().getItemCount() == rows, 10000);
        return cover.findViewById(id);
    }

    /**
     * Typing alone does not search; the search runs when the view with id
     * fragment_baidu_image_tv_cancel is tapped.
     */
    private void search(String word) {
        ((EditText) cover.findViewById(R.id.fragment_baidu_image_et)).setText(word);
        cover.findViewById(R.id.fragment_baidu_image_tv_cancel).performClick();
    }

    /**
     * A row that is not bound counts as not matching, so callers keep waiting until it is laid
     * out.
     */
    private static boolean ticked(RecyclerView list, int i, boolean ticked) {
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
        return row != null && ticked == (row.itemView.findViewById(R.id.item_image_grid_iv_check).getVisibility() == View.VISIBLE);
    }

    @Test
    public void searchesTheWebAndCropsThePictureAsTheCover() throws Exception {
        // The opening search word yields two web pictures.
        RecyclerView found = open(new Intent(), 0, 2);
        search("无此图");
        // A word with no match makes the empty view "暂无数据" appear.
        idleUntil(() -> find(cover.getWindow().getDecorView(), "暂无数据") != null, 10000);
        search("合同");
        // isShown is checked as well, because the empty view took the list's place and the list
        // must be back on screen before its row is tapped.
        idleUntil(() -> found.getAdapter().getItemCount() == 1 && found.isShown(), 10000);
        row(found, 0).performClick();
        CropImageActivity crop = next(CropImageActivity.class);
        find(crop.getWindow().getDecorView(), "确定").performClick();
        handBack(cover, crop);
        assertTrue(cover.isFinishing());
        // The screen finishes with code 8 and an IMG_CODE path to a cropped file that is not
        // empty.
        assertEquals(8, shadowOf(cover).getResultCode());
        assertTrue(new File(shadowOf(cover).getResultIntent().getStringExtra("IMG_CODE")).length() > 0);
    }

    @Test
    public void returnsATappedPicturesAddressInAddressMode() throws Exception {
        // Width and height of -2 put the screen in address mode, where a tap returns at once
        // without cropping.
        RecyclerView found = open(new Intent().putExtra("width", -2).putExtra("height", -2), 0, 2);
        row(found, 1).performClick();
        assertTrue(cover.isFinishing());
        assertEquals(123, shadowOf(cover).getResultCode());
        // The second web result maps to picture 3 on the server.
        assertTrue(shadowOf(cover).getResultIntent().getStringExtra("path").endsWith("/static/upload/thumb/3.png"));
    }

    @Test
    public void picksLibraryPicturesPreviewsAndConfirmsThem() throws Exception {
        // isSingle false allows several ticks; the library holds three pictures.
        RecyclerView library = open(new Intent().putExtra("isSingle", false), 1, 3);
        cover.findViewById(R.id.ease_title_right_text).performClick();
        // Confirming with nothing ticked only shows a toast and opens nothing.
        assertEquals("请先选择图片", toast());
        row(library, 0).performClick();
        row(library, 1).performClick();
        idleUntil(() -> ticked(library, 0, true) && ticked(library, 1, true), 5000);
        cover.findViewById(R.id.ease_title_right_text).performClick();
        PhotoActivity preview = next(PhotoActivity.class);
        // The preview's title action unticks the picture it shows, which is row 0; going back
        // hands that change to the list.
        preview.findViewById(R.id.ease_title_right_text).performClick();
        preview.onBackPressed();
        handBack(cover, preview);
        idleUntil(() -> ticked(library, 0, false) && ticked(library, 1, true), 5000);
        cover.findViewById(R.id.activity_cover2_btn).performClick();
        Intent picked = shadowOf(cover).getResultIntent();
        assertEquals(8, shadowOf(cover).getResultCode());
        assertEquals(1, picked.getStringArrayListExtra("list").size());
        assertTrue(picked.getStringArrayListExtra("list").get(0).endsWith("/upload/thumb/2.png"));
        // One width entry is returned per picked picture, matching the single remaining path.
        assertEquals(1, picked.getIntegerArrayListExtra("width").size());
    }
}
