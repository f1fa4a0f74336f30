package com.zalbero.qilv.activity.work;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalbero.qilv.AppTestBase;

import org.robolectric.annotation.Config;

import java.util.Map;

import stubserver.StubServer;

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

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The next screen the app starts, checked to be screen. */
    static Intent started(Class<?> screen) throws InterruptedException {
        Intent intent = nextStarted(5000);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The server's members row with that utid. */
    static Map<String, Object> member(String utid) {
        for (Map<String, Object> m : StubServer.rows("members")) {
            if (utid.equals(m.get("utid"))) return m;
        }
        return null;
    }
}
