/*
 * Serializable holder of five Strings: shareUrl, shareTit, shareImg, shareDesc and shortUrl.
 * ProductManagementFragment puts one straight into an Intent as the "bean" extra, so this type
 * must stay Serializable for that call to compile.
 */
package com.zalbero.qilv.activity.circle.bean;

import java.io.Serializable;

public class ShareBean implements Serializable {

    private String shareUrl;
    private String shareTit;
    private String shareImg;
    private String shareDesc;
    /**
     * shortUrl is a separate field from shareUrl; neither is computed from the other.
     */
    private String shortUrl;

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareTit() {
        return shareTit;
    }

    public void setShareTit(String shareTit) {
        this.shareTit = shareTit;
    }

    public String getShareImg() {
        return shareImg;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    public String getShortUrl() {
        return shortUrl;
    }

    public void setShortUrl(String shortUrl) {
        this.shortUrl = shortUrl;
    }
}
