/*
 * Shows each ManagerTabBean as a text tab coloured by its selected flag. Taps on the label reach
 * the adapter's item-child click listener.
 */
package com.zalbero.qilv.adapter;

import android.widget.TextView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.bean.ManagerTabBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class CommentTaskAdapter extends BaseQuickAdapter<ManagerTabBean, BaseViewHolder> {
    public CommentTaskAdapter() {
        super(R.layout.adapter_manager_tab);
    }

    @Override
    protected void convert(BaseViewHolder helper, ManagerTabBean item) {
        TextView tv = helper.getView(R.id.tv_tag);
        helper.addOnClickListener(R.id.tv_tag);
        helper.setText(R.id.tv_tag, item.getName());
        // Both branches set a colour, so a reused label never keeps the selected look; changing
        // selection takes a rebind.
        if (item.isSelected()) {
            tv.setTextColor(mContext.getResources().getColor(R.color.text_B5A373));
        } else {
            tv.setTextColor(mContext.getResources().getColor(R.color.text_black_333));
        }
    }
}
