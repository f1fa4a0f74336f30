/*
 * Delegates to NotificationManagerCompat, which handles the differences in this check between
 * Android versions.
 */
package com.zalbero.qilv.utils;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

public class NotificationsUtils {

    /**
     * 系统设置中是否允许本应用通知
     */
    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
