/*
 * Covers the media screens on their own: the picture pager's index label and closing on a click,
 * the video player's play and pause toggle and its error toast, starting the other video screen,
 * and the three row types of the test screen. Each test starts its screen directly, either with a
 * built intent or from another screen's start helper.
 */
package com.zalbero.qilv.activity.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.TestActivity;
import com.zalbero.qilv.activity.circle.activity.ALiPlayerActivity;
import com.zalbero.qilv.activity.circle.activity.BigImageActivity;
import com.zalbero.qilv.activity.circle.activity.VideoPlayerActivity;

import org.junit.Test;

/** Pictures (BigImageActivity), video (VideoActivity L1 as ALiPlayerActivity; VideoPlayerActivity) and TestActivity (core J37). */
public class MediaTest extends DynamicTestBase {

    @Test
    public void pagesThroughTheTappedDynamicsPictures() {
        Activity from = start(TestActivity.class, null);
        // The pictures go in as a JSON array string with a start index of 1, the second picture.
        BigImageActivity.startImagePagerActivity(from, "[{\"image\":\"/upload/dynamic/case1_640x480.jpg\"},{\"image\":\"/upload/dynamic/case2_480x640.jpg\"},{\"image\":\"/upload/dynamic/case3_640x480.jpg\"}]", 1);
        // Runs the intent the helper started, as Android would.
        BigImageActivity big = start(BigImageActivity.class, shadowOf(app()).getNextStartedActivity());
        TextView index = big.findViewById(R.id.activity_big_image_tv_index);
        // The label is one-based, so index 1 of three pictures reads 2/3.
        assertEquals("2/3", index.getText().toString());
        ((ViewPager) big.findViewById(R.id.activity_big_image_vp)).setCurrentItem(2);
        // Moving the pager to item 2 updates the label to 3/3.
        assertEquals("3/3", index.getText().toString());
        // A click, even with no view, finishes the picture screen.
        big.onClick(null);
        assertTrue(big.isFinishing());
    }

    @Test
    public void playsPausesAndReportsAVideoItCannotPlay() {
        // The player takes the video address and a cover image address as extras.
        ALiPlayerActivity player = start(ALiPlayerActivity.class, new Intent(app(), ALiPlayerActivity.class)
                .putExtra("videoUrl", "https://oss.travelhub.example/upload/video/court.mp4").putExtra("imageUrl", "https://oss.travelhub.example/static/upload/video/court_640x360.jpg"));
        VideoView video = player.findViewById(R.id.my_videoView);
        View paused = player.findViewById(R.id.stop_icon), tap = player.findViewById(R.id.activity_video_click_layout);
        assertEquals("https://oss.travelhub.example/upload/video/court.mp4", shadowOf(video).getVideoURIString());
        tap.performClick();
        assertTrue(video.isPlaying());
        // The pause icon is hidden while the video plays and shown again after a second tap pauses
        // it.
        assertEquals(View.INVISIBLE, paused.getVisibility());
        tap.performClick();
        assertFalse(video.isPlaying());
        assertEquals(View.VISIBLE, paused.getVisibility());
        // Any player error, here code 1, shows the cannot-play toast.
        shadowOf(video).getOnErrorListener().onError(null, 1, 0);
        assertEquals("该视频暂不支持播放", toast());
        // Started with no intent, VideoPlayerActivity stays open.
        assertFalse(start(VideoPlayerActivity.class, null).isFinishing());
    }

    @Test
    public void theTestScreenShowsADynamicAGoodAndAService() throws Exception {
        RecyclerView rows = start(TestActivity.class, null).findViewById(R.id.recycler);
        // Three rows: a dynamic, a good and a service; row 0 uses the dynamic layout and row 2 the
        // product layout.
        assertEquals(3, rows.getAdapter().getItemCount());
        assertTrue(item(rows, 0).findViewById(R.id.item_dynamic_tv_content) != null);
        assertTrue(item(rows, 2).findViewById(R.id.item_product_management_tv_title) != null);
    }
}
