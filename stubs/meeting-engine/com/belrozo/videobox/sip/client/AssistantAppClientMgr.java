/* Stand-in for the meeting engine (a host that can't be had): holds one meeting's state so the library runs on it; no video frames are rendered. */
package com.belrozo.videobox.sip.client;

/** The assistant-client side of the phone service: whether it is set up, started and connected. */
public class AssistantAppClientMgr {
    private static AssistantAppClientMgr instance;
    public boolean initialized;
    public boolean started;

    public static synchronized AssistantAppClientMgr getInstance() {
        if (instance == null) {
            instance = new AssistantAppClientMgr();
        }
        return instance;
    }

    public void initialize() { initialized = true; }
    public void release() { initialized = false; started = false; }
    public void startAssistant() { started = initialized; }
    public void stopAssistant() { started = false; }

    /** Starts or stops the assistant; refused before initialize. */
    public boolean handleRequest(boolean start) {
        if (!initialized) {
            return false;
        }
        started = start;
        return true;
    }

    public boolean isConnected() { return initialized && started; }
}
