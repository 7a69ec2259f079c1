/* Stand-in for the androidlib utilities (a helper library of the meeting engine): a small working replacement, called members only. */
package us.zoom.androidlib.util;

import android.content.Context;
import android.text.format.DateUtils;

public class TimeUtil {
    /** Formats a time in milliseconds as the date and time of day, in the device's style. */
    public static String formatDateTime(Context context, long time) {
        return DateUtils.formatDateTime(context, time, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME);
    }
}
