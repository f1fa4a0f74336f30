/*
 * Opens ChangeHeadActivity for consultation 201 and picks from a grid of the team's lawyers.
 * Confirming with nothing picked, or with the unregistered 吴实习, shows the same choose-a-lawyer
 * toast and keeps the screen open. Picking 王芳 shows its tick in its own cell. Confirming then
 * finishes the screen and changes task 201's liableLawyer on the stub server.
 */
package com.zalbero.qilv.activity.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalbero.qilv.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** 更换负责人 (J1-J2), as a consultation's menu opens it: its dynamicid; the team's registered lawyers only. */
public class ChangeHeadActivityTest extends TaskTestBase {

    @Test
    public void putsAnotherLawyerOfTheTeamInCharge() throws Exception {
        loginAs("13800000001");
        ChangeHeadActivity a = start(ChangeHeadActivity.class, new Intent().putExtra("dynamicid", "201"));
        RecyclerView grid = view(a, R.id.rv_change_head);
        // Reaching 李华 means the list has loaded before the empty pick is confirmed.
        row(grid, "李华");
        a.findViewById(R.id.btn_insure).performClick();
        idleUntil(() -> "请选择负责人".equals(toast()), 5000);
        ShadowToast.reset(); // the next answer is the same toast: wait for it, not for this one
        row(grid, "吴实习").performClick(); // not registered
        a.findViewById(R.id.btn_insure).performClick();
        idleUntil(() -> "请选择负责人".equals(toast()), 5000);
        assertFalse(a.isFinishing());

        row(grid, "王芳").performClick();
        // The tick can appear only after the grid rebinds, so the test waits for it to become
        // visible.
        idleUntil(() -> shown(grid, "王芳").findViewById(R.id.img_selected).getVisibility() == View.VISIBLE, 5000);
        // A true getGlobalVisibleRect means the tick's area is drawn on screen, not clipped out of
        // the cell.
        assertTrue(shown(grid, "王芳").findViewById(R.id.img_selected).getGlobalVisibleRect(new Rect())); // the tick shows in its cell
        assertTrue(shown(grid, "王芳").findViewById(R.id.tv_name).getGlobalVisibleRect(new Rect()));
        // Only the latest pick carries the tick; the earlier pick 吴实习 loses it.
        assertNotEquals(View.VISIBLE, shown(grid, "吴实习").findViewById(R.id.img_selected).getVisibility());
        a.findViewById(R.id.btn_insure).performClick();
        idleUntil(a::isFinishing, 5000);
        assertEquals("更换成功", toast());
        // The stored task now holds the chosen lawyer's id.
        assertEquals("3", task("201").get("liableLawyer"));
    }

    @Test
    public void confirmWithoutTheLawyersListAsksForOne() throws Exception {
        loginAs("13800000001");
        // Refusing circle.insideEmployees leaves the grid empty, so confirm has no lawyer to send.
        StubServer.refuse("circle.insideEmployees");
        ChangeHeadActivity a = start(ChangeHeadActivity.class, new Intent().putExtra("dynamicid", "201"));
        // Waiting for the refused request lets the click meet the failed-list state rather than a
        // load still pending.
        idleUntil(() -> requestsAnswered(), 5000);
        a.findViewById(R.id.btn_insure).performClick();
        idleUntil(() -> "请选择负责人".equals(toast()), 5000);
    }
}
