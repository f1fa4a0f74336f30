/*
 * Multi-type BaseQuickAdapter over MultipleItem rows. Its convert binds nothing, so each row shows
 * only its layout as inflated.
 */
package com.zalbero.qilv.activity.circle.adapter;

import com.zalbero.qilv.activity.circle.bean.MultipleItem;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DynamicTypesAdapter extends BaseMultiItemQuickAdapter<MultipleItem,BaseViewHolder> {
    public DynamicTypesAdapter(List data) {
        super(data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultipleItem item) {
    }
}
