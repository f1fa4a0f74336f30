package com.zalbero.qilv.activity.work;

import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Map;

import stubserver.StubServer;

/** For the task, customer and performance tests: views by class or text, tabs, tasks on the server. */
abstract class TaskTestBase extends TeamTestBase {

    /** The first view under root that is a what (a Class) or shows the text what (a String), or null. */
    static View find(View root, Object what) {
        if (what instanceof Class ? ((Class<?>) what).isInstance(root) : root instanceof TextView && what.equals(((TextView) root).getText().toString())) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View v = find(((ViewGroup) root).getChildAt(i), what);
            if (v != null) return v;
        }
        return null;
    }

    /** The texts of the views ids under v, joined by spaces. */
    static String texts(View v, int... ids) {
        StringBuilder sb = new StringBuilder();
        for (int id : ids) sb.append(' ').append(text(v, id));
        return sb.substring(1);
    }

    /** Waits until root holds the view id (a list is out of the tree while its loading view shows) and returns it. */
    static <T extends View> T await(View root, int id) throws InterruptedException {
        idleUntil(() -> root.findViewById(id) != null, 5000);
        return root.findViewById(id);
    }

    /** The row of list now showing text (no waiting), or null. */
    static View shown(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) if (shows(list.getChildAt(i), text)) return list.getChildAt(i);
        return null;
    }

    /** Selects tab i of the TabLayout id and returns the view of the screen's fragment i once it shows. */
    static View tab(FragmentActivity a, int id, int i) throws InterruptedException {
        ((TabLayout) a.findViewById(id)).getTabAt(i).select();
        idleUntil(() -> a.getSupportFragmentManager().getFragments().get(i).isVisible(), 5000);
        return a.getSupportFragmentManager().getFragments().get(i).getView();
    }

    /** The server's dynamics row with a title (extData.title) or id. */
    static Map<String, Object> task(String titleOrId) {
        for (Map<String, Object> d : StubServer.rows("dynamics")) {
            if (titleOrId.equals(d.get("dynamicid")) || d.get("extData") != null && titleOrId.equals(((Map<?, ?>) d.get("extData")).get("title"))) return d;
        }
        return null;
    }
}
