/*
 * Serializable record of one entry keyed by commentid. It holds the author's ids, nickname and
 * avatar, text, an audio reference with its duration, praise and reply counts, an input time, and
 * two ResourceBean lists. All values pass through plain getters and setters except filere, whose
 * setter accepts a list of any ResourceBean subtype.
 */
package com.zalbero.qilv.activity.circle.bean;

import java.io.Serializable;
import java.util.List;

public class IndexDetailBean implements Serializable {

    private String commentid;
    private String memberid;
    private String uuid;
    private String nickname;
    private String avatar;
    private String content;
    private String audio;
    /**
     * audio_duration, praiseNum and replyNum are Strings, so callers must parse them before any
     * arithmetic.
     */
    private String audio_duration;
    private String praiseNum;
    private String replyNum;
    private String inputtime;
    private List<ResourceBean> resource;
    /**
     * resource and filere are separate lists of the same element type, and both start null.
     */
    private List<ResourceBean> filere;

    public String getCommentid() {
        return commentid;
    }

    public void setCommentid(String commentid) {
        this.commentid = commentid;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getAudio_duration() {
        return audio_duration;
    }

    public void setAudio_duration(String audio_duration) {
        this.audio_duration = audio_duration;
    }

    public String getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(String praiseNum) {
        this.praiseNum = praiseNum;
    }

    public String getReplyNum() {
        return replyNum;
    }

    public void setReplyNum(String replyNum) {
        this.replyNum = replyNum;
    }

    public String getInputtime() {
        return inputtime;
    }

    public void setInputtime(String inputtime) {
        this.inputtime = inputtime;
    }

    public List<ResourceBean> getResource() {
        return resource;
    }

    public void setResource(List<ResourceBean> resource) {
        this.resource = resource;
    }

    public List<ResourceBean> getFilere() {
        return filere;
    }

    // also takes the file lists of DynamicListBean (DynamicListBean.ExtDataBean.CommentBean.FileBean extends ResourceBean)
    @SuppressWarnings("unchecked")
    public void setFilere(List<? extends ResourceBean> filere) {
        // The cast only changes the static type. The field now refers to the caller's own list
        // object, not a copy, so later changes to that list show through getFilere, and each
        // element keeps its runtime subtype.
        this.filere = (List<ResourceBean>) filere;
    }
}
