/*
 * Thin wrappers over android.util.Log. e and d take a tag, while log writes at error level under
 * the fixed "qilv" tag.
 */
package com.zalbero.qilv.utils;

import android.util.Log;

/**
 * 日志工具，msg 为 null 时打印 "null"
 */
public class LogUtils {

    private static final String TAG = "qilv";

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void log(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
