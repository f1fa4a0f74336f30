/*
 * Minimal MultiItemEntity whose view type is fixed when the object is built. Multi-type adapters
 * of the same library call getItemType to choose the layout for each row.
 */
package com.zalbero.qilv.activity.circle.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MultipleItem implements MultiItemEntity {

    private int itemType;

    public MultipleItem(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
