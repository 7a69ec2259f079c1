package com.belrozo.videobox;

import android.os.RemoteException;

import com.belrozo.videobox.sip.server.SipCallManager;

/** The meeting side's link to the phone side: it follows the SIP call state. */
public class ConfBasePage implements SipCallManager.CallStateListener {
    public static ConfBasePage instance;
    public boolean initialized;

    public static synchronized ConfBasePage getInstance() {
        if (instance == null) {
            instance = new ConfBasePage();
        }
        return instance;
    }

    public void init() {
        initialized = true;
    }

    public boolean isInPhoneCall() throws RemoteException {
        SipCallManager sip = SipCallManager.instance;
        return sip != null && sip.isInActiveCall();
    }
}
