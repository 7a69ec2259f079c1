/*
 * Takes SIPService through create, binding by an assistant client, start commands and destroy in
 * one test. Before create, the binder of a fresh PTService is registered with Robolectric's shadow
 * application, so SIPService's bind for that intent gets it. The test then checks that the
 * mainboard is initialized and that packets sent through the assistant interface reach SIPIPCPort.
 * A null start intent must not make the service sticky, while a real one connects to the phone
 * service. After destroy the assistant is disconnected and the remote service dropped.
 */
package com.belrozo.videobox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.mainboard.Mainboard;
import com.belrozo.videobox.sip.client.AssistantAppClientMgr;
import com.belrozo.videobox.sip.client.SIPIPCPort;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class SIPServiceTest {
    @Test
    public void startsBindsThePhoneServiceAndServesAssistantClients() throws Exception {
        ConfMgr.join(false).addUser(101, "Ann", true, false);
        Application app = RuntimeEnvironment.getApplication();
        Intent ptIntent = new Intent().setClassName(app.getPackageName(), PTService.class.getName());
        // Robolectric does no real service binding; this mapping makes bindService for ptIntent
        // deliver PTService's binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(ptIntent,
                new ComponentName(app, PTService.class), new PTService().onBind(ptIntent));

        ServiceController<SIPService> controller = Robolectric.buildService(SIPService.class).create();
        SIPService service = controller.get();
        assertTrue(Mainboard.getMainboard().isInitialized());

        IAssistantApp client = (IAssistantApp) service.onBind(new Intent());
        client.startAssistant();
        assertTrue(client.isConnected());
        client.sendPacket(new byte[] {1, 2});
        // Two bytes go in, so the first packet recorded must be two bytes long.
        assertEquals(2, SIPIPCPort.getInstance().received.get(0).length);

        // A null start intent returns START_NOT_STICKY and opens no connection.
        assertEquals(Service.START_NOT_STICKY, service.onStartCommand(null, 0, 1));
        assertNull(service.connection);
        service.onStartCommand(new Intent(), 0, 2);
        // Robolectric delivers onServiceConnected through the main looper, so the looper must be
        // idled before remoteService is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(service.remoteService.isInMeeting());

        controller.destroy();
        assertFalse(AssistantAppClientMgr.getInstance().isConnected());
        assertNull(service.remoteService);
    }
}
