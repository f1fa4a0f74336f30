/*
 * Keeps one pending request code and callback in static fields between requstAcivityStorage and
 * onRequestPermissionsResult. A second request made before the answer arrives replaces the first,
 * so only the latest caller hears back.
 */
package com.zalbero.qilv.utils.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * 运行时权限：已授权时直接回调 onSuccess，否则向系统申请，
 * 结果由 BaseActivity.onRequestPermissionsResult 转到这里
 */
public class PermissionUtils {

    public interface OnRequestCarmerCall {
        /**
         * 用户拒绝了权限
         */
        void onDilogCancal();

        void onSuccess();
    }

    private static int pendingCode;
    private static OnRequestCarmerCall pendingCall;

    /**
     * 读写存储卡的权限（选择相册图片等）
     */
    public static void requstAcivityStorage(Activity activity, int requestCode, OnRequestCarmerCall call) {
        // If access is already granted, onSuccess runs synchronously and no pending state is
        // stored.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            call.onSuccess();
            return;
        }
        pendingCode = requestCode;
        pendingCall = call;
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
    }

    public static void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        if (pendingCall == null || requestCode != pendingCode) {
            return;
        }
        OnRequestCarmerCall call = pendingCall;
        // Cleared before the callback, so a repeated result is ignored and the callback may start
        // a new request.
        pendingCall = null;
        // An empty result array, as when the request is interrupted, counts as denial; only the
        // first entry matters because one permission is requested.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            call.onSuccess();
        } else {
            call.onDilogCancal();
        }
    }
}
