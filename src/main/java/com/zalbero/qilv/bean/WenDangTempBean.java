/*
 * Holds a linkageid, a name and a parentid as Strings. Unlike DataBean.ChildBean it also carries
 * parentid, but nothing in this class uses it to link records.
 */
package com.zalbero.qilv.bean;

public class WenDangTempBean {

    private String linkageid;
    private String name;
    private String parentid;

    public String getLinkageid() {
        return linkageid;
    }

    public void setLinkageid(String linkageid) {
        this.linkageid = linkageid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParentid() {
        return parentid;
    }

    public void setParentid(String parentid) {
        this.parentid = parentid;
    }
}
