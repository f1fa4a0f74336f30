/*
 * Shared static helpers. They turn a millisecond timestamp into a relative Chinese label, format
 * second timestamps through StringUtils, and post a fire-and-forget statistics hit carrying the
 * saved member id and uuid. Network results are only logged.
 */
package com.zalbero.qilv.base;

import android.text.TextUtils;

import com.zalbero.qilv.utils.LogUtils;
import com.zalbero.qilv.utils.StringUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.Call;

public class BaseMethod {

    /**
     * Units are in milliseconds, matching System.currentTimeMillis.
     */
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * 毫秒时间戳转为“刚刚”“5分钟前”“昨天”等友好时间，无法解析时返回空串
     */
    public static String getStandardDate2(String millis) {
        long time;
        try {
            time = Long.parseLong(millis);
        } catch (NumberFormatException e) {
            return "";
        }
        // Zero or negative stamps give an empty string, the same as unparseable text.
        if (time <= 0) {
            return "";
        }
        long diff = System.currentTimeMillis() - time;
        // A stamp in the future makes diff negative, so it also lands here as 刚刚.
        if (diff < MINUTE) {
            return "刚刚";
        }
        if (diff < HOUR) {
            // Integer division rounds down: a diff of 150000 ms gives 150000 / 60000 = 2, so 2分钟前.
            return diff / MINUTE + "分钟前";
        }
        if (diff < DAY) {
            return diff / HOUR + "小时前";
        }
        // From 24 up to 48 hours reads 昨天. From 2 up to 30 days shows whole days, such as 3天前.
        if (diff < 2 * DAY) {
            return "昨天";
        }
        if (diff < 30 * DAY) {
            return diff / DAY + "天前";
        }
        // At 30 days or more, the label falls back to a yyyy-MM-dd date in the device's time zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }

    /**
     * 秒时间戳按 pattern 格式化
     */
    public static String getDateTime(String seconds, String pattern) {
        return StringUtils.timeStamp2Date(seconds, pattern);
    }

    public static String timeStamp2Date(String seconds, String format) {
        return StringUtils.timeStamp2Date(seconds, format);
    }

    public static String friendly_time(String date) {
        return StringUtils.friendly_time(date);
    }

    /**
     * 统计计数，如动态详情的浏览数
     */
    public static void goStatistics(String key, String id) {
        // Without an id, no request is made.
        if (TextUtils.isEmpty(id)) {
            return;
        }
        // The request runs asynchronously, and neither failure nor response affects the caller.
        OkHttpUtils.post().url(BaseContent.GOSTATISTICS)
                .addParams("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId())
                .addParams("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId())
                .addParams("key", key)
                .addParams("id", id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        LogUtils.e("goStatistics", e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        LogUtils.e("goStatistics", response);
                    }
                });
    }
}
