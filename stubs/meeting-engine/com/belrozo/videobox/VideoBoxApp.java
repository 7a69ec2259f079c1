/* Stand-in for the meeting engine (a host that can't be had): holds one meeting's state so the library runs on it; no video frames are rendered. */
package com.belrozo.videobox;

import android.app.Application;
import android.content.ContextWrapper;

import com.belrozo.videobox.mainboard.Mainboard;

/**
 * The meeting engine's view of the running app: its context, which of the engine's roles this
 * process plays (one process plays all here), and its links to the meeting and phone services.
 */
public class VideoBoxApp extends ContextWrapper {
    private static VideoBoxApp instance;
    private boolean sipServiceAlive = true;

    private VideoBoxApp(Application app) {
        super(app);
    }

    /** Wraps the process's Application, found through the framework's current-application hook. */
    public static synchronized VideoBoxApp getInstance() {
        try {
            Application app = (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            if (app != null && (instance == null || instance.getBaseContext() != app)) {
                instance = new VideoBoxApp(app);
            }
        } catch (ReflectiveOperationException e) {
            return instance;
        }
        return instance;
    }

    public void initMainboard() {
        Mainboard.createMainboard().initialize();
    }

    public void onSIPServiceDestroyed() {
        sipServiceAlive = false;
    }

    public boolean isSipServiceAlive() { return sipServiceAlive; }
    public boolean isConfApp() { return true; }
    public boolean isConfProcess() { return true; }
    public boolean isPhoneProcess() { return false; }
    public boolean canRotate() { return true; }

    public ConfBasePage getConfService() { return ConfBasePage.getInstance(); }

    public ISIPService getSipService() { return null; }
}
