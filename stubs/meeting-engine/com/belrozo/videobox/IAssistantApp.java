/* Stand-in for the meeting engine (a host that can't be had): holds one meeting's state so the library runs on it; no video frames are rendered. */
package com.belrozo.videobox;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/** What an assistant client may ask of the phone service. */
public interface IAssistantApp extends IInterface {
    String DESCRIPTOR = "com.belrozo.videobox.IAssistantApp";

    void stopAssistant();
    void sendPacket(byte[] buffer);
    void startAssistant();
    boolean handleRequest(boolean start);
    boolean isConnected();

    abstract class AssistantAppAidlStub extends Binder implements IAssistantApp {
        public AssistantAppAidlStub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() { return this; }
    }
}
