package com.zalbero.qilv.activity.circle;

import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalbero.qilv.activity.circle.adapter.MultiDelegateAdapter;
import com.zalbero.qilv.activity.circle.bean.DynamicDetailsBean;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.lang.reflect.Field;
import java.util.Map;

import stubserver.StubServer;

/** What the dynamics tests share: the texts a screen shows, a pull on its list, the popup it opened, a server row. */
public abstract class DynamicTestBase extends PublishTestBase {

    /** Every shown text under root, one per line. */
    protected static String shown(View root) {
        if (root.getVisibility() != View.VISIBLE) return "";
        StringBuilder out = new StringBuilder(root instanceof TextView ? ((TextView) root).getText() + "\n" : "");
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) out.append(shown(((ViewGroup) root).getChildAt(i)));
        return out.toString();
    }

    /** Waits until root shows text. */
    protected static void waitFor(View root, String text) throws InterruptedException {
        idleUntil(() -> shown(root).contains(text), 15000);
    }

    /** A pull on a list: down (refresh) or up (more); the widget hands a finger's release to the screen's listener. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected static void pull(PullToRefreshBase list, boolean up) throws Exception {
        Field two = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2"), one = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
        two.setAccessible(true);
        one.setAccessible(true);
        PullToRefreshBase.OnRefreshListener2 listener = (PullToRefreshBase.OnRefreshListener2) two.get(list);
        if (listener == null) ((PullToRefreshBase.OnRefreshListener) one.get(list)).onRefresh(list);
        else if (up) listener.onPullUpToRefresh(list);
        else listener.onPullDownToRefresh(list);
    }

    /** Row i of a list, scrolled into view. */
    protected static View item(RecyclerView list, int i) throws InterruptedException {
        list.scrollToPosition(i);
        return row(list, i);
    }

    /** Where a list of dynamics holds the one with this text (-1: nowhere). */
    protected static int index(RecyclerView list, String content) {
        int i = 0;
        for (DynamicDetailsBean d : ((MultiDelegateAdapter) list.getAdapter()).getData()) if (content.equals(d.getContent())) return i; else i++;
        return -1;
    }

    protected static boolean lists(RecyclerView list, String content) {
        return index(list, content) >= 0;
    }

    /** The content of the popup the screen opened last, once it shows. */
    protected static View popup() throws InterruptedException {
        idleUntil(() -> shadowOf(app()).getLatestPopupWindow() != null && shadowOf(app()).getLatestPopupWindow().isShowing(), 5000);
        return shadowOf(app()).getLatestPopupWindow().getContentView();
    }

    protected static PopupWindow latestPopup() {
        return shadowOf(app()).getLatestPopupWindow();
    }

    /** The first row of a server table whose fields hold these values (key, value, key, value, ...). */
    protected static Map<String, Object> row(String table, String... kv) {
        for (Map<String, Object> r : StubServer.rows(table)) {
            boolean all = true;
            for (int i = 0; i < kv.length; i += 2) all &= kv[i + 1].equals(String.valueOf(r.get(kv[i])));
            if (all) return r;
        }
        return null;
    }
}
