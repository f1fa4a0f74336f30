package com.zalbero.qilv.activity.circle.fragment;

/**
 * 网络搜图 page of the cover picker: BaiduImageFragment searches and crops the tapped picture. It
 * shows no marks of the shared selection, so a changed selection leaves nothing to redraw.
 */
public class BaiduImage2Fragment extends BaiduImageFragment {

    public void notifyData() {
    }
}
