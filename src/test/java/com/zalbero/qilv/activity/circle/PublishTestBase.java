package com.zalbero.qilv.activity.circle;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalbero.qilv.AppTestBase;
import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.activity.TestPicActivity;
import com.zalbero.qilv.activity.circle.adapter.MultiDelegateAdapter;
import com.zalbero.qilv.activity.circle.bean.DynamicDetailsBean;
import com.zalbero.qilv.activity.circle.fragment.DynamicListFragment;
import com.zalbero.qilv.activity.circle.photo.ImageGridActivity;
import com.zalbero.qilv.activity.circle.photo.PImageGridActivity;
import com.zalbero.qilv.activity.main.MainActivity;

import org.robolectric.Robolectric;

import java.awt.image.BufferedImage;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import stubserver.StubServer;

/**
 * What the publishing tests share: pictures on the device (MediaStore, as AlbumHelper reads it), the
 * next screen the app started run and its result handed back, a row, a text on screen, a dynamic's "编辑".
 */
public abstract class PublishTestBase extends AppTestBase {

    /** n PNG pictures saved to the device's MediaStore (DCIM/Camera), and the storage permission granted. */
    protected static void pictures(int n) throws Exception {
        for (int i = 1; i <= n; i++) {
            ContentValues picture = new ContentValues();
            picture.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + i + ".png");
            picture.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/Camera/");
            picture.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            Uri uri = app().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picture);
            try (OutputStream out = app().getContentResolver().openOutputStream(uri)) {
                ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", out);
            }
        }
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Runs the screen the app started next, as Android would. */
    protected static <T extends Activity> T next(Class<T> screen) throws InterruptedException {
        return Robolectric.buildActivity(screen, nextStarted(5000)).setup().get();
    }

    /** Hands a finished screen's result back to the screen that started it. */
    protected static void handBack(Activity caller, Activity done) {
        shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    /** In the album screens the caller opened: the first album, then its first n pictures (single: a tap returns one). */
    protected static void pickPictures(Activity caller, boolean single, int n) throws InterruptedException {
        TestPicActivity albums = next(TestPicActivity.class);
        row((RecyclerView) albums.findViewById(R.id.activity_image_bucket_rv), 0).findViewById(R.id.item_image_bucket_ll).performClick();
        Activity grid = single ? next(PImageGridActivity.class) : next(ImageGridActivity.class);
        RecyclerView pictures = view(grid, R.id.activity_image_grid_rv);
        for (int i = 0; i < n; i++) row(pictures, i).performClick();
        if (!single) grid.findViewById(R.id.ease_title_right_text).performClick();
        handBack(albums, grid);
        handBack(caller, albums);
    }

    /** Row i of a list, once it is shown. */
    protected static View row(RecyclerView list, int i) throws InterruptedException {
        idleUntil(() -> list.findViewHolderForAdapterPosition(i) != null, 5000);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** The shown view whose text is text, or null. */
    protected static TextView find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The server's dynamics row with this id. */
    protected static Map<String, Object> dynamic(String dynamicid) {
        for (Map<String, Object> d : StubServer.rows("dynamics")) if (dynamicid.equals(d.get("dynamicid"))) return d;
        return null;
    }

    /** The home tab's "动态" list that edit() opened last. */
    protected static RecyclerView dynamics;

    /** As phone: the home tab's "动态" page, the more menu of the dynamic with this text, "编辑"; the editor's Intent. */
    protected static Intent edit(String phone, String content) throws Exception {
        loginAs(phone);
        Fragment home = start(MainActivity.class, null).getSupportFragmentManager().getFragments().get(0);
        ((TabLayout) home.getView().findViewById(R.id.tab_home)).getTabAt(2).select();
        dynamics = null;
        idleUntil(() -> { // a loading view stands in for the list until the first answer
            for (Fragment f : home.getChildFragmentManager().getFragments()) if (f instanceof DynamicListFragment) dynamics = f.getView().findViewById(R.id.my_dynamic_recyclerview);
            return dynamics != null && dynamics.getAdapter().getItemCount() > 0;
        }, 20000);
        RecyclerView rows = dynamics;
        List<DynamicDetailsBean> data = ((MultiDelegateAdapter) rows.getAdapter()).getData();
        int i = 0;
        while (!content.equals(data.get(i).getContent())) i++;
        rows.scrollToPosition(i);
        row(rows, i).findViewById(R.id.item_dynamic_iv_more).performClick();
        idleUntil(() -> shadowOf(app()).getLatestPopupWindow() != null && shadowOf(app()).getLatestPopupWindow().isShowing(), 5000);
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.popup_operating_second).performClick();
        return nextStarted(5000);
    }
}
