/*
 * Holds the account data for a signed-in user as fourteen String fields with plain getters and
 * setters; nothing is checked or derived. RegisterBean extends this class without adding members,
 * so any field added or renamed here also changes the registration result type.
 */
package com.zalbero.qilv.bean;

public class LoginBean {

    private String uid;
    private String avatar;
    private String nickname;
    private String uuid;
    /**
     * WXavatar and WXnickname are stored apart from avatar and nickname. Nothing here picks one
     * pair over the other, so callers choose which pair to show.
     */
    private String WXavatar;
    private String WXnickname;
    /**
     * circleid, utid and circleType also appear on PersonalInfoBean and PersonalCircleBean, but
     * those are separate objects, so setting one never updates the others.
     */
    private String circleid;
    private String utid;
    private String circleType;
    private String sex;
    /**
     * community, dynamic, follow and follower are held as String; a caller that needs a number
     * from one must parse it and handle null.
     */
    private String community;
    private String dynamic;
    private String follow;
    private String follower;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getWXavatar() {
        return WXavatar;
    }

    public void setWXavatar(String WXavatar) {
        this.WXavatar = WXavatar;
    }

    public String getWXnickname() {
        return WXnickname;
    }

    public void setWXnickname(String WXnickname) {
        this.WXnickname = WXnickname;
    }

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

    public String getCircleType() {
        return circleType;
    }

    public void setCircleType(String circleType) {
        this.circleType = circleType;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getCommunity() {
        return community;
    }

    public void setCommunity(String community) {
        this.community = community;
    }

    public String getDynamic() {
        return dynamic;
    }

    public void setDynamic(String dynamic) {
        this.dynamic = dynamic;
    }

    public String getFollow() {
        return follow;
    }

    public void setFollow(String follow) {
        this.follow = follow;
    }

    public String getFollower() {
        return follower;
    }

    public void setFollower(String follower) {
        this.follower = follower;
    }
}
