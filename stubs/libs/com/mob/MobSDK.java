// Plain stand-in for MobSDK (not served on any registry): nothing to set up, as ShareSDK is local.
package com.mob;

import android.content.Context;

public class MobSDK {

    public static void init(Context context) {
    }
}
