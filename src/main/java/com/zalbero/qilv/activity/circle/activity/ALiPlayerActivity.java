package com.zalbero.qilv.activity.circle.activity;

/**
 * 视频播放：callers pass "videoUrl" (and "imageUrl", the cover); VideoActivity already plays the
 * "videoUrl" extra, so this screen is that one under the name the callers start.
 */
public class ALiPlayerActivity extends VideoActivity {
}
