/* Stand-in for the androidlib utilities (a helper library of the meeting engine): a small working replacement, called members only. */
package us.zoom.androidlib.util;

import android.util.Log;

public class LogUtil {
    public static void logException(String tag, Exception e, String message) {
        Log.w(tag, message, e);
    }
}
