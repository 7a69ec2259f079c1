/*
 * Shows a meeting tip as an Android toast that carries only the message text.
 */
package com.belrozo.videobox.view;

import android.view.View;
import android.widget.Toast;

/** A short message over the meeting window. */
public class NormalMessageTip {
    public static void showTip(View root, String tag, String title, String message, long durationMillis) {
        // Without a view there is no context for the toast, so nothing shows.
        if (root == null) {
            return;
        }
        // Durations over 2000 ms give the long toast; 2000 and below give the short one.
        Toast.makeText(root.getContext(), message, durationMillis > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
