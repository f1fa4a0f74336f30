/*
 * Immutable event holding a type code and a dynamic id; both are set in the constructor and can
 * only be read after that.
 */
package com.zalbero.qilv.event;

/**
 * 问答有变化：type "1" 删除了回答，"2" 问答已不存在（详情加载失败）
 */
public class AnswerEvent {

    private String type;
    private String dynamicid;

    public AnswerEvent(String type, String dynamicid) {
        this.type = type;
        this.dynamicid = dynamicid;
    }

    public String getType() {
        return type;
    }

    public String getDynamicid() {
        return dynamicid;
    }
}
