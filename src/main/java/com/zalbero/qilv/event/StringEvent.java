package com.zalbero.qilv.event;

/**
 * 以字符串形式发送的事件
 */
public class StringEvent {

    /**
     * 圈子成员有变化
     */
    public static final String MemberRefresh = "MemberRefresh";
}
