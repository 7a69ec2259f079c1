/* Stand-in for the androidlib utilities (a helper library of the meeting engine): a small working replacement, called members only. */
package us.zoom.androidlib.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

public class NetworkStatusReceiver extends BroadcastReceiver {
    public interface StatusListener extends IListener {
        void onNetworkStateChanged(boolean networkConnected, boolean isInited, int networkType, String ipAddress);
    }

    private final ListenerList listeners = new ListenerList();
    private boolean inited;

    public NetworkStatusReceiver(Context context) {
    }

    public void register(Context context) {
        context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void addListener(StatusListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int type = ScreenUtils.getNetworkType(context);
        String ip = ScreenUtils.getIpAddress(context);
        for (IListener l : listeners.getAll()) {
            ((StatusListener) l).onNetworkStateChanged(type >= 0, inited, type, ip);
        }
        inited = true;
    }
}
