/*
 * Groups eight String properties with matching getter and setter pairs and no further logic, so
 * the meaning of their values is decided where the bean is filled or read. It does not implement
 * Serializable, so it cannot be passed through putExtra the way MembersDetailBean and
 * WorkCountBean can.
 */
package com.zalbero.qilv.bean.work;

public class JiXiaoBean {

    /**
     * Each value is kept as text, and an unset property stays null, so readers must check for null
     * before parsing a count or time.
     */
    private String registime;
    private String officialverify;
    private String officialmake;
    private String contractverify;
    private String endConsultation;
    private String mouldmake;
    private String tasktime;
    private String contractmake;

    public String getOfficialverify() {
        return officialverify;
    }

    public void setOfficialverify(String officialverify) {
        this.officialverify = officialverify;
    }

    public String getRegistime() {
        return registime;
    }

    public void setRegistime(String registime) {
        this.registime = registime;
    }

    /**
     * This shares the endConsultation name with WorkCountBean, though the two classes are
     * unrelated types.
     */
    public String getEndConsultation() {
        return endConsultation;
    }

    public void setEndConsultation(String endConsultation) {
        this.endConsultation = endConsultation;
    }

    public String getMouldmake() {
        return mouldmake;
    }

    public void setMouldmake(String mouldmake) {
        this.mouldmake = mouldmake;
    }
    public String getContractmake() {
        return contractmake;
    }

    public void setContractmake(String contractmake) {
        this.contractmake = contractmake;
    }

    public String getOfficialmake() {
        return officialmake;
    }

    public void setOfficialmake(String officialmake) {
        this.officialmake = officialmake;
    }

    public String getContractverify() {
        return contractverify;
    }

    public void setContractverify(String contractverify) {
        this.contractverify = contractverify;
    }

    public String getTasktime() {
        return tasktime;
    }

    public void setTasktime(String tasktime) {
        this.tasktime = tasktime;
    }



}
