// Plain stand-in for the WlMedia player (not served on any registry): play modes.
package com.ywl5320.wlmedia.enums;

public enum WlPlayModel {
    PLAYMODEL_ONLY_AUDIO
}
