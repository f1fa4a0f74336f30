/*
 * Describes one circle entry as eight String fields with plain accessors. It implements
 * Serializable so it can be passed as one object through Java serialization.
 */
package com.zalbero.qilv.bean.mine;

import java.io.Serializable;

public class PersonalCircleBean implements Serializable {

    /**
     * circleid and utid also appear in LoginBean and PersonalInfoBean as separate copies that this
     * class never updates.
     */
    private String circleid;
    private String utid;
    /**
     * role, type and authentication are free text; nothing here limits their values, so callers
     * compare strings and must allow for null.
     */
    private String role;
    private String circleName;
    private String logoUrl;
    /**
     * The underscore in main_team carries into the accessor names getMain_team and setMain_team.
     */
    private String main_team;
    private String type;
    private String authentication;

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

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getCircleName() {
        return circleName;
    }

    public void setCircleName(String circleName) {
        this.circleName = circleName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getMain_team() {
        return main_team;
    }

    public void setMain_team(String main_team) {
        this.main_team = main_team;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAuthentication() {
        return authentication;
    }

    public void setAuthentication(String authentication) {
        this.authentication = authentication;
    }
}
