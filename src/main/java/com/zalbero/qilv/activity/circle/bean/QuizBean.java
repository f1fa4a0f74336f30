/*
 * Mutable record of one entry. It holds ids (dynamicid, circleid, dataid, memberid, uuid, utid),
 * the author's avatar and nickname, an input time and an isCollect String. An ExtDataBean holds
 * the body: a consult title, text, an audio reference with its duration, an advisory status and
 * two ResourceBean lists. Neither QuizBean nor ExtDataBean implements Serializable, so unlike
 * IndexDetailBean an instance cannot be put into an Intent as a Serializable extra or
 * Java-serialized.
 */
package com.zalbero.qilv.activity.circle.bean;

import java.util.List;

public class QuizBean {

    private String dynamicid;
    private String circleid;
    private String dataid;
    private String memberid;
    private String uuid;
    private String utid;
    private String avatar;
    private String nickname;
    private String inputtime;
    /**
     * isCollect is a String, so any test of it compares text, and it reads null until set.
     */
    private String isCollect;
    /**
     * extData starts null, so getExtData().getContent() and similar chains throw
     * NullPointerException until an ExtDataBean has been set.
     */
    private ExtDataBean extData;

    public String getDynamicid() {
        return dynamicid;
    }

    public void setDynamicid(String dynamicid) {
        this.dynamicid = dynamicid;
    }

    public String getCircleid() {
        return circleid;
    }

    public void setCircleid(String circleid) {
        this.circleid = circleid;
    }

    public String getDataid() {
        return dataid;
    }

    public void setDataid(String dataid) {
        this.dataid = dataid;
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

    public String getUtid() {
        return utid;
    }

    public void setUtid(String utid) {
        this.utid = utid;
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

    public String getInputtime() {
        return inputtime;
    }

    public void setInputtime(String inputtime) {
        this.inputtime = inputtime;
    }

    public String getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(String isCollect) {
        this.isCollect = isCollect;
    }

    public ExtDataBean getExtData() {
        return extData;
    }

    public void setExtData(ExtDataBean extData) {
        this.extData = extData;
    }

    /**
     * Nested body of the entry. It shares the field names content, audio, audio_duration, resource
     * and filere with IndexDetailBean, but it is a separate type, so values must be copied field
     * by field to move between the two.
     */
    public static class ExtDataBean {

        private String consult_title;
        private String content;
        private String audio;
        /**
         * audio_duration and advisoryStatus are Strings, held as given with no parsing.
         */
        private String audio_duration;
        private String advisoryStatus;
        private List<ResourceBean> resource;
        private List<ResourceBean> filere;

        public String getConsult_title() {
            return consult_title;
        }

        public void setConsult_title(String consult_title) {
            this.consult_title = consult_title;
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

        public String getAdvisoryStatus() {
            return advisoryStatus;
        }

        public void setAdvisoryStatus(String advisoryStatus) {
            this.advisoryStatus = advisoryStatus;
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

        /**
         * Unlike IndexDetailBean.setFilere, this takes exactly List<ResourceBean>, so a list
         * declared with a ResourceBean subtype as its element type does not compile here without
         * conversion.
         */
        public void setFilere(List<ResourceBean> filere) {
            this.filere = filere;
        }
    }
}
