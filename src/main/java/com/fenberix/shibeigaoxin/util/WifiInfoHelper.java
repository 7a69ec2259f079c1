/*
 * Keeps one instance, created on first use, that holds the WifiManager of the application context,
 * so the first caller's context only supplies that application context. Both getters ask the
 * manager for the current connection on each call. getSsid gives "" and getNetworkId gives -1 when
 * there is no connection info.
 */
package com.fenberix.shibeigaoxin.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * The Wi-Fi network the device is connected to (its SSID and network id), read from WifiManager.
 */
public class WifiInfoHelper {

    private static WifiInfoHelper instance;
    private final WifiManager wifiManager;

    private WifiInfoHelper(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * synchronized so two threads calling at once cannot create two instances.
     */
    public static synchronized WifiInfoHelper getInstance(Context context) {
        if (instance == null) {
            instance = new WifiInfoHelper(context);
        }
        return instance;
    }

    public String getSsid() {
        WifiInfo info = wifiManager.getConnectionInfo();
        return info == null || info.getSSID() == null ? "" : info.getSSID();
    }

    public int getNetworkId() {
        WifiInfo info = wifiManager.getConnectionInfo();
        return info == null ? -1 : info.getNetworkId();
    }
}
