/*
 * Checks whether the user allows this app's notifications, using NotificationManagerCompat so that
 * one call works across Android versions.
 */
package com.fenberix.shibeigaoxin.util;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/** Permission state checks. */
public class PermissionUtils {

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
