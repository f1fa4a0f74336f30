// Plain stand-in for the WlMedia player (not served on any registry; media is not rebuilt): plays
// no sound, but keeps the state: prepared() reports onPrepared on the main thread, start/pause/stop
// set isPlay(), and stop() reports onComplete.
package com.ywl5320.wlmedia;

import android.os.Handler;
import android.os.Looper;

import com.ywl5320.wlmedia.enums.WlMute;
import com.ywl5320.wlmedia.enums.WlPlayModel;
import com.ywl5320.wlmedia.listener.WlOnCompleteListener;
import com.ywl5320.wlmedia.listener.WlOnPreparedListener;

public class WlMedia {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String source;
    private boolean playing;
    private boolean released;
    private WlOnPreparedListener onPreparedListener;
    private WlOnCompleteListener onCompleteListener;

    public void setPlayModel(WlPlayModel playModel) {
    }

    public void setMute(WlMute mute) {
    }

    public void setPitch(float pitch) {
    }

    public void setSpeed(float speed) {
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setOnPreparedListener(WlOnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompleteListener(WlOnCompleteListener listener) {
        onCompleteListener = listener;
    }

    /** The listener may be set after this call, so it is told on the next main-loop turn. */
    public void prepared() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!released && source != null && onPreparedListener != null) {
                    onPreparedListener.onPrepared();
                }
            }
        });
    }

    public void start() {
        playing = true;
    }

    public void pause() {
        playing = false;
    }

    public void stop() {
        playing = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!released && onCompleteListener != null) {
                    onCompleteListener.onComplete();
                }
            }
        });
    }

    public boolean isPlay() {
        return playing;
    }

    public void onSurfaceDestroy() {
        playing = false;
        released = true;
    }
}
