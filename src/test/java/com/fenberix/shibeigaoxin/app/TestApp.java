package com.fenberix.shibeigaoxin.app;

import android.os.Environment;

import androidx.core.content.FileProvider;

import java.lang.reflect.Field;
import java.util.Map;

import org.robolectric.shadows.ShadowEnvironment;

/**
 * The app under Robolectric (which picks "Test" + the manifest's application class by itself): the host gets the
 * user's first external storage directory that a device has, mounted, so that Environment.isExternalStorageManager()
 * answers and the camera paths (CameraPathUtils.hasSdCard) find a card. Each test is a new start of the app, as a new
 * process is on a device: FileProvider's roots, which it keeps in a static, are read again for this start's folders.
 */
public class TestApp extends App {

    @Override
    public void onCreate() {
        ShadowEnvironment.addExternalDir("emulated/0");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        try {
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
