/* Stand-in for the meeting engine (a host that can't be had): holds one meeting's state so the library runs on it; no video frames are rendered. */
package com.belrozo.videobox.ptapp;

import android.net.Uri;

/** The engine's app-level state: sign-in connection, phone feature and call status. */
public class PTApp {
    private static PTApp instance;
    public boolean connected = true;
    public boolean readOnly;
    public boolean sipPhoneEnabled;
    /** 0 no call, else the phone call's status. */
    public int callStatus;
    public int audioState = -1;
    private final ZoomProductHelper productHelper = new ZoomProductHelper();

    public static synchronized PTApp getInstance() {
        if (instance == null) {
            instance = new PTApp();
        }
        return instance;
    }

    public boolean isConnected() { return connected; }
    public boolean isReadOnly() { return readOnly; }
    public boolean isSipPhoneEnabled() { return sipPhoneEnabled; }
    public int getCallStatus() { return callStatus; }
    public ZoomProductHelper getZoomProductHelper() { return productHelper; }

    /** Reads an action link's "audio" parameter (1 on, 0 off); false for a link without it. */
    public boolean parseUrlAction(UrlActionInfo info, String action, boolean fromBrowser) {
        if (action == null) {
            return false;
        }
        String audio = Uri.parse(action).getQueryParameter("audio");
        if (audio == null) {
            return false;
        }
        info.enabled = "1".equals(audio);
        info.disabled = "0".equals(audio);
        return true;
    }

    public void updateState(int kind, boolean audioOn) { audioState = audioOn ? 0 : 1; }
    public void updateProductState(boolean audioOn) { audioState = audioOn ? 0 : 1; }
}
