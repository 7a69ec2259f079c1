/* Stand-in for the androidlib utilities (a helper library of the meeting engine): a small working replacement, called members only. */
package us.zoom.androidlib.util;

import android.text.TextPaint;
import android.text.TextUtils;

public class StringUtil {
    public static boolean isEmptyOrNull(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isSameString(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /** True when the text holds no control characters other than tab, line feed and carriage return. */
    public static boolean isSafeString(String s) {
        if (s == null) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (Character.isISOControl(c) && c != '\t' && c != '\n' && c != '\r') {
                return false;
            }
        }
        return true;
    }

    public static String ellipsize(String text, int width, TextPaint paint) {
        return text == null ? null : TextUtils.ellipsize(text, paint, width, TextUtils.TruncateAt.END).toString();
    }
}
