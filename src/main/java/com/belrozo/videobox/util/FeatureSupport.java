package com.belrozo.videobox.util;

/** Whether the safe-driving preview page is offered; off unless set. */
public class FeatureSupport {
    public static boolean supported = false;

    public static boolean isSupported() {
        return supported;
    }
}
