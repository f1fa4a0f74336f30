/*
 * Holds a circle's details: its id, a utid value, name, address, organization code and a list of
 * employees, each reduced to an avatar string. Values are stored and returned unchanged, and the
 * employee list stays null until set.
 */
package com.zalbero.qilv.activity.circle.bean;

import java.util.List;

public class CircleDetailsBean {

    private String circleid;
    private String utid;
    private String circleName;
    private String address;
    private String organizationCode;
    private List<EmployeeBean> employee;

    public String getCircleid() {
        return circleid;
    }

    public void setCircleid(String circleid) {
        this.circleid = circleid;
    }

    public String getUtid() {
        return utid;
    }

    public void setUtid(String utid) {
        this.utid = utid;
    }

    public String getCircleName() {
        return circleName;
    }

    public void setCircleName(String circleName) {
        this.circleName = circleName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getOrganizationCode() {
        return organizationCode;
    }

    public void setOrganizationCode(String organizationCode) {
        this.organizationCode = organizationCode;
    }

    public List<EmployeeBean> getEmployee() {
        return employee;
    }

    public void setEmployee(List<EmployeeBean> employee) {
        this.employee = employee;
    }

    /**
     * As a static nested class it holds no reference to an enclosing CircleDetailsBean, so an
     * employee can be constructed without a circle instance.
     */
    public static class EmployeeBean {

        private String avatar;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }
}
