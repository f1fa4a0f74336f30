/*
 * Keeps a static list of activities in the order they were opened. The last entry is the top one,
 * and finishAll can close every tracked screen.
 */
package com.zalbero.qilv.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开的界面（BaseActivity 创建时加入、销毁时移除），退出登录时全部关闭
 */
public class ActivityUtils {

    private static List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 最上层（最后打开）的界面，没有时为 null
     */
    public static Activity getTopActivity() {
        // Relies on add order, so the top activity is the one added most recently and not yet
        // removed.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public static void finishAll() {
        // Loops over a copy in case removeActivity runs while activities are being finished.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cleared even for activities that were already finishing, so none stay in the list.
        activities.clear();
    }
}
