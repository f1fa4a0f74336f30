package com.zalbero.qilv.activity.circle.adapter;

/**
 * 新鲜事列表的评论适配器，与动态评论列表相同
 */
public class FreshDynamicCommentAdapter extends DynamicCommentAdapter {
}
