/*
 * Binds each AudienceBean to an item_audience row, showing its group name and setting the icon's
 * selected state from the bean's selected flag.
 */
package com.zalbero.qilv.activity.circle.adapter;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.bean.AudienceBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class AudienceAdapter extends BaseQuickAdapter<AudienceBean,BaseViewHolder> {

    public AudienceAdapter(){
        super(R.layout.item_audience);
    }

    @Override
    protected void convert(BaseViewHolder helper, AudienceBean item) {
        helper.setText(R.id.item_audience_name,item.getGroupName());
        // The selected state is applied again on every bind, so a changed flag appears once the
        // item is refreshed.
        helper.getView(R.id.item_audience_iv).setSelected(item.isSeleted());
    }
}
