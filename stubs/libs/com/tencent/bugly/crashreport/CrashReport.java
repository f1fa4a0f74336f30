// Plain stand-in for Bugly crash reporting: the served AAR (com.tencent.bugly:crashreport) uploads
// to the vendor's servers right after initCrashReport, so it is replaced; crashes stay local.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        Log.d("CrashReport", "crash reporting stand-in: reports stay on this device");
    }
}
