package com.zalbero.qilv.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The same full-height RecyclerView as NoScrollRecyclerView (the news list uses this name).
 */
public class NoScrollRecyclerView2 extends NoScrollRecyclerView {

    public NoScrollRecyclerView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
