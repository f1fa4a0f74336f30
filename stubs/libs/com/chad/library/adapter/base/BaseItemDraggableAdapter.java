// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served on any registry): the draggable
// adapter base. The app never switches dragging on, so it is a BaseQuickAdapter with its constructor.
package com.chad.library.adapter.base;

import java.util.List;

public abstract class BaseItemDraggableAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    public BaseItemDraggableAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }
}
