package com.zalbero.qilv.activity.circle.adapter;

/**
 * EditLinkDialogFragment 只声明了此类型的字段，未创建也未调用任何成员
 */
public class EditLinkAdapter {
}
