package com.zalbero.qilv.view;

import android.view.View;

/**
 * The same view switcher as VaryViewHelper, used by the detail screens.
 */
public class VaryViewHelper2 extends VaryViewHelper {

    public VaryViewHelper2(View view) {
        super(view);
    }
}
