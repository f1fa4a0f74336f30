/*
 * Mutable classid and className pair, both Strings stored as given. It has the same two fields as
 * TitleListBean.ChildBean, without the select marker.
 */
package com.zalbero.qilv.activity.circle.bean;

public class SortBean {

    private String classid;
    private String className;

    public String getClassid() {
        return classid;
    }

    public void setClassid(String classid) {
        this.classid = classid;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }
}
