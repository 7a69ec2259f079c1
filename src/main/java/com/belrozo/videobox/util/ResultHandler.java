/*
 * Contract for turning an activity result into a FileEntry, with hooks for an attached activity
 * and a shown dialog.
 */
package com.belrozo.videobox.util;

import android.content.Intent;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;

public interface ResultHandler {
    public FileEntry handleResult(int requestCode, int resultCode, Intent intent);
    public void onActivityAttached(ZMActivity activity);
    public void onDialogShown(ZMDialogFragment dialog);
}
