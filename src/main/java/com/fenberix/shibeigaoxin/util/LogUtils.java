/*
 * Thin wrappers over android.util.Log: log(msg) uses the app's fixed TAG, and the tagged variants
 * write debug or info entries.
 */
package com.fenberix.shibeigaoxin.util;

import android.util.Log;

public class LogUtils {

    public static final String TAG = "shibeigaoxin";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }
}
