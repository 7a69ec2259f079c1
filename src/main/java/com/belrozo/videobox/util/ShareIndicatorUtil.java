package com.belrozo.videobox.util;

/** Whether video tiles mark the member who shares a screen. */
public class ShareIndicatorUtil {
    public static boolean isEnabled() {
        return ConfigPrefs.getBoolean("share_indicator_enabled", true);
    }
}
