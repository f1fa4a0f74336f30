/*
 * Describes one top-level entry with a name, an int type and a list of ChildBean entries, each
 * child holding a linkageid and a name; OptionsBean keeps a list of these.
 */
package com.zalbero.qilv.bean;

import java.util.List;

public class DataBean {

    private String ID;
    private String name;
    /**
     * An int, so an instance whose type was never set reports 0.
     */
    private int type;
    private List<ChildBean> child;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<ChildBean> getChild() {
        return child;
    }

    /**
     * Stores the caller's list reference itself, so later edits to that list show through
     * getChild.
     */
    public void setChild(List<ChildBean> child) {
        this.child = child;
    }

    public static class ChildBean {

        private String linkageid;
        private String name;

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
    }
}
