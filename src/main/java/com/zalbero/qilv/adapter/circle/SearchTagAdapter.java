/*
 * Shows each SearchTagBean's name in the single text view of an item_tagsearch row, with no click
 * handling or other state.
 */
package com.zalbero.qilv.adapter.circle;

import com.zalbero.qilv.R;
import com.zalbero.qilv.bean.SearchTagBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class SearchTagAdapter extends BaseQuickAdapter<SearchTagBean, BaseViewHolder> {

    public SearchTagAdapter() {
        super(R.layout.item_tagsearch);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchTagBean item) {

        helper.setText(R.id.tv_itemContent, item.getName());
    }
}
