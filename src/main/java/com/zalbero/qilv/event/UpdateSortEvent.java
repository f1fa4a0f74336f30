package com.zalbero.qilv.event;

/**
 * 产品分类有变化，需要重新加载分类
 */
public class UpdateSortEvent {
}
