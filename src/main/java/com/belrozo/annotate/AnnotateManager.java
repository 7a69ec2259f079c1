/*
 * Holds annotation state for a shared screen session in a lazily created singleton and passes
 * region, size and session changes on to registered listeners. setSession stores the new session
 * before notifying, so a listener that calls getDuration during the callback already sees it. The
 * onRegionChanged, onSizeChanged and setSession entry points catch any Throwable thrown while
 * notifying and hand it to the thread's default uncaught-exception handler. The notify methods let
 * such exceptions propagate to their caller. getDuration reports zero while locked or when no
 * session is set.
 */
package com.belrozo.annotate;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.render.ShareSession;
import us.zoom.androidlib.util.IListener;
import us.zoom.androidlib.util.ListenerList;

public class AnnotateManager {
    /**
     * Created on the first getInstance call; because the field is public, it can also be replaced
     * or cleared directly.
     */
    @Nullable
    public static AnnotateManager instance;
    @Nullable
    public ShareSession session;
    @NonNull
    public ListenerList listeners = new ListenerList();
    /**
     * Written by setLastTime and read back by getLastTime; nothing else in this class reads or
     * changes it.
     */
    public long lastTime = 0;
    public boolean hidden = false;
    public boolean enabled = false;
    /**
     * While true, getDuration returns 0 even when a session is present.
     */
    public boolean locked = false;

    @NonNull
    public static AnnotateManager getInstance() {
        if (instance == null) {
            instance = new AnnotateManager();
        }
        return instance;
    }

    /**
     * A null listener is ignored. Existing entries are compared by reference, not equals, so two
     * distinct but equal listener objects are both kept.
     */
    public void addListener(@Nullable AnnotateListener listener) {
        if (listener == null) {
            return;
        }
        // drop an earlier registration of the same listener before adding it again
        IListener[] items = listeners.getAll();
        for (int i = 0; i < items.length; ++i) {
            IListener each = items[i];

            if (each == listener) {
                listeners.remove(each);
            }
        }
        listeners.add(listener);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public long getLastTime() {
        return lastTime;
    }

    /**
     * The field is copied to a local first, so the null check and the getDuration call use the
     * same reference even if setSession runs in between. Example: with locked false and a session
     * set, the session's own duration is returned; with locked true, the result is 0 whatever the
     * session holds.
     */
    public long getDuration() {
        if (!locked) {
            ShareSession session = this.session;
            if (session != null) {
                return session.getDuration();
            }
        }
        return 0;
    }

    /**
     * If one listener throws, the remaining listeners miss this event and the Throwable goes to
     * the default handler instead of the caller.
     */
    public void onRegionChanged(float left, float top, float width, float height) {
        try {
            notifyRegionChanged(left, top, width, height);
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }

    /**
     * Each entry is cast to AnnotateListener; addListener only accepts that type, but the list is
     * public, so entries added another way must also implement it.
     */
    public void notifyRegionChanged(float left, float top, float width, float height) {
        IListener[] listeners = this.listeners.getAll();
        if (listeners != null) {
            for (IListener listener : listeners) {
                ((AnnotateListener) listener).onRegionChanged(left, top, width, height);
            }
        }
    }

    public void onSizeChanged(int width, int height) {
        try {
            notifySizeChanged(width, height);
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }

    public void notifySizeChanged(int width, int height) {
        IListener[] listeners = this.listeners.getAll();
        if (listeners != null) {
            for (IListener listener : listeners) {
                ((AnnotateListener) listener).onSizeChanged(width, height);
            }
        }
    }

    /**
     * The session is stored before listeners run, so they can read it back through this manager.
     * Null is accepted and is also passed on to listeners.
     */
    public void setSession(@Nullable ShareSession session) {
        this.session = session;

        try {
            notifySessionChanged(session);
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }

    public void notifySessionChanged(ShareSession session) {
        IListener[] listeners = this.listeners.getAll();
        if (listeners != null) {
            for (IListener listener : listeners) {
                ((AnnotateListener) listener).onSessionChanged(session);
            }
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setLocked(boolean b) {
        locked = b;
    }

    public void setLastTime(long lastTime) {
        try {
            this.lastTime = lastTime;
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }

    /**
     * Each callback receives exactly the values given to the matching entry point, with no
     * conversion or filtering.
     */
    public interface AnnotateListener extends IListener {
        void onRegionChanged(float left, float top, float width, float height);
        void onSizeChanged(int width, int height);
        void onSessionChanged(ShareSession session);
    }
}
