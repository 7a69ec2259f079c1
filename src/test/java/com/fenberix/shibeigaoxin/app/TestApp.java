package com.fenberix.shibeigaoxin.app;

import android.os.Environment;

import org.robolectric.shadows.ShadowEnvironment;

/**
 * The app under Robolectric (which picks "Test" + the manifest's application class by itself): the host gets the
 * user's first external storage directory that a device has, mounted, so that Environment.isExternalStorageManager()
 * answers and the camera paths (CameraPathUtils.hasSdCard) find a card.
 */
public class TestApp extends App {

    @Override
    public void onCreate() {
        ShadowEnvironment.addExternalDir("emulated/0");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        super.onCreate();
    }
}
