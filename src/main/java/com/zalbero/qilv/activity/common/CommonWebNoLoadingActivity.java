/*
 * The same web page screen, with the progress bar hidden from the start.
 */
package com.zalbero.qilv.activity.common;

/**
 * 通用网页，不显示加载进度
 */
public class CommonWebNoLoadingActivity extends CommonWebActivity {

    @Override
    protected boolean showLoading() {
        return false;
    }
}
