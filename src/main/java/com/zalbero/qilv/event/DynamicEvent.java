/*
 * Immutable event holding one class id, set in the constructor and read through its getter.
 */
package com.zalbero.qilv.event;

/**
 * 某个分类下的动态有变化，需要刷新列表
 */
public class DynamicEvent {

    private String classid;

    public DynamicEvent(String classid) {
        this.classid = classid;
    }

    public String getClassid() {
        return classid;
    }
}
