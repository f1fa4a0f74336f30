/*
 * Holds one name string, stored and returned unchanged, null included.
 */
package com.zalbero.qilv.bean;

public class SearchTagBean {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
