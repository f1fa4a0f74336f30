/*
 * Shows each member's full name in a row and shows the selection mark only while the select flag
 * is set; a changed flag appears once the row is rebound.
 */
package com.zalbero.qilv.adapter.work;

import com.zalbero.qilv.R;
import com.zalbero.qilv.bean.MembersDetailBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class SelectOutLawyerAdapter extends BaseQuickAdapter<MembersDetailBean,BaseViewHolder> {


    public SelectOutLawyerAdapter() {
        super(R.layout.item_select);
    }

    @Override
    protected void convert(BaseViewHolder helper, MembersDetailBean item) {
        helper.setText(R.id.tv_name,item.getFullName());
        helper.setVisible(R.id.img_select,item.isSelect());
    }
}
