/*
 * Mutable record of three Strings: an avatar, a nickname and an input time, each stored as given
 * by its setter and returned by its getter. Unlike the Serializable beans beside it, it does not
 * implement Serializable.
 */
package com.zalbero.qilv.activity.circle.bean;

public class CirclePraiseListBean {

    private String avatar;
    private String nickname;
    private String inputtime;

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

    public String getInputtime() {
        return inputtime;
    }

    public void setInputtime(String inputtime) {
        this.inputtime = inputtime;
    }
}
