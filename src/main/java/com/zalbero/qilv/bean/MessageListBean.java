/*
 * Holds one message entry as seven String fields plus a nested ParamsBean that carries a
 * dynamicid; the getters and setters store and return values unchanged.
 */
package com.zalbero.qilv.bean;

public class MessageListBean {

    private String id;
    private String mid;
    private String type;
    private String content;
    /**
     * msgNum and messagecount are independent fields that nothing keeps equal; both are text, so
     * callers parse them if they need numbers.
     */
    private String msgNum;
    private String messagecount;
    private String addtime;
    /**
     * Stays null until setParams is called, so calling getParams().getDynamicid() on an entry
     * without params throws a NullPointerException.
     */
    private ParamsBean params;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMsgNum() {
        return msgNum;
    }

    public void setMsgNum(String msgNum) {
        this.msgNum = msgNum;
    }

    public String getMessagecount() {
        return messagecount;
    }

    public void setMessagecount(String messagecount) {
        this.messagecount = messagecount;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public ParamsBean getParams() {
        return params;
    }

    public void setParams(ParamsBean params) {
        this.params = params;
    }

    /**
     * Static, so it can be created without an outer instance; its single dynamicid field is the
     * only data it carries.
     */
    public static class ParamsBean {

        private String dynamicid;

        public String getDynamicid() {
            return dynamicid;
        }

        public void setDynamicid(String dynamicid) {
            this.dynamicid = dynamicid;
        }
    }
}
