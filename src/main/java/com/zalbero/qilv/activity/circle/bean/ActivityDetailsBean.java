/*
 * Holds one entry of an activity's detail data: type, sort, text, title, the ismust and isselected
 * values, a field name and a string list under drr. It has no logic, and every value is stored and
 * returned as given.
 */
package com.zalbero.qilv.activity.circle.bean;

import java.util.List;

public class ActivityDetailsBean {

    /**
     * type, sort and both flag fields are strings. Comparing sort values without parsing gives
     * text order, where "10" comes before "9".
     */
    private String type;
    private String sort;
    private String text;
    private String title;
    private String ismust;
    private String isselected;
    private String fieldName;
    /**
     * Null until setDrr is called; the getter returns the stored list object itself.
     */
    private List<String> drr;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIsmust() {
        return ismust;
    }

    public void setIsmust(String ismust) {
        this.ismust = ismust;
    }

    public String getIsselected() {
        return isselected;
    }

    public void setIsselected(String isselected) {
        this.isselected = isselected;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public List<String> getDrr() {
        return drr;
    }

    public void setDrr(List<String> drr) {
        this.drr = drr;
    }
}
