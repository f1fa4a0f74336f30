// Plain stand-in for the WlMedia player (not served on any registry).
package com.ywl5320.wlmedia.listener;

public interface WlOnCompleteListener {
    void onComplete();
}
