/*
 * Mutable three-level tree of entries with an int mtime at the top: data holds DataBean nodes,
 * each DataBean holds ChildBean nodes, and each ChildBean holds ChildrenBean leaves. All three
 * levels carry the same four String fields: linkageid, parentid, name and isSelect. No level holds
 * a reference to its parent object, so moving from a node to its parent needs a search from the
 * top. None of these types is Serializable.
 */
package com.zalbero.qilv.activity.circle.bean;

import java.util.List;

public class HangYeBean {

    /**
     * mtime is a primitive int and reads 0 when never set.
     */
    private int mtime;
    /**
     * data and every child list start null, so an entry without children has a null list, not an
     * empty one, unless an empty list is assigned.
     */
    private List<DataBean> data;

    public int getMtime() {
        return mtime;
    }

    public void setMtime(int mtime) {
        this.mtime = mtime;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String linkageid;
        private String parentid;
        private String name;
        /**
         * isSelect is a String at every level, so marking an entry means writing and comparing
         * text. The levels keep their flags separately: setting a DataBean's flag changes none of
         * its children.
         */
        private String isSelect;
        private List<ChildBean> child;

        public String getLinkageid() {
            return linkageid;
        }

        public void setLinkageid(String linkageid) {
            this.linkageid = linkageid;
        }

        public String getParentid() {
            return parentid;
        }

        public void setParentid(String parentid) {
            this.parentid = parentid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIsSelect() {
            return isSelect;
        }

        public void setIsSelect(String isSelect) {
            this.isSelect = isSelect;
        }

        public List<ChildBean> getChild() {
            return child;
        }

        public void setChild(List<ChildBean> child) {
            this.child = child;
        }

        /**
         * Second level: it repeats DataBean's fields but is its own type, so a DataBean cannot be
         * placed in a child list, nor the other way round.
         */
        public static class ChildBean {

            private String linkageid;
            private String parentid;
            private String name;
            private String isSelect;
            private List<ChildrenBean> child;

            public String getLinkageid() {
                return linkageid;
            }

            public void setLinkageid(String linkageid) {
                this.linkageid = linkageid;
            }

            public String getParentid() {
                return parentid;
            }

            public void setParentid(String parentid) {
                this.parentid = parentid;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getIsSelect() {
                return isSelect;
            }

            public void setIsSelect(String isSelect) {
                this.isSelect = isSelect;
            }

            public List<ChildrenBean> getChild() {
                return child;
            }

            public void setChild(List<ChildrenBean> child) {
                this.child = child;
            }

            /**
             * Third and last level: it has no child list, so the tree cannot go deeper than three
             * levels.
             */
            public static class ChildrenBean {

                private String linkageid;
                private String parentid;
                private String name;
                private String isSelect;

                public String getLinkageid() {
                    return linkageid;
                }

                public void setLinkageid(String linkageid) {
                    this.linkageid = linkageid;
                }

                public String getParentid() {
                    return parentid;
                }

                public void setParentid(String parentid) {
                    this.parentid = parentid;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getIsSelect() {
                    return isSelect;
                }

                public void setIsSelect(String isSelect) {
                    this.isSelect = isSelect;
                }
            }
        }
    }
}
