/*
 * Serializable record of five Strings (t, img, url, filename, fileUrl), used as the element type
 * of every resource and filere list in this package. Being Serializable keeps DynamicDetailsBean
 * and IndexDetailBean serializable.
 */
package com.zalbero.qilv.activity.circle.bean;

import java.io.Serializable;

public class ResourceBean implements Serializable {

    /**
     * All five fields start null and are stored as given. img, url and fileUrl are independent, so
     * setting one fills none of the others.
     */
    private String t;
    private String img;
    private String url;
    private String filename;
    private String fileUrl;

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }
}
