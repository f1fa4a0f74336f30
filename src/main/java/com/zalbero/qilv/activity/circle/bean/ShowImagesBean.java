/*
 * Mutable holder of a single url String, null until set.
 */
package com.zalbero.qilv.activity.circle.bean;

public class ShowImagesBean {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
