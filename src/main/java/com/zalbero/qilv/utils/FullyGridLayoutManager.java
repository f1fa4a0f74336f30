/*
 * Grid layout manager that passes its arguments straight to GridLayoutManager and reports that it
 * cannot scroll vertically.
 */
package com.zalbero.qilv.utils;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 放在 ScrollView 中的表格：按内容高度全部展开，自身不滚动
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public boolean canScrollVertically() {
        // Returning false leaves vertical scroll gestures to the enclosing scroll container.
        return false;
    }
}
