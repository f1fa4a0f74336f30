/*
 * Pairs a group id and group name with a selection flag. The flag is a primitive that starts false
 * until setSeleted changes it; both text fields stay null until set.
 */
package com.zalbero.qilv.activity.circle.bean;

public class AudienceBean {

    private String groupid;
    private String groupName;
    private boolean seleted;

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public boolean isSeleted() {
        return seleted;
    }

    public void setSeleted(boolean seleted) {
        this.seleted = seleted;
    }
}
