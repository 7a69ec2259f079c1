/* Stand-in for the meeting engine (a host that can't be had): holds one meeting's state so the library runs on it; no video frames are rendered. */
package com.belrozo.videobox.sip.client;

import java.util.ArrayList;
import java.util.List;

/** The channel SIP packets from assistant clients arrive on; keeps them in order. */
public class SIPIPCPort {
    private static SIPIPCPort instance;
    public final List<byte[]> received = new ArrayList<>();

    public static synchronized SIPIPCPort getInstance() {
        if (instance == null) {
            instance = new SIPIPCPort();
        }
        return instance;
    }

    public synchronized void handleData(byte[] buffer) {
        if (buffer != null) {
            received.add(buffer.clone());
        }
    }
}
