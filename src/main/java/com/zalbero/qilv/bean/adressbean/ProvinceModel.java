/*
 * The top level of the region tree: an id, a title and a list of CityModel children. setChild
 * keeps the caller's list itself, not a copy.
 */
package com.zalbero.qilv.bean.adressbean;

import java.util.List;

public class ProvinceModel {

    private String id;
    private String title;
    private List<CityModel> child;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<CityModel> getChild() {
        return child;
    }

    public void setChild(List<CityModel> child) {
        this.child = child;
    }
}
