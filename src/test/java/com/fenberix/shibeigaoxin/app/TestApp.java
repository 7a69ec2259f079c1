package com.fenberix.shibeigaoxin.app;

import android.os.Environment;

import androidx.core.content.FileProvider;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.shadows.ShadowEnvironment;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/**
 * The app under Robolectric (which picks "Test" + the manifest's application class by itself): the host gets the
 * user's first external storage directory that a device has, mounted, so that Environment.isExternalStorageManager()
 * answers and the camera paths (CameraPathUtils.hasSdCard) find a card. Each test is a new start of the app, as a new
 * process is on a device: FileProvider's roots, which it keeps in a static, are read again for this start's folders,
 * and the default EventBus is a new one, which no screen of an earlier test is still registered with.
 * A test's end is the end of that process: its background work (requests on RxJava's threads, image loads) stops
 * with it, so that nothing it would still hand to the main thread lands in the next test's start.
 */
public class TestApp extends App {

    private static final AtomicInteger RUNNING = new AtomicInteger();

    @Override
    public void onCreate() {
        ShadowEnvironment.addExternalDir("emulated/0");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        try {
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Schedulers.start();
        RxJavaHooks.setOnScheduleAction(action -> () -> {
            RUNNING.incrementAndGet();
            try {
                action.call();
            } finally {
                RUNNING.decrementAndGet();
            }
        });
        super.onCreate();
    }

    @Override
    public void onTerminate() {
        ImageLoader.getInstance().destroy();
        Schedulers.shutdown();
        for (int i = 0; i < 500 && RUNNING.get() > 0; i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                break;
            }
        }
        super.onTerminate();
    }
}
