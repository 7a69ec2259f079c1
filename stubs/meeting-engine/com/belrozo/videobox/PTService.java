/* Stand-in for the meeting engine (a host that can't be had): holds one meeting's state so the library runs on it; no video frames are rendered. */
package com.belrozo.videobox;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.belrozo.videobox.confapp.ConfMgr;

/** The engine's main service; binding it gives the phone side the meeting state. */
public class PTService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return new ISIPService.ISIPServiceStub() {
            @Override
            public boolean isInMeeting() {
                return ConfMgr.getInstance().isInConf();
            }
        };
    }
}
