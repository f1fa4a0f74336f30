package com.zalbero.qilv.adapter;

/**
 * 消息中心列表：与消息通知列表的行相同
 */
public class HomeMessageListAdapter extends MessageSystemNotifyAdapter {
}
