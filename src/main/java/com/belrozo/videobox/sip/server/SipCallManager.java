/*
 * Process-wide singleton that holds a SIP account, the current call record, a SIP mode code and
 * the last network type and IP seen, and offers dial, connect and login entry points. The
 * constructor links it to a network status receiver, the PTUI event stream and global activity
 * events, and registers the conference page as its first call-state listener. Network callbacks
 * pass from networkListener into onNetworkChanged. That method compares the freshly read network
 * type and IP with the stored ones, then calls notifyAssistantServer, refreshNetworkInfo or both,
 * and refreshNetworkInfo stores the new type and IP. The nested PasswordInputDialog writes a new
 * password into the shared account and runs the same refresh.
 */
package com.belrozo.videobox.sip.server;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.belrozo.cmmlib.CmmTime;
import com.belrozo.videobox.ConfBasePage;
import com.belrozo.videobox.VideoBoxApp;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTUI;

import config.SipConfigManager;
import app.dialog.AppDialog;
import model.AccountInfo;
import model.CallRecord;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.util.StringUtil;
import us.zoom.androidlib.util.NetworkStatusReceiver;
import us.zoom.androidlib.util.ScreenUtils;
import us.zoom.androidlib.util.IListener;
import us.zoom.androidlib.util.ListenerList;
import us.zoom.androidlib.util.UIUtil;

public class SipCallManager implements PTUI.UiEventListener, ZMActivity.ActivityListener {

    /**
     * Set lazily by getInstance the first time it is called.
     */
    public static SipCallManager instance;

    /**
     * Shared with PasswordInputDialog, which writes its password; statusCode drives hasAuthError
     * and getErrorMessage, and an empty userName makes refreshNetworkInfo return early.
     */
    public AccountInfo account;

    /**
     * Supplies the fallback number when a dial or connect method gets an empty number, and the
     * state and start time read by isInActiveCall and getCallDuration.
     */
    public CallRecord callRecord;

    /**
     * Created and registered once by initNetworkReceiver; once it is set, later calls to that
     * method do nothing.
     */
    public NetworkStatusReceiver networkReceiver;

    /**
     * Forwards each receiver callback unchanged to onNetworkChanged; initNetworkReceiver adds it
     * to the receiver.
     */
    public NetworkStatusReceiver.StatusListener networkListener =
            new NetworkStatusReceiver.StatusListener() {
                @Override
                public void onNetworkStateChanged(boolean networkConnected, boolean isInited,
                        int networkType, String ipAddress) {
                    SipCallManager.this.onNetworkChanged(networkConnected, isInited, networkType,
                            ipAddress);
                }
            };

    /**
     * Mode code compared by isNetworkSipReady (6 or more), isSipConnecting (exactly 4),
     * isDialingState and isActiveSession; this class never assigns it, so it stays 0 unless set
     * from outside.
     */
    public int sipMode;
    /**
     * Only read by isConnected; nothing in this class assigns it.
     */
    public boolean connected;
    /**
     * Together with lastIp, the baseline onNetworkChanged compares against to decide whether the
     * network changed; refreshNetworkInfo overwrites both.
     */
    public int lastNetworkType;
    public String lastIp;

    public ListenerList listeners;

    public Handler handler = new Handler();

    /**
     * Null when the Wi-Fi service is unavailable; this class creates the lock but does not acquire
     * it.
     */
    public WifiManager.WifiLock wifiLock;

