// Plain stand-in for the iFlytek speech SDK (not served on any registry; speech is not rebuilt):
// createUtility only keeps the one instance; nothing is contacted.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

    private static SpeechUtility sUtility;

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        if (sUtility == null) {
            sUtility = new SpeechUtility();
        }
        return sUtility;
    }
}
