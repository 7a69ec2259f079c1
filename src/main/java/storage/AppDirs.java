package storage;

import com.belrozo.videobox.VideoBoxApp;

/** The meeting library's folders inside the app's private storage. */
public class AppDirs {
    public static String getDataPath() {
        return VideoBoxApp.getInstance().getFilesDir().getAbsolutePath();
    }

    /** The data folder, created when create is set; external is ignored (always private storage). */
    public static String getDataPath(boolean create, boolean external) {
        java.io.File dir = VideoBoxApp.getInstance().getFilesDir();
        if (create) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static String getCachePath() {
        return VideoBoxApp.getInstance().getCacheDir().getAbsolutePath();
    }
}
