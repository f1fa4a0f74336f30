/*
 * Converts dp to pixels and fetches colours, drawables and the status bar height. Most methods use
 * the static application context in MyApplication, so they need no activity context.
 */
package com.zalbero.qilv.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.zalbero.qilv.base.MyApplication;

public class UIUtils {

    public static int dp2px(int dp) {
        return dip2px(MyApplication.context, dp);
    }

    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel. For example, 10 dp at density 2.75 gives 27.5 +
        // 0.5, which becomes 28.
        return (int) (dp * density + 0.5f);
    }

    public static int getColor(int colorRes) {
        return ContextCompat.getColor(MyApplication.context, colorRes);
    }

    public static Drawable getDrawable(int drawableRes) {
        return ContextCompat.getDrawable(MyApplication.context, drawableRes);
    }

    public static int getStatusBarHeight() {
        int resourceId = MyApplication.context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the system has no such dimen, and the height is then
        // reported as 0.
        return resourceId > 0 ? MyApplication.context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
