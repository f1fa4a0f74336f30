/*
 * Holds six profile Strings with plain accessors. utid, circleid, circleType, nickname and avatar
 * match field names in LoginBean, but the two classes are unrelated types, so a value set on one
 * is never seen on the other.
 */
package com.zalbero.qilv.bean.mine;

public class PersonalInfoBean {

    private String utid;
    private String circleid;
    private String circleType;
    private String nickname;
    private String avatar;
    /**
     * signature has no counterpart in LoginBean and reads null until set.
     */
    private String signature;

    public String getUtid() {
        return utid;
    }

    public void setUtid(String utid) {
        this.utid = utid;
    }

    public String getCircleid() {
        return circleid;
    }

    public void setCircleid(String circleid) {
        this.circleid = circleid;
    }

    public String getCircleType() {
        return circleType;
    }

    public void setCircleType(String circleType) {
        this.circleType = circleType;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
