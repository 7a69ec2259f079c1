/* Stand-in for the meeting engine (a host that can't be had): holds one meeting's state so the library runs on it; no video frames are rendered. */
package com.belrozo.videobox.ptapp;

import us.zoom.androidlib.util.IListener;
import us.zoom.androidlib.util.ListenerList;

/** Delivers the engine's app events to UI listeners. */
public class PTUI {
    public interface UiEventListener extends IListener {
        void onPTAppEvent(int event, long result);
        void onDataNetworkStatusChanged(boolean connected);
    }

    private static PTUI instance;
    private final ListenerList listeners = new ListenerList();

    public static synchronized PTUI getInstance() {
        if (instance == null) {
            instance = new PTUI();
        }
        return instance;
    }

    public void addPTUIListener(UiEventListener listener) { listeners.add(listener); }
    public void removePTUIListener(UiEventListener listener) { listeners.remove(listener); }

    public void dispatchPTAppEvent(int event, long result) {
        for (IListener l : listeners.getAll()) {
            ((UiEventListener) l).onPTAppEvent(event, result);
        }
    }
}
