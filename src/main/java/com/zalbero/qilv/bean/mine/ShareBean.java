/*
 * Holds the three strings of one share: shareTit, shareUrl and shareDesc. Each setter stores its
 * argument unchecked, so an empty or null URL is kept as is.
 */
package com.zalbero.qilv.bean.mine;

public class ShareBean {

    private String shareTit;
    private String shareUrl;
    private String shareDesc;

    public String getShareTit() {
        return shareTit;
    }

    public void setShareTit(String shareTit) {
        this.shareTit = shareTit;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }
}
