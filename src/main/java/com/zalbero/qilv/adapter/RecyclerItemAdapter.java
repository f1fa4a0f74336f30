/*
 * Binds DataBean.ChildBean items into a child row that holds a single text view, showing each
 * child's name.
 */
package com.zalbero.qilv.adapter;

import com.zalbero.qilv.R;
import com.zalbero.qilv.bean.DataBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class RecyclerItemAdapter extends BaseQuickAdapter<DataBean.ChildBean,BaseViewHolder> {
    public RecyclerItemAdapter() {
        super(R.layout.recycleview_item_child_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, DataBean.ChildBean item) {
        helper.setText(R.id.child_text,item.getName());
    }
}
