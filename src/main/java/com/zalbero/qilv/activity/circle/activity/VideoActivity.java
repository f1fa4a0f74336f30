/*
 * Plays the video named by the "videoUrl" intent extra in a VideoView, looping it, and pauses or
 * plays it when the click layout is tapped. initView wires the views and player listeners and
 * queues a single delayed stall check that may show the progress layout; the prepared listener
 * hides that layout and starts looping playback. onPause pauses the player and shows the stop
 * icon, and onResume calls vResume, which resumes the player and hides the icon. Playback errors
 * show a toast and the stop icon.
 */
package com.zalbero.qilv.activity.circle.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.VideoView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.base.BaseActivity;

public class VideoActivity extends BaseActivity {

    private VideoView vvPlayer;
    private LinearLayout progress_bar_layout;
    private String videoUrl;
    private LinearLayout click_layout;
    private ImageView stopIcon;
    final Handler handler = new Handler();
    /**
     * Starts at 0, so if the position is still 0 at the delayed check, the progress layout is
     * shown.
     */
    private int lastPosition;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_video);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void addListener() {

    }

    @Override
    public void initView() {
        progress_bar_layout = (LinearLayout) findViewById(R.id.progress_bar_bac);
        click_layout = (LinearLayout) findViewById(R.id.activity_video_click_layout);
        vvPlayer = (VideoView) findViewById(R.id.my_videoView);
        stopIcon = (ImageView) findViewById(R.id.stop_icon);
        videoUrl = getIntent().getStringExtra("videoUrl");
        Uri url=Uri.parse(videoUrl);
        vvPlayer.setVideoURI(url);//设置需要播放的视频
        // vResume also runs from onResume, so the player gets a resume call both here and when the
        // activity resumes.
        vResume();
        click_layout.setOnClickListener(new View.OnClickListener() {//播放窗口点击事件
            @Override
            public void onClick(View v) {
                if (vvPlayer.isPlaying()) {
                    vStop();
                } else {
                    vStart();
                }
            }
        });
        vvPlayer.requestFocus();
        vvPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {//循环播放
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Restarts the player from the completion callback and turns looping on.
                mp.start();
                mp.setLooping(true);
            }
        });

        vvPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {//设置进度条
            public void onPrepared(MediaPlayer mp) {
                progress_bar_layout.setVisibility(View.GONE);
                mp.start();
                mp.setLooping(true);
            }
        });

        vvPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Toast.makeText(VideoActivity.this,"该视频暂不支持播放",Toast.LENGTH_SHORT).show();
                stopIcon.setVisibility(View.VISIBLE);// 在视频源错误的时候处理
                // Returning true marks the error as handled by this listener.
                return true;
            }
        });
        // Runs once, 200 ms after initView. It shows the progress layout if the position has not
        // moved since the last check, or if playback is not running.
        final Runnable r = new Runnable() {
            public void run() {
                int current = vvPlayer.getCurrentPosition();
                if (lastPosition == current || vvPlayer.isPlaying() == false) {
                    progress_bar_layout.setVisibility(View.VISIBLE);
                }
                lastPosition = current;
            }

        };
        handler.postDelayed(r, 200);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {

    }

    protected  void onResume(){
        super.onResume();
        vResume();
    }

    /**
     * vStart and vResume hide the stop icon, while vStop and onPause show it, so the icon tracks
     * whether playback was paused.
     */
    public void vStart() {
        vvPlayer.start();
        stopIcon.setVisibility(View.INVISIBLE);
    }
    public void vResume() {
        vvPlayer.resume();
        stopIcon.setVisibility(View.INVISIBLE);
    }

    public void vStop() {
        stopIcon.setVisibility(View.VISIBLE);
        vvPlayer.pause();
    }
    /**
     * Pausing in onPause stops playback while the activity is in the background.
     */
    protected void onPause(){
        super.onPause();
        stopIcon.setVisibility(View.VISIBLE);
        vvPlayer.pause();
    }

}
