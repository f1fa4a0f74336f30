/*
 * Serializable pair of nickname and content Strings. DynamicDetailsBean keeps a list of these, so
 * this type must stay Serializable for that bean to serialize whole.
 */
package com.zalbero.qilv.activity.circle.bean;

import java.io.Serializable;

public class CommentUsersBean implements Serializable {

    private String nickname;
    private String content;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
