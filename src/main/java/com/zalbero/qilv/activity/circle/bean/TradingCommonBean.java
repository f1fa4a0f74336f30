/*
 * Mutable record of member data Strings (memberid, uuid, role, fullName, nickname, avatar,
 * groupName, employeeNum, employee) plus a list of further TradingCommonBean. An entry can
 * therefore hold entries of its own shape, to any depth.
 */
package com.zalbero.qilv.activity.circle.bean;

import java.util.List;

public class TradingCommonBean {

    private String memberid;
    private String uuid;
    private String role;
    private String fullName;
    private String nickname;
    private String avatar;
    private String groupName;
    /**
     * employeeNum and employee are two separate Strings; neither is derived from the other or from
     * the size of list.
     */
    private String employeeNum;
    private String employee;
    /**
     * list starts null, so recursion over it must stop at null. It must not contain the bean
     * itself, or a walk over it would never end.
     */
    private List<TradingCommonBean> list;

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

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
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

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getEmployeeNum() {
        return employeeNum;
    }

    public void setEmployeeNum(String employeeNum) {
        this.employeeNum = employeeNum;
    }

    public String getEmployee() {
        return employee;
    }

    public void setEmployee(String employee) {
        this.employee = employee;
    }

    public List<TradingCommonBean> getList() {
        return list;
    }

    public void setList(List<TradingCommonBean> list) {
        this.list = list;
    }
}
