/* Stand-in for the meeting engine (a host that can't be had): holds one meeting's state so the library runs on it; no video frames are rendered. */
package com.belrozo.videobox;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** The phone service's interface as the meeting side binds it. */
public interface ISIPService extends IInterface {
    String DESCRIPTOR = "com.belrozo.videobox.ISIPService";

    boolean isInMeeting() throws RemoteException;

    abstract class ISIPServiceStub extends Binder implements ISIPService {
        public ISIPServiceStub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The local object behind the binder; a remote binder is not served by this stand-in. */
        public static ISIPService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ISIPService ? (ISIPService) local : null;
        }

        @Override
        public IBinder asBinder() { return this; }
    }
}
