/*
 * Holds one person's profile details as seven String fields and implements Serializable so the
 * object can be passed whole through Java serialization. Setters only store their argument and
 * apply no format check to mobile, email or ID_Number, so any text is kept, null included.
 */
package com.zalbero.qilv.bean;

import java.io.Serializable;

public class PersonalDetailBean implements Serializable {

    private String fullname;
    private String job;
    private String mobile;
    private String email;
    /**
     * The underscore in the field name carries into the accessor names getID_Number and
     * setID_Number.
     */
    private String ID_Number;
    private String address;
    private String avatar;

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getID_Number() {
        return ID_Number;
    }

    public void setID_Number(String ID_Number) {
        this.ID_Number = ID_Number;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
