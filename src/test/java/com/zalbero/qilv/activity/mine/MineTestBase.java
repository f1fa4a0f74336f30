package com.zalbero.qilv.activity.mine;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalbero.qilv.AppTestBase;

import java.time.Duration;

/** What the "me" screens' tests look for: a text on screen and the list row that shows a text. */
public abstract class MineTestBase extends AppTestBase {

    /** The shown TextView whose text is text, or null. */
    public static TextView find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (!(root instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Waits until the list shows a row with text, and returns that row. */
    public static View row(RecyclerView list, String text) throws InterruptedException {
        View[] row = new View[1];
        idleUntil(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (find(list.getChildAt(i), text) != null) return (row[0] = list.getChildAt(i)) != null;
            }
            return false;
        }, 5000);
        return row[0];
    }

    /** Lets the screen show what it was told: layout passes and row animations (a second of the clock). */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
