/*
 * Keeps one lazily created tracker and answers by asking the ConfMgr singleton each time, storing
 * no state of its own.
 */
package conf;

import com.belrozo.videobox.confapp.ConfMgr;

/** Whether a meeting is running in this process. */
public class ConfStateTracker {
    public static ConfStateTracker instance;

    public static synchronized ConfStateTracker getInstance() {
        if (instance == null) {
            instance = new ConfStateTracker();
        }
        return instance;
    }

    public boolean isConfRunning() {
        return ConfMgr.getInstance().isInConf();
    }
}
