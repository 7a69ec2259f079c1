package com.fenberix.shibeigaoxin.app;

import org.robolectric.shadows.ShadowEnvironment;

/**
 * The app under Robolectric (which picks "Test" + the manifest's application class by itself): the host gets the
 * user's first external storage directory that a device has, so that Environment.isExternalStorageManager() answers.
 */
public class TestApp extends App {

    @Override
    public void onCreate() {
        ShadowEnvironment.addExternalDir("emulated/0");
        super.onCreate();
    }
}
