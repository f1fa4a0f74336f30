/*
 * Holds one user entry with memberid, uuid, nickname, avatar and two flags, all as Strings with
 * plain accessors.
 */
package com.zalbero.qilv.bean.mine;

public class MyLikeSBean {

    private String memberid;
    private String uuid;
    /**
     * isFocus and isFocusMe are text, not booleans, and are set independently. Callers compare
     * their string values, and null means the flag was never set.
     */
    private String isFocus;
    private String isFocusMe;
    private String nickname;
    private String avatar;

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

    public String getMemberid() {
        return memberid;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getIsFocus() {
        return isFocus;
    }

    public void setIsFocus(String isFocus) {
        this.isFocus = isFocus;
    }

    public String getIsFocusMe() {
        return isFocusMe;
    }

    public void setIsFocusMe(String isFocusMe) {
        this.isFocusMe = isFocusMe;
    }
}
