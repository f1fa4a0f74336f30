/*
 * String helpers: a blank check, turning a seconds timestamp into formatted text, and turning a
 * formatted date into relative text through BaseMethod.
 */
package com.zalbero.qilv.utils;

import com.zalbero.qilv.base.BaseMethod;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StringUtils {

    private static final String DEFAULT_FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static boolean isEmpty(String str) {
        // Whitespace-only strings count as empty.
        return str == null || str.trim().length() == 0;
    }

    /**
     * 秒时间戳转为日期，format 为 null 时用 yyyy-MM-dd HH:mm:ss，无法解析时返回空串
     */
    public static String timeStamp2Date(String seconds, String format) {
        // Blank formats also fall back to the default pattern.
        if (isEmpty(format)) {
            format = DEFAULT_FORMAT;
        }
        try {
            // Seconds are multiplied by 1000 to get the milliseconds Date expects. The time is
            // shown in the device's default time zone.
            return new SimpleDateFormat(format, Locale.CHINA).format(new Date(Long.parseLong(seconds.trim()) * 1000));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * yyyy-MM-dd HH:mm:ss 格式的日期转为友好时间
     */
    public static String friendly_time(String date) {
        try {
            Date time = new SimpleDateFormat(DEFAULT_FORMAT, Locale.CHINA).parse(date);
            // Passes the epoch milliseconds to BaseMethod as a decimal string.
            return BaseMethod.getStandardDate2(String.valueOf(time.getTime()));
        } catch (ParseException e) {
            return "";
        }
    }
}
