/*
 * Binds each MessageListBean to one row, putting the item's content and its formatted add time
 * into two text views.
 */
package com.zalbero.qilv.adapter.mine;

import com.zalbero.qilv.R;
import com.zalbero.qilv.base.BaseMethod;
import com.zalbero.qilv.bean.MessageListBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Rows are inflated from item_message_detail_info and show the message received and its time.
 */
public class MessageDetailInfoAdapter extends BaseQuickAdapter<MessageListBean, BaseViewHolder> {
    public MessageDetailInfoAdapter(List<MessageListBean> data) {
        super(R.layout.item_message_detail_info, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageListBean item) {
        // Three zeros are appended to the add time as text before BaseMethod.getStandardDate2
        // formats it. This multiplies the numeric value by 1000, so "12" becomes "12000".
        helper.setText(R.id.tv_content, item.getContent()).setText(R.id.tv_time, BaseMethod.getStandardDate2(item.getAddtime() + "000"));
    }
}
