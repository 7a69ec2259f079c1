/* Stand-in for the androidlib utilities (a helper library of the meeting engine): a small working replacement, called members only. */
package us.zoom.androidlib.util;

import java.util.ArrayList;

public class ListenerList {
    private final ArrayList<IListener> listeners = new ArrayList<>();

    public synchronized void add(IListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void remove(IListener listener) {
        listeners.remove(listener);
    }

    public synchronized IListener[] getAll() {
        return listeners.toArray(new IListener[0]);
    }
}