    public SipCallManager() {
        // reset() runs before anything else reads the account, so later checks such as
        // hasAuthError see reset values rather than whatever the constructor left.
        account = new AccountInfo();
        account.reset();
        callRecord = new CallRecord();
        listeners = new ListenerList();
        ConfBasePage confPage = ConfBasePage.getInstance();
        confPage.init();
        addListener(confPage);
        initNetworkReceiver();

        lastNetworkType = 0;
        lastIp = "0.0.0.0";
        VideoBoxApp app = VideoBoxApp.getInstance();
        Context ctx = app.getApplicationContext();
        // getSystemService can return null, hence the guard before the lock is created.
        WifiManager wifiManager = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            wifiLock = wifiManager.createWifiLock("videoapp-sip");
        }
        PTUI.getInstance().addPTUIListener(this);
        ZMActivity.addGlobalActivityListener(this);
    }

    /**
     * The constructor reads VideoBoxApp.getInstance() and its context, so the application object
     * must exist before the first call here.
     */
    public static SipCallManager getInstance() {
        if (instance == null) {
            instance = new SipCallManager();
        }
        return instance;
    }

    /**
     * False without a record or when PTApp has SIP disabled; otherwise true only for the four
     * record states checked below.
     */
    public boolean isInActiveCall() {
        if (callRecord == null || !isSipAvailable()) {
            return false;
        }

        int status = callRecord.getState();
        if (status == 15
                || status == 20
                || status == 26
                || status == 28) {
            return true;
        }
        return false;
    }

    /**
     * True only when SIP is enabled in the config and sipMode is 6 or more.
     */
    public boolean isNetworkSipReady() {
        if (!SipConfigManager.getInstance().isEnabled()) {
            return false;
        }
        return (sipMode >= 6);
    }

    public boolean isSipAvailable() {
        return PTApp.getInstance().isSipPhoneEnabled();
    }

    @Override
    public void onActivityCreated(ZMActivity activity) {

    }

    /**
     * Only mode 4 counts here, so this and isNetworkSipReady can never both be true.
     */
    public boolean isSipConnecting() {
        if (!SipConfigManager.getInstance().isEnabled()) {
            return false;
        }
        return (sipMode == 4);
    }

    /**
     * An empty address falls back to the record's number, and if both are empty the method stops;
     * every path returns false.
     */
    public boolean startCallWithAddress(String address, boolean enableFallback) {
        if (StringUtil.isEmptyOrNull(StringUtil.isEmptyOrNull(address)
                ? this.callRecord.getNumber() : address)) {
            return false;
        }
        ZoomAssistantIPCServer.getInstance();
        return false;
    }

    /**
     * A null account counts as no error; otherwise only status codes 401, 403 and 407 count.
     */
    public boolean hasAuthError() {
        if (this.account == null) {
            return false;
        }

        return (this.account.statusCode == 403
                || this.account.statusCode == 401 || this.account.statusCode == 407);
    }

    /**
     * The callback's type and address are not used for the comparison; both are re-read from
     * ScreenUtils.
     */
    public void onNetworkChanged(boolean networkConnected, boolean isInited,
            int networkType, String ipAddress) {
        if (!this.isSipAvailable()) {
            return;
        }

        Context ctx = VideoBoxApp.getInstance();
        int newNetworkType = ScreenUtils.getNetworkType(ctx);
        String newIp = ScreenUtils.getIpAddress(ctx);

        boolean isSameNetWorkType = (newNetworkType == lastNetworkType);
        boolean isSameNetwork = (isSameNetWorkType && newIp.equals(lastIp));

        if (this.isNetworkSipReady()) {
            if (!networkConnected
                    || !isSameNetwork) {
                this.notifyAssistantServer();
            }
            if (!isSameNetwork
                    && networkConnected) {
                this.refreshNetworkInfo();
            }
        } else if (this.isSipConnecting()) {
            if (!networkConnected
                    || !isSameNetwork) {
                this.notifyAssistantServer();
            }
            if (!isSameNetwork
                    && networkConnected) {
                this.refreshNetworkInfo();
            }
        } else {
            if (networkConnected) {
                this.refreshNetworkInfo();
            }
        }
    }

    /**
     * Returns without touching the baseline when SIP is off, no IP is available or the account has
     * no user name, so onNetworkChanged still sees the network as changed on the next report.
     */
    public void refreshNetworkInfo() {
        if (!this.isSipAvailable()) {
            return;
        }
        VideoBoxApp app = VideoBoxApp.getInstance();
        String ipAddress = ScreenUtils.getIpAddress(app);
        if (StringUtil.isEmptyOrNull(ipAddress)) {
            return;
        }

        if (StringUtil.isEmptyOrNull(this.account.userName)) {
            return;
        }

        String userId = this.account.userId;
        String userName = this.account.userName;
        String pwd = this.account.password;
        String sipServer = this.account.sipServer;
        String domain = this.account.domain;
        String proxyServer = this.account.proxyServer;
        String realm = this.account.realm;
        int port = this.account.port;

        //change network type
        lastNetworkType = ScreenUtils.getNetworkType(VideoBoxApp.getInstance());
        // Storing this baseline is what makes a repeat report of the same network count as
        // unchanged in onNetworkChanged.
        lastIp = ipAddress;
        ZoomAssistantIPCServer.getInstance();
    }

    public void removeListener(CallStateListener listener) {
        this.listeners.remove(listener);
    }

    /**
     * Accepts call types 1 to 52 inclusive and rejects 0, negatives and anything above 52;
     * dialNumber passes 50 and redialLastNumber passes 52, both within range.
     */
    public boolean dialNumberWithType(String number, int callType) {
        if (callType > 52 || callType <= 0) {
            return false;
        }
        return this.dialInternal(number, callType, 0);

    }

    /**
     * An empty number falls back to the record's number, or null when there is no record; the
     * method returns false on every path.
     */
    public boolean dialInternal(String number, int callType, int secondDialDelay) {
        String dialNumber = StringUtil.isEmptyOrNull(number)
                ? (this.callRecord == null ? null : this.callRecord.getNumber()) : number;

        ZoomAssistantIPCServer.getInstance();
        return false;
    }

    /**
     * Both credentials must be non-empty; the account fields are not updated here, and the result
     * is false either way.
     */
    public boolean loginWithCredentials(String username, String password) {
        if (StringUtil.isEmptyOrNull(password)
                || StringUtil.isEmptyOrNull(username)) {
            return false;
        }

        ZoomAssistantIPCServer.getInstance();
        return false;
    }

    /**
     * A second call finds the receiver already set and returns, so networkListener is not added
     * twice.
     */
    public final void initNetworkReceiver() {
        if (this.networkReceiver != null) {
            return;
        }
        Context ctx = VideoBoxApp.getInstance();
        this.networkReceiver = new NetworkStatusReceiver(ctx);
        this.networkReceiver.register(ctx);
        this.networkReceiver.addListener(this.networkListener);
    }

    @Override
    public void onMovedToBackground() {

    }

    /**
     * Reacts only to event 22, and only when PTApp reports a nonzero call status during an active
     * call; redialLastNumber then still requires a dialing mode.
     */
    @Override
    public void onPTAppEvent(int event, long result) {
        if (event == 22) {
            if (PTApp.getInstance().getCallStatus() != 0) {
                if (this.isInActiveCall()) {
                    this.redialLastNumber();
                }
            }
        }
    }

    /**
     * Its only step is ZoomAssistantIPCServer.getInstance(); onNetworkChanged calls it when a
     * ready or connecting session loses or changes its network.
     */
    public void notifyAssistantServer() {
        ZoomAssistantIPCServer.getInstance();
    }

    @Override
    public void onUserActivity() {

    }

    /**
     * Passing null makes dialInternal use the record's number, with call type 50.
     */
    public boolean dialDefault() {
        return this.dialNumber(null);
    }

    public boolean dialNumber(String number) {
        return this.dialNumberWithType(number, 50);
    }

    /**
     * Null is ignored. Any entry that is this same object is removed first, so re-adding a
     * listener moves it to the end rather than registering it twice.
     */
    public void addListener(CallStateListener listener) {
        if (listener == null) {
            return;
        }
        IListener[] listeners = this.listeners.getAll();

        for (int index = 0; index < listeners.length; ++index) {
            IListener l = listeners[index];
            if (l == listener) {
                this.removeListener((CallStateListener) l);
            }
        }

        this.listeners.add(listener);
    }

    /**
     * False unless network SIP is ready; the IPC server is fetched only when PTApp reports call
     * status 0, and the result is false in every case.
     */
    public boolean checkCallConnected(String number) {
        if (!this.isNetworkSipReady()) {
            return false;
        }

        if (PTApp.getInstance().getCallStatus() == 0) {
            ZoomAssistantIPCServer.getInstance();
        }
        return false;
    }

    public boolean connectDefault() {
        return this.connect(null);
    }

    public boolean connect(String phoneNumber) {
        return this.connectWithOption(phoneNumber, false);
    }

    /**
     * connect and connectDefault reach this method with enableSipStack false; an empty number
     * falls back to the record's.
     */
    public final boolean connectWithOption(String phoneNumber, boolean enableSipStack) {
        String number = StringUtil.isEmptyOrNull(phoneNumber)
                ? this.callRecord.getNumber() : phoneNumber;
        ZoomAssistantIPCServer.getInstance();
        return false;
    }

    public String getCallNumber() {
        if (this.callRecord != null) {
            String number = this.callRecord.getNumber();
            if (number != null) {
                return number;
            }
        }

        return null;
    }

    public CallRecord getCallInfo() {
        return this.callRecord;
    }

    /**
     * A start time of 0 means the call has not started and gives 0; otherwise the result is now
     * minus start, so a start of 1000 and a now of 4500 give 3500, in CmmTime's unit.
     */
    public long getCallDuration() {
        if (this.callRecord == null || this.callRecord.getStartTime() == 0L) {
            return 0L;
        }

        return CmmTime.now() - this.callRecord.getStartTime();
    }

    @Override
    public void onDataNetworkStatusChanged(boolean s) {

    }

    /**
     * Returns the account user name as the URI, or null while SIP is disabled in PTApp.
     */
    public String getAccountUri() {
        if (!isSipAvailable()) {
            return null;
        }

        return this.account.userName;
    }

    /**
     * Null while network SIP is ready. Codes not listed, including 0, 401 and 407, get the default
     * text, even though hasAuthError treats 401 and 407 like 403.
     */
    public String getErrorMessage() {
        if (this.isNetworkSipReady()) {
            return null;
        }

        switch (this.account.statusCode) {
            case 408:
                return VideoBoxApp.getInstance().getString(StringIds.sip_error_408);
            case 488:
                return VideoBoxApp.getInstance().getString(StringIds.sip_error_488);
            case 437:
                return VideoBoxApp.getInstance().getString(StringIds.sip_error_437);
            case 480:
                return VideoBoxApp.getInstance().getString(StringIds.sip_error_480);
            case 486:
                return VideoBoxApp.getInstance().getString(StringIds.sip_error_486);
            case 404:
                return VideoBoxApp.getInstance().getString(StringIds.sip_error_404);
            case 403:
                return VideoBoxApp.getInstance().getString(StringIds.sip_error_403);
            default:
                return VideoBoxApp.getInstance().getString(StringIds.sip_error_default);
        }
    }

    public AccountInfo getAccount() {
        return this.account;
    }

    /**
     * Works only in a dialing mode and with a non-empty stored number; the redial uses call type
     * 52.
     */
    public boolean redialLastNumber() {
        if (!this.isDialingState()) {
            return false;
        }
        boolean hasNumber =
                this.callRecord != null && !StringUtil.isEmptyOrNull(this.callRecord.getNumber());

        return (hasNumber)
                ? this.dialNumberWithType(this.callRecord.getNumber(), 52)
                : false;
    }

    public boolean isConnected() {
        return this.connected;
    }

    /**
     * Modes 50 and 20 also satisfy isActiveSession; mode 10 counts as dialing but not as active.
     */
    public boolean isDialingState() {
        int mode = this.sipMode;
        return (50 == mode || 20 == mode || 10 == mode);
    }

    public boolean isActiveSession() {
        int mode = this.sipMode;
        return (50 == mode || 20 == mode);
    }

    /**
     * Non-cancelable dialog that collects a password, writes it into the shared account and
     * refreshes; Cancel only informs the callback.
     */
    public static class PasswordInputDialog extends ZMDialogFragment {

        public PasswordCallback callback;

        /**
         * Empty adapter, added to the IPC message UI in the constructor and removed in onDestroy.
         */
        public ZoomAssistantIPCMessageUI.MessageListener ipcListener =
                new ZoomAssistantIPCMessageUI.ListenerAdapter() {

        };

        public EditText passwordField;

        public Button okButton;

        public PasswordInputDialog() {
            ZoomAssistantIPCMessageUI.getInstance().addListener(this.ipcListener);
            this.setCancelable(false);
        }

        /**
         * Looks the fragment up by its class name, the same tag showDialog uses.
         */
        public static PasswordInputDialog findDialog(FragmentActivity activity) {
            if (activity == null) {
                return null;
            }
            return (PasswordInputDialog) activity
                    .getSupportFragmentManager()
                    .findFragmentByTag(PasswordInputDialog.class.getName());
        }

        /**
         * Shows the dialog only while the manager reports an auth error; the empty Bundle means
         * getArguments() is non-null.
         */
        public static PasswordInputDialog showDialog(ZMActivity activity) {
            if (activity == null || !SipCallManager.getInstance().hasAuthError()) {
                return null;
            }

            PasswordInputDialog df = new PasswordInputDialog();

            Bundle args = new Bundle();
            df.setArguments(args);
            df.show(activity.getSupportFragmentManager(), PasswordInputDialog.class.getName());
            return df;
        }

        public void setCallback(PasswordCallback cb) {
            this.callback = cb;
        }

        /**
         * getAccount returns the singleton's own account, so the password takes effect there;
         * refreshNetworkInfo still returns early if the account has no user name.
         */
        public final void applyPassword(String password) {
            SipCallManager pmgr = SipCallManager.getInstance();
            pmgr.getAccount().password = (password);
            pmgr.refreshNetworkInfo();
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            View view = View.inflate(this.getContext(),
                    LayoutIds.sip_password_input_dialog, null);
            this.passwordField = (EditText) view.findViewById(ViewIds.password_input);
            // Enables OK only for non-empty text; okButton stays null until onStart, hence the
            // null check.
            this.passwordField.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    if (okButton == null) {
                        return;
                    }
                    okButton.setEnabled(s.length() > 0);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }
            });
            return new AppDialog.Builder(this.getActivity())
                    .setTitleRes(StringIds.sip_password_title)
                    .setView(view)
                    .setNegativeButton(StringIds.cancel,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    if (callback != null) {
                                        callback.onCancel();
                                    }
                                    UIUtil.closeSoftKeyboard(
                                            PasswordInputDialog.this.getActivity(),
                                            passwordField);
                                }
                            })
                    .setPositiveButton(StringIds.ok,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    if (passwordField == null) {
                                        return;
                                    }
                                    String password = passwordField.getText().toString();
                                    // An empty field returns before applyPassword, so the account
                                    // keeps its previous password.
                                    if (TextUtils.isEmpty(password)) {
                                        return;
                                    }
                                    applyPassword(password);
                                    UIUtil.closeSoftKeyboard(
                                            PasswordInputDialog.this.getActivity(),
                                            passwordField);
                                }
                            })
                    .create();
        }

        @Override
        public void onDestroy() {
            // Pairs with the registration in the constructor, so the message UI holds no listener
            // from a destroyed dialog.
            ZoomAssistantIPCMessageUI.getInstance().removeListener(this.ipcListener);
            super.onDestroy();
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
        }

        @Override
        public void onStart() {
            super.onStart();
            Dialog d = this.getDialog();
            if (d != null) {
                // The positive button's enabled state is set from the field here because the text
                // watcher cannot reach the button before this point.
                this.okButton = ((AppDialog) d).getButton(DialogInterface.BUTTON_POSITIVE);
                if (this.okButton != null) {
                    this.okButton.setEnabled(passwordField.length() > 0);
                }
            }
        }

        /**
         * Only cancellation is reported; the OK path notifies no callback.
         */
        public interface PasswordCallback {
            void onCancel();
        }
    }

    /**
     * Marker type with no methods; it is the type addListener and removeListener accept.
     */
    public interface CallStateListener extends IListener {
    }
}
