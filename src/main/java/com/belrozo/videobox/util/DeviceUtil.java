/*
 * Answers whether the device is a tablet by asking UIUtil.
 */
package com.belrozo.videobox.util;

import android.content.Context;

import us.zoom.androidlib.util.UIUtil;

public class DeviceUtil {
    public static boolean isTablet(Context context) {
        return UIUtil.isTablet(context);
    }
}
