/*
 * Wraps an int mtime and a list of DataBean entries; until they are set, mtime reads 0 and data
 * reads null.
 */
package com.zalbero.qilv.bean;

import java.util.List;

public class OptionsBean {

    private int mtime;
    private List<DataBean> data;

    public int getMtime() {
        return mtime;
    }

    public void setMtime(int mtime) {
        this.mtime = mtime;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }
}
