/*
 * Process-wide holder for a native IPC message handle and a list of message listeners. Both
 * construction and getInstance call initNative, and getInstance tries again while the handle is
 * still 0, so a failed native setup is retried on each lookup. finalize releases any nonzero
 * handle.
 */
package com.belrozo.videobox.sip.server;

import us.zoom.androidlib.util.IListener;
import us.zoom.androidlib.util.ListenerList;

public class ZoomAssistantIPCMessageUI {

    public static ZoomAssistantIPCMessageUI instance;

    public ListenerList listeners;
    public long nativeHandle;

    public ZoomAssistantIPCMessageUI() {
        this.listeners = new ListenerList();
        this.nativeHandle = 0L;
        this.initNative();
    }

    /**
     * Synchronized, so concurrent first calls build and initialize a single instance.
     */
    public synchronized static ZoomAssistantIPCMessageUI getInstance() {
        if (instance == null) {
            instance = new ZoomAssistantIPCMessageUI();
        }
        if (!instance.isInitialized()) {
            instance.initNative();
        }
        return instance;
    }

    /**
     * Removes the same object before adding it, so each listener ends up registered once, at the
     * end.
     */
    public void addListener(MessageListener listener) {
        if (listener == null) {
            return;
        }
        IListener[] listeners = this.listeners.getAll();

        for (int index = 0; index < listeners.length; ++index) {
            IListener l = listeners[index];
            if (l == listener) {
                this.removeListener((MessageListener) l);
            }
        }
        this.listeners.add(listener);
    }

    public final void initNative() {
        // Catching Throwable also covers link errors, such as a native library that fails to load.
        try {
            this.nativeHandle = nativeInit();
        } catch (Throwable e) {
            // the handle stays 0 and initialization is retried by getInstance()
        }
    }

    public final boolean isInitialized() {
        return this.nativeHandle != 0;
    }

    public void removeListener(MessageListener listener) {
        this.listeners.remove(listener);
    }

    @Override
    public void finalize() throws Throwable {
        // A handle of 0 means initialization never succeeded, so there is nothing to release.
        if (this.nativeHandle != 0) {
            nativeUninit(this.nativeHandle);
        }

        super.finalize();
    }

    private native long nativeInit();

    private native void nativeUninit(long handle);

    public static abstract class ListenerAdapter implements MessageListener {

    }

    public interface MessageListener extends IListener {

    }
}
