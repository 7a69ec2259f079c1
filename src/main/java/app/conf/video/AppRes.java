/*
 * A lazily created singleton that reads two gallery settings from ConfigPrefs and clamps the
 * capacity to a fixed range.
 */
package app.conf.video;

import com.belrozo.videobox.util.ConfigPrefs;

public class AppRes {
    public static AppRes instance = null;

    public static synchronized AppRes getInstance() {
        if (instance == null) {
            instance = new AppRes();
        }
        return instance;
    }

    public int getCapacity() {
        // A missing key gives 0, and stored values are clamped to 0..25, so -3 becomes 0 and 40
        // becomes 25.
        int capacity = ConfigPrefs.getInt("gallery_view_capcity", 0);
        if (capacity < 0) {
            capacity = 0;
        }
        if (capacity > 25) {
            capacity = 25;
        }
        return capacity;
    }

    public boolean shouldHideNoVideoUsers() {
        return ConfigPrefs.getBoolean("hide_no_video_users", false);
    }
}
