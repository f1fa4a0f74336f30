/*
 * Forms the middle level of a three-level region tree: ProvinceModel holds CityModel children, and
 * each city holds DistrictModel children. The child list is stored by reference and reads null
 * until set.
 */
package com.zalbero.qilv.bean.adressbean;

import java.util.List;

public class CityModel {

    private String id;
    private String title;
    private List<DistrictModel> child;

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

    public List<DistrictModel> getChild() {
        return child;
    }

    public void setChild(List<DistrictModel> child) {
        this.child = child;
    }
}
