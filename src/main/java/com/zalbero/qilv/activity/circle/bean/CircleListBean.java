/*
 * Mutable record of eleven String values, each stored by its setter and returned by its getter
 * exactly as given, with no checks or conversions. Because every field is a String, implementing
 * Serializable lets an instance be written out whole.
 */
package com.zalbero.qilv.activity.circle.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the serialization runtime computes one from the class shape.
 * Adding, removing or retyping a field changes that value and makes earlier serialized forms
 * unreadable.
 */
public class CircleListBean implements Serializable {

    private String circleid;
    private String utid;
    private String circleName;
    private String fullName;
    private String logoUrl;
    private String inputtime;
    /**
     * ispay and vipdate are kept as raw Strings, so any flag test or date comparison is left to
     * the code that reads them.
     */
    private String ispay;
    private String vipdate;
    private String mainLawyerName;
    private String laeyerCircleid;
    private String laeyerUtid;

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

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getInputtime() {
        return inputtime;
    }

    public void setInputtime(String inputtime) {
        this.inputtime = inputtime;
    }

    public String getIspay() {
        return ispay;
    }

    public void setIspay(String ispay) {
        this.ispay = ispay;
    }

    public String getVipdate() {
        return vipdate;
    }

    public void setVipdate(String vipdate) {
        this.vipdate = vipdate;
    }

    public String getMainLawyerName() {
        return mainLawyerName;
    }

    public void setMainLawyerName(String mainLawyerName) {
        this.mainLawyerName = mainLawyerName;
    }

    public String getLaeyerCircleid() {
        return laeyerCircleid;
    }

    public void setLaeyerCircleid(String laeyerCircleid) {
        this.laeyerCircleid = laeyerCircleid;
    }

    public String getLaeyerUtid() {
        return laeyerUtid;
    }

    public void setLaeyerUtid(String laeyerUtid) {
        this.laeyerUtid = laeyerUtid;
    }
}
