/*
 * Holds one imgurl string, stored and returned unchanged, null included.
 */
package com.zalbero.qilv.bean;

public class AdBean {

    private String imgurl;

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }
}
