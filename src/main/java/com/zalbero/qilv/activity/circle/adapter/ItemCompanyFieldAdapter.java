/*
 * Shows each string of the list as the text of one tag cell, with no formatting applied.
 */
package com.zalbero.qilv.activity.circle.adapter;

import com.zalbero.qilv.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 推荐字段名的标签宫格
 */
public class ItemCompanyFieldAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ItemCompanyFieldAdapter() {
        super(R.layout.item_company_field);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.item_company_field_tv, item);
    }
}
