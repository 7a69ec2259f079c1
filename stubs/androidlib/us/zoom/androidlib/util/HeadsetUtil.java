/* Stand-in for the androidlib utilities (a helper library of the meeting engine): a small working replacement, called members only. */
package us.zoom.androidlib.util;

public class HeadsetUtil {
    public interface HeadsetListener extends IListener {
        void onAudioStateChanged(boolean audioEnabled);
    }

    private static HeadsetUtil instance;
    private final ListenerList listeners = new ListenerList();

    public static synchronized HeadsetUtil getInstance() {
        if (instance == null) {
            instance = new HeadsetUtil();
        }
        return instance;
    }

    public void addListener(HeadsetListener listener) {
        listeners.add(listener);
    }

    public void removeListener(HeadsetListener listener) {
        listeners.remove(listener);
    }
}
