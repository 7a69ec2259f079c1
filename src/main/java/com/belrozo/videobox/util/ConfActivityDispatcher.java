/*
 * Keeps one shared registry of start/stop listeners and turns meeting and call transitions into
 * onStart or onStop broadcasts. Two flags, inMeeting and inPhoneCall, hold the last known state;
 * each transition reads them to decide whether to broadcast and then updates one flag. Broadcasts
 * never run inline: they are posted to the handler and run later on its looper, after the flag
 * change made in the same call. refreshState rebuilds both flags from the current process and its
 * remote service, then posts a start or a stop unless no app instance exists.
 */
package com.belrozo.videobox.util;

import android.os.Handler;
import android.os.RemoteException;

import com.belrozo.videobox.ConfBasePage;
import com.belrozo.videobox.ISIPService;
import com.belrozo.videobox.VideoBoxApp;

import conf.ConfStateTracker;
import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.util.IListener;
import us.zoom.androidlib.util.ListenerList;

public class ConfActivityDispatcher {

    public static ConfActivityDispatcher instance = null;

    public ListenerList listeners = new ListenerList();

    /**
     * new Handler() binds to the looper of the thread that builds the singleton, so the first
     * getInstance call must come from a thread with a Looper.
     */
    public Handler handler = new Handler();

    public boolean inMeeting = false;
    public boolean inPhoneCall = false;

    public ConfActivityDispatcher() {
    }

    public synchronized static ConfActivityDispatcher getInstance() {
        if (instance == null) {
            instance = new ConfActivityDispatcher();
        }
        return instance;
    }

    public void addListener(ActivityListener listener) {
        if (listener == null) {
            return;
        }

        // Any registered listener of exactly the same runtime class is removed first, so at most
        // one listener per concrete class is kept.
        IListener[] all = listeners.getAll();
        for (int i = 0; i < all.length; ++i) {
            if (all[i].getClass() == listener.getClass()) {
                removeListener((ActivityListener) all[i]);
            }
        }

        listeners.add(listener);
    }

    public final boolean isConfRunning() {
        return ConfStateTracker.getInstance().isConfRunning();
    }

    public final void dispatchStart() {
        IListener[] all = listeners.getAll();
        if (all != null) {
            for (IListener l : all) {
                ActivityListener al = (ActivityListener) l;
                al.onStart();
            }
        }
    }

    public final void dispatchStop() {
        IListener[] all = listeners.getAll();
        if (all != null) {
            for (IListener l : all) {
                ActivityListener al = (ActivityListener) l;
                al.onStop();
            }
        }
    }

    /**
     * Posts a stop unless a meeting is marked active, then clears inPhoneCall whether or not a
     * stop was posted.
     */
    public void onPause() {
        if (!inMeeting) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ConfActivityDispatcher.this.dispatchStop();
                }
            });
        }
        inPhoneCall = false;
    }

    public void onResume() {
        // inPhoneCall is set after the check, so two onResume calls in a row post only one start
        // until onPause resets it.
        if (!inMeeting && !inPhoneCall) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ConfActivityDispatcher.this.dispatchStart();
                }
            });
        }
        inPhoneCall = true;
    }

    public void onLeaveConf() {
        // A stop is posted when no conference is running or inPhoneCall is false; inMeeting is
        // cleared either way.
        if (!isConfRunning() || !inPhoneCall) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ConfActivityDispatcher.this.dispatchStop();
                }
            });
        }
        inMeeting = false;
    }

    public void onEnterConf() {
        // Only the first enter posts; while inMeeting is already true, repeated calls just keep
        // the flag set.
        if (!inMeeting) {
            if (!isConfRunning() || !inPhoneCall) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ConfActivityDispatcher.this.dispatchStart();
                    }
                });
            }
        }
        inMeeting = true;
    }

    public void removeListener(ActivityListener listener) {
        listeners.remove(listener);
    }

    public void refreshState() {
        VideoBoxApp app = VideoBoxApp.getInstance();
        if (app == null) {
            return;
        }
        // In the conference process the front activity decides inMeeting and the conference
        // service decides inPhoneCall; the phone process swaps these roles. A RemoteException
        // leaves the earlier flag value in place.
        boolean haveIsrCall = app.isConfProcess();
        if (haveIsrCall) {
            ZMActivity activity = ZMActivity.getFrontActivity();
            inMeeting = activity != null && activity.isActive();
            ConfBasePage conf = VideoBoxApp.getInstance().getConfService();
            if (conf != null) {
                try {
                    inPhoneCall = conf.isInPhoneCall();
                } catch (RemoteException e) {
                }
            }
        } else {
            haveIsrCall = app.isPhoneProcess();
            if (haveIsrCall) {
                ZMActivity activity = ZMActivity.getFrontActivity();
                inPhoneCall = activity != null && activity.isActive();
                ISIPService sip = VideoBoxApp.getInstance().getSipService();
                if (sip != null) {
                    try {
                        inMeeting = sip.isInMeeting();
                    } catch (RemoteException e) {
                    }
                }
            }
        }
        // In any other process both flags keep their old values, but an event is still posted:
        // stop when both are false, start otherwise.
        if (!inMeeting && !inPhoneCall) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ConfActivityDispatcher.this.dispatchStop();
                }
            });
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ConfActivityDispatcher.this.dispatchStart();
                }
            });
        }
    }

    public static interface ActivityListener extends IListener {
        void onStart();

        void onStop();
    }
}
