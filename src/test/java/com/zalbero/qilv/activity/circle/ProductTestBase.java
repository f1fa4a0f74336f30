package com.zalbero.qilv.activity.circle;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** What the product and circle-member tests add: waiting for a text on screen or in a dialog, tapping its list row, a server row. */
@Config(qualifiers = "h1600dp") // tall enough for every row of a list
public abstract class ProductTestBase extends PublishTestBase {

    /** Waits until the screen shows the text. */
    protected static TextView shown(Activity a, String text) throws InterruptedException {
        idleUntil(() -> find(a.getWindow().getDecorView(), text) != null, 5000);
        return find(a.getWindow().getDecorView(), text);
    }

    /** Waits until the latest dialog shows the text. */
    protected static TextView inDialog(String text) throws InterruptedException {
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null, 5000);
        return find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    /** Taps the list row (RecyclerView, ListView or ExpandableListView) that holds v, as a finger would. */
    protected static void tapRow(View v) {
        while (!(v.getParent() instanceof RecyclerView || v.getParent() instanceof AbsListView)) v = (View) v.getParent();
        if (v.getParent() instanceof AbsListView) {
            AbsListView list = (AbsListView) v.getParent();
            int position = list.getPositionForView(v);
            list.performItemClick(v, position, list.getItemIdAtPosition(position));
        } else {
            v.performClick();
        }
    }
}
