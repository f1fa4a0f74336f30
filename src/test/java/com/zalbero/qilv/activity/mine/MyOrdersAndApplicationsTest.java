/*
 * Starts the orders and applications screens without logging in and checks their fixed local
 * lists. It expects ten order rows on both the first and the third tab, and five application rows.
 */
package com.zalbero.qilv.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalbero.qilv.R;

import org.junit.Test;

/** My orders (notes J46, core J34) and my applications (J41): local placeholder lists, no backend. */
public class MyOrdersAndApplicationsTest extends MineTestBase {

    @Test
    public void ordersShowOnEachTab() throws Exception {
        MyOrderBuyActivity orders = start(MyOrderBuyActivity.class, null);
        assertEquals("我订购的", text(orders, R.id.ease_title_title));
        TabLayout tabs = orders.findViewById(R.id.tab_order_buy);
        assertEquals("未处理", tabs.getTabAt(2).getText().toString());
        View frame = orders.findViewById(R.id.frame_order_buy);
        // For tabs 0 and 2 the test waits for an order row, then walks up its parents to the
        // enclosing RecyclerView and counts its items, because the frame holds the tab's content
        // without a known list id.
        for (int tab : new int[]{0, 2}) {
            tabs.getTabAt(tab).select();
            idleUntil(() -> find(frame, "服务订单") != null, 5000);
            View shown = find(frame, "服务订单");
            while (!(shown instanceof RecyclerView)) shown = (View) shown.getParent();
            assertEquals(10, ((RecyclerView) shown).getAdapter().getItemCount());
        }
    }

    @Test
    public void applicationsShowTheirRows() throws Exception {
        MineMyApplyActivity apply = start(MineMyApplyActivity.class, null);
        assertEquals("我报名的", text(apply, R.id.ease_title_title));
        RecyclerView list = view(apply, R.id.my_apply_rv);
        assertNotNull(row(list, "活动报名"));
        assertEquals(5, list.getAdapter().getItemCount());
    }
}
