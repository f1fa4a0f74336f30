/*
 * Carries one address record as eleven String fields with plain getters and setters. It implements
 * Serializable so a whole record can be passed as one object through Java serialization. Each
 * setter only stores its argument, and no field is checked, trimmed or derived from another, so
 * null is kept as null.
 */
package com.zalbero.qilv.bean;

import java.io.Serializable;

public class AddressBean implements Serializable {

    private String id;
    /**
     * isdefault is text, not a boolean, so callers compare its string value; a record where it was
     * never set returns null.
     */
    private String isdefault;
    private String name;
    private String mobile;
    private String province;
    private String city;
    private String area;
    private String address;
    /**
     * The three ids sit beside the province, city and area names but are set separately. Changing
     * a name never updates its id, so callers must set both to keep them in step.
     */
    private String provinceId;
    private String cityId;
    private String areaId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsdefault() {
        return isdefault;
    }

    public void setIsdefault(String isdefault) {
        this.isdefault = isdefault;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }
}
