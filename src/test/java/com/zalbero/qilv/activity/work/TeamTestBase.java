package com.zalbero.qilv.activity.work;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalbero.qilv.AppTestBase;

import org.robolectric.annotation.Config;

import java.util.Map;

/** What the team screens' tests look for: list rows by the text they show, started screens, member rows on the server. */
@Config(qualifiers = "h1600dp") // tall enough for every row of a list
abstract class TeamTestBase extends AppTestBase {

    static boolean shows(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return false;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return true;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Waits until the list shows a row with text, and returns the row. */
    static View row(RecyclerView list, String text) throws InterruptedException {
        View[] row = new View[1];
        idleUntil(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (shows(list.getChildAt(i), text)) row[0] = list.getChildAt(i);
            }
            return row[0] != null;
        }, 5000);
        return row[0];
    }

    /** The server's members row with that utid. */
    static Map<String, Object> member(String utid) {
        return row("members", "utid", utid);
    }
}
