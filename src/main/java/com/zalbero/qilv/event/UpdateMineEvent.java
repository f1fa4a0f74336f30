/*
 * Immutable event holding the new circle type string, set once in the constructor.
 */
package com.zalbero.qilv.event;

/**
 * 主圈子类型变化，“我的”页面需要更新
 */
public class UpdateMineEvent {

    private String circleType;

    public UpdateMineEvent(String circleType) {
        this.circleType = circleType;
    }

    public String getCircleType() {
        return circleType;
    }
}
