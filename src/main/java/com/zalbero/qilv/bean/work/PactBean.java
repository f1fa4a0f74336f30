/*
 * Holds one document entry with six Strings and a list of tag strings, each with a plain getter
 * and setter.
 */
package com.zalbero.qilv.bean.work;

import java.util.List;

public class PactBean {

    private String dataid;
    /**
     * fileurl_name and fileurl are set separately, and nothing keeps the name matching the URL.
     */
    private String fileurl_name;
    private String fileurl;
    /**
     * isCollect is text, not a boolean, and reads null until set.
     */
    private String isCollect;
    private String inputtime;
    private String uuid;
    private List<String> tags;

    public String getDataid() {
        return dataid;
    }

    public void setDataid(String dataid) {
        this.dataid = dataid;
    }

    public String getFileurl_name() {
        return fileurl_name;
    }

    public void setFileurl_name(String fileurl_name) {
        this.fileurl_name = fileurl_name;
    }

    public String getFileurl() {
        return fileurl;
    }

    public void setFileurl(String fileurl) {
        this.fileurl = fileurl;
    }

    public String getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(String isCollect) {
        this.isCollect = isCollect;
    }

    public String getInputtime() {
        return inputtime;
    }

    public void setInputtime(String inputtime) {
        this.inputtime = inputtime;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public List<String> getTags() {
        return tags;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list appear through getTags; a null
     * list is stored as null.
     */
    public void setTags(List<String> tags) {
        this.tags = tags;
    }
}
