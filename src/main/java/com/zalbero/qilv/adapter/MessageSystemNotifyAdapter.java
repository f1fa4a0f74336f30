/*
 * Binds message-category rows. Each row shows a formatted time and the content, plus a title,
 * badge and more arrow chosen by the item's type code. The badge and the arrow are reset before
 * the switch, so each type only changes what differs from that reset state.
 */
package com.zalbero.qilv.adapter;

import android.view.View;

import com.zalbero.qilv.R;
import com.zalbero.qilv.base.BaseMethod;
import com.zalbero.qilv.bean.MessageListBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class MessageSystemNotifyAdapter extends BaseQuickAdapter<MessageListBean, BaseViewHolder> {


    public MessageSystemNotifyAdapter() {
        super(R.layout.item_message_system_notify);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageListBean item) {
        // Three zeros are appended to the add time before formatting, e.g. "1700000000" becomes
        // "1700000000000".
        helper.setText(R.id.message_system_time, BaseMethod.getStandardDate2(item.getAddtime()+"000"))
                .setText(R.id.tv_content,item.getContent());
        // A recycled row may have shown another type: the badge and the more arrow start as laid out.
        helper.getView(R.id.msg_num).setVisibility(View.GONE);
        helper.setVisible(R.id.message_more,true);
        // Types "1" and "8" hide the more arrow, and "6", "7" and "9" show the unread count. Any
        // other code leaves the title as this holder last showed it.
        switch (item.getType()) {
            case "1":
                helper.setText(R.id.tv_title,"系统消息");
                helper.setVisible(R.id.message_more,false);
                break;
            case "6":
                helper.setText(R.id.tv_title,"咨询消息");
                // msgNum must be integer text here, because Integer.parseInt throws
                // NumberFormatException otherwise. "3" shows a badge reading 3, while "0" keeps
                // the badge hidden.
                helper.setText(R.id.msg_num,item.getMsgNum()).setVisible(R.id.msg_num,Integer.parseInt(item.getMsgNum())  > 0);
                break;
            case "7":
                helper.setText(R.id.tv_title,"任务消息");
                helper.setText(R.id.msg_num,item.getMsgNum()).setVisible(R.id.msg_num,Integer.parseInt(item.getMsgNum())  > 0);
                break;
            case "9":
                helper.setText(R.id.tv_title,"会话消息");
                helper.setText(R.id.msg_num,item.getMsgNum()).setVisible(R.id.msg_num,Integer.parseInt(item.getMsgNum())  > 0);
                break;
            case "8":
                helper.setText(R.id.tv_title,"通知公告");
                helper.setVisible(R.id.message_more,false);
                break;
        }
    }
}
