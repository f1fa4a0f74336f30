/*
 * Inflates item_circlelist_layout for each String item; convert binds nothing, so every row shows
 * the layout exactly as inflated.
 */
package com.zalbero.qilv.activity.circle.adapter;

import com.zalbero.qilv.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class CircleListAdapter extends BaseQuickAdapter<String,BaseViewHolder> {

    public CircleListAdapter() {
        super(R.layout.item_circlelist_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {

    }
}
