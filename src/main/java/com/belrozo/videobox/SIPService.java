/*
 * Runs as a bound Android service whose AIDL binder forwards each call to the assistant client
 * manager or the IPC port singleton. onCreate makes sure the mainboard is initialized before it
 * initializes the client manager, and onDestroy releases that manager. Each start command that
 * carries an intent binds to PTService in the same package and keeps the returned stub in
 * remoteService. If that connection drops, the whole process is killed. Unbinding clears both the
 * connection and the stub; it happens on destroy and when the task is removed.
 */
package com.belrozo.videobox;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.belrozo.videobox.mainboard.Mainboard;
import com.belrozo.videobox.sip.client.AssistantAppClientMgr;
import com.belrozo.videobox.sip.client.SIPIPCPort;

public class SIPService extends Service {

    @Override
    public IBinder onBind(Intent intent)
    {
        return new SIPServiceBinder();
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        Mainboard mainboard = Mainboard.getMainboard();
        // This runs before AssistantAppClientMgr.initialize, so the mainboard is ready first.
        if (mainboard == null || !mainboard.isInitialized()) {
            VideoBoxApp.getInstance().initMainboard();
        }

        AssistantAppClientMgr.getInstance().initialize();
    }

    @Override
    public void onDestroy()
    {
        AssistantAppClientMgr.getInstance().release();
        super.onDestroy();
        unbindRemoteService();
        VideoBoxApp.getInstance().onSIPServiceDestroyed();
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // A null intent returns without binding. START_NOT_STICKY, returned on both paths, tells
        // the system not to recreate the service after its process is killed.
        if (intent == null)
            return START_NOT_STICKY;
        bindRemoteService();
        return START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent)
    {
        super.onTaskRemoved(rootIntent);
        unbindRemoteService();
        stopSelf();
    }


    public ServiceConnection connection;

    /**
     * An existing connection object is reused across calls. Binding with flags 0, without
     * BIND_AUTO_CREATE, does not create PTService; the connection completes only once that service
     * is running.
     */
    public final void bindRemoteService() {
        if (connection == null) {
            connection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName className, IBinder service) {
                    setRemoteService(ISIPService.ISIPServiceStub.asInterface(service));
                }

                @Override
                public void onServiceDisconnected(ComponentName className) {
                    // Losing the remote service ends this process at once rather than trying to
                    // reconnect.
                    exitProcess();
                }
            };
        }

        Intent intent = new Intent();
        intent.setClassName(getPackageName(), PTService.class.getName());
        bindService(intent, connection, 0);
    }

    /**
     * Any exception from unbindService is swallowed. The fields are cleared in every case, so the
     * next bindRemoteService call builds a new connection.
     */
    public final void unbindRemoteService() {
        if (connection == null)
            return;
        try{
            unbindService(connection);
        }catch (Exception ignored){}
        connection = null;
        remoteService = null;
    }

    // remote service stub
    public ISIPService remoteService;

    public void setRemoteService(ISIPService remoteService) {
        this.remoteService = remoteService;
    }

    public void exitProcess() {
        remoteService = null;
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * AIDL calls from another process arrive on binder threads, so the delegated singletons are
     * called off the main thread.
     */
    public static class SIPServiceBinder extends IAssistantApp.AssistantAppAidlStub {

        @Override
        public void stopAssistant() {
            AssistantAppClientMgr.getInstance().stopAssistant();
        }

        @Override
        public void sendPacket(byte[] buffer) {
            SIPIPCPort.getInstance().handleData(buffer);
        }

        @Override
        public void startAssistant() {
            AssistantAppClientMgr.getInstance().startAssistant();
        }

        @Override
        public boolean handleRequest(boolean start) {
            return AssistantAppClientMgr.getInstance().handleRequest(start);
        }

        @Override
        public boolean isConnected() {
            return AssistantAppClientMgr.getInstance().isConnected();
        }
    }

    public final static String ACTION_DAEMON = SIPService.class.getName() + ".ACTION_DEAMON";
}
