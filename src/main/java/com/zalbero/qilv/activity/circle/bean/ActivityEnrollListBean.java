/*
 * Carries one row of an enrollment list: isuse and payment status, nickname, full name, source
 * person, mobile number, money, input time and avatar. It has no logic, only paired getters and
 * setters that store and return values unchanged.
 */
package com.zalbero.qilv.activity.circle.bean;

public class ActivityEnrollListBean {

    /**
     * Both status values are strings, so checks on them compare text, not numbers or booleans.
     */
    private String isuse;
    private String payStatus;
    private String wxnickname;
    private String fullName;
    private String sourcePerson;
    private String mobile;
    /**
     * The amount is text as well. Any arithmetic needs parsing first, and callers must handle a
     * null or empty value.
     */
    private String money;
    private String inputtime;
    private String wxavatar;

    public String getIsuse() {
        return isuse;
    }

    public void setIsuse(String isuse) {
        this.isuse = isuse;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public String getWxnickname() {
        return wxnickname;
    }

    public void setWxnickname(String wxnickname) {
        this.wxnickname = wxnickname;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getSourcePerson() {
        return sourcePerson;
    }

    public void setSourcePerson(String sourcePerson) {
        this.sourcePerson = sourcePerson;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getInputtime() {
        return inputtime;
    }

    public void setInputtime(String inputtime) {
        this.inputtime = inputtime;
    }

    public String getWxavatar() {
        return wxavatar;
    }

    public void setWxavatar(String wxavatar) {
        this.wxavatar = wxavatar;
    }
}
