/*
 * Plain mutable record of four String values and one int, each read and written through its own
 * getter and setter with no checks. Unlike CircleListBean, it is not Serializable.
 */
package com.zalbero.qilv.activity.circle.bean;

public class CircleListBeanTwo {

    private String circleid;
    private String utid;
    private String circleName;
    private String newtime;
    /**
     * isread is a primitive int, so it reads 0 rather than null when never set.
     */
    private int isread;

    public String getCircleid() {
        return circleid;
    }

    public void setCircleid(String circleid) {
        this.circleid = circleid;
    }

    public String getUtid() {
        return utid;
    }

    public void setUtid(String utid) {
        this.utid = utid;
    }

    public String getCircleName() {
        return circleName;
    }

    public void setCircleName(String circleName) {
        this.circleName = circleName;
    }

    public String getNewtime() {
        return newtime;
    }

    public void setNewtime(String newtime) {
        this.newtime = newtime;
    }

    public int getIsread() {
        return isread;
    }

    public void setIsread(int isread) {
        this.isread = isread;
    }
}
