package com.zalbero.qilv.activity.circle.activity;

import com.zalbero.qilv.base.BaseActivity;

/**
 * Host type of the image-search page (BaiduImageFragment casts its activity to it and reports the
 * text typed, a finished search and a finished load). ActivityCover2Activity, the cover picker,
 * extends it: its pages get the search text once as an argument and it drives no loads (no
 * pull-to-refresh), so these reports need nothing from it.
 */
public abstract class ActivityCoverActivity extends BaseActivity {

    public void setText(String text) {
    }

    public void onSetSearch() {
    }

    public void onScrollFinish() {
    }
}
