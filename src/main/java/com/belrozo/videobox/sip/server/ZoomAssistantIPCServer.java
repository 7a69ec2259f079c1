/*
 * Abstract IPC server type whose getInstance always returns null.
 */
package com.belrozo.videobox.sip.server;

public abstract class ZoomAssistantIPCServer {
    public static ZoomAssistantIPCServer getInstance() {
        return null;
    }
}
