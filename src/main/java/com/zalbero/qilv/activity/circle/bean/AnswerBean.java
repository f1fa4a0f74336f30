/*
 * Models one answer: its author, text, optional audio with its duration, counters, like state, two
 * ResourceBean lists and a list of IndexDetailBean replies. The ResourceBean lists use the element
 * type QuizFileAdapter displays, and the replies use the type ShowCommentAdapter displays. It
 * implements Serializable, so a whole answer, lists included, can go through Java serialization.
 */
package com.zalbero.qilv.activity.circle.bean;

import java.io.Serializable;
import java.util.List;

public class AnswerBean implements Serializable {

    private String answerid;
    private String memberid;
    private String uuid;
    private String avatar;
    private String nickname;
    private String circleName;
    private String content;
    private String audio;
    private String audio_duration;
    /**
     * Counts are stored as strings. Showing them needs no conversion, but changing one means
     * parsing it and writing it back through its setter.
     */
    private String favourNum;
    private String replyNum;
    private String inputtime;
    /**
     * A primitive that defaults to false when never set; it is read through getIsPrise.
     */
    private boolean isPrise;
    /**
     * Serializing an answer also writes these lists, so each list object and every non-null
     * element in it must be serializable too.
     */
    private List<ResourceBean> resource;
    private List<ResourceBean> filere;
    private List<IndexDetailBean> reply;

    public String getAnswerid() {
        return answerid;
    }

    public void setAnswerid(String answerid) {
        this.answerid = answerid;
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

    public String getCircleName() {
        return circleName;
    }

    public void setCircleName(String circleName) {
        this.circleName = circleName;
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

    public String getFavourNum() {
        return favourNum;
    }

    public void setFavourNum(String favourNum) {
        this.favourNum = favourNum;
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

    public boolean getIsPrise() {
        return isPrise;
    }

    public void setIsPrise(boolean isPrise) {
        this.isPrise = isPrise;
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

    public void setFilere(List<ResourceBean> filere) {
        this.filere = filere;
    }

    public List<IndexDetailBean> getReply() {
        return reply;
    }

    public void setReply(List<IndexDetailBean> reply) {
        this.reply = reply;
    }
}
