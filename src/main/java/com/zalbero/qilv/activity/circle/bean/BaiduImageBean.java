/*
 * Holds one image search result: an image address read by getMiddleURL, plus its width and height
 * in pixels.
 */
package com.zalbero.qilv.activity.circle.bean;

public class BaiduImageBean {

    private String middleURL;
    /**
     * Unset sizes stay 0, which BaiduImageAdapter treats as unknown and shows as a square cell.
     */
    private int width;
    private int height;

    public String getMiddleURL() {
        return middleURL;
    }

    public void setMiddleURL(String middleURL) {
        this.middleURL = middleURL;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
