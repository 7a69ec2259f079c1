/*
 * Accepts a numeric conference type only when it equals 1, 2, 4 or 5.
 */
package com.belrozo.videobox.util;

public abstract class ConfTypeHelper {
    public static boolean isSupportedType(int type) {
        return type == 1
                || type == 2
                || type == 4
                || type == 5;
    }
}
