/*
 * Mutable two-level grouping: a className with a child list of ChildBean entries, each holding its
 * own classid, className and a select String.
 */
package com.zalbero.qilv.activity.circle.bean;

import java.util.List;

public class TitleListBean {

    private String className;
    /**
     * child starts null, so a group with no entries has a null list unless an empty one is set.
     */
    private List<ChildBean> child;

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public List<ChildBean> getChild() {
        return child;
    }

    public void setChild(List<ChildBean> child) {
        this.child = child;
    }

    public static class ChildBean {

        private String classid;
        private String className;
        /**
         * select is a String, so marking an entry means writing text, and each entry keeps its own
         * value.
         */
        private String select;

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

        public String getSelect() {
            return select;
        }

        public void setSelect(String select) {
            this.select = select;
        }
    }
}
