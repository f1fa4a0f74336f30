package com.zalbero.qilv.activity.circle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.like.LikeButton;
import com.zalbero.qilv.AppTestBase;
import com.zalbero.qilv.activity.circle.adapter.MultiDelegateAdapter;
import com.zalbero.qilv.activity.circle.bean.DynamicDetailsBean;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;

/** What the dynamics tests share: the texts a screen shows, its rows and popups, the next screen, a server row. */
public abstract class DynamicTestBase extends AppTestBase {

    /** Seeded dynamics: 9103 by 李律师 (three pictures, a link to share), 9102 by 张律师 (one picture). */
    protected static final String CASE = "分享一个合同纠纷的办案心得：证据保全要趁早。", CLOSED = "今天顺利结案，感谢团队的配合。";

    /** Every shown text under root, one per line. */
    protected static String shown(View root) {
        if (root.getVisibility() != View.VISIBLE) return "";
        StringBuilder out = new StringBuilder(root instanceof TextView ? ((TextView) root).getText() + "\n" : "");
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) out.append(shown(((ViewGroup) root).getChildAt(i)));
        return out.toString();
    }

    protected static void waitFor(View root, String text) throws InterruptedException {
        idleUntil(() -> shown(root).contains(text), 15000);
    }

    /** Row i of a list, scrolled into view once it is there. */
    protected static View item(RecyclerView list, int i) throws InterruptedException {
        idleUntil(() -> {
            if (list.findViewHolderForAdapterPosition(i) != null) return true;
            list.scrollToPosition(i); // again each time: a layout pass under way can drop it
            return false;
        }, 15000);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** The row of a list of dynamics holding this text, once it is there. */
    protected static View item(RecyclerView list, String content) throws InterruptedException {
        idleUntil(() -> index(list, content) >= 0, 15000);
        return item(list, index(list, content));
    }

    /** Where a list of dynamics holds the one with this text (-1: nowhere). */
    protected static int index(RecyclerView list, String content) {
        int i = 0;
        for (DynamicDetailsBean d : ((MultiDelegateAdapter) list.getAdapter()).getData()) if (content.equals(d.getContent())) return i; else i++;
        return -1;
    }

    /** The content of the popup the screen opened last, once it shows. */
    protected static View popup() throws InterruptedException {
        idleUntil(() -> shadowOf(app()).getLatestPopupWindow() != null && shadowOf(app()).getLatestPopupWindow().isShowing(), 5000);
        return shadowOf(app()).getLatestPopupWindow().getContentView();
    }

    /** Runs the screen the app started next, as Android would. */
    protected static <T extends Activity> T next(Class<T> screen) throws InterruptedException {
        return Robolectric.buildActivity(screen, nextStarted(5000)).setup().get();
    }

    /** Hands a finished screen's result back to the screen that started it. */
    protected static void handBack(Activity caller, Activity done) {
        shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    /** Whether a LikeButton shows the heart filled (the stand-in keeps it in a field). */
    protected static boolean liked(View button) {
        try {
            Field liked = LikeButton.class.getDeclaredField("liked");
            liked.setAccessible(true);
            return liked.getBoolean(button);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
