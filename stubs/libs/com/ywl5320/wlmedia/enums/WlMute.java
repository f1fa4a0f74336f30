// Plain stand-in for the WlMedia player (not served on any registry): audio channels.
package com.ywl5320.wlmedia.enums;

public enum WlMute {
    MUTE_CENTER
}
