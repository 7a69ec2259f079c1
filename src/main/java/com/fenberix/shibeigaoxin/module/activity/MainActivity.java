/*
 * Runs the app's four-tab main screen. Tab clicks, a find event and startup all go through
 * selectTab, which recolors the tab bar, and showFragment, which hides the visible tab fragment
 * and shows or adds the chosen one under the tag "tab" plus its index. Creation, and each new
 * intent, reads a "data" query parameter from the launch URI to claim a parking coupon. Creation
 * also registers a local push receiver and EventBus, and, when logged in, starts push and logs in
 * with stored credentials. A version check runs on each creation; its result stays in versionInfo
 * so onActivityResult can show the update prompt again.
 */
package com.fenberix.shibeigaoxin.module.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.res.ColorIds;
import app.res.DrawableIds;
import res.LayoutIds;
import res.ViewIds;
import event.FindEvent;
import event.LoginEvent;
import push.PushManager;

import rx.Subscriber;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.fenberix.shibeigaoxin.app.App;
import com.fenberix.shibeigaoxin.bean.User;
import com.fenberix.shibeigaoxin.bean.UserBean;
import com.fenberix.shibeigaoxin.bean.VersionInfo;
import com.fenberix.shibeigaoxin.module.activity.personal.MyParkingcouponActivty;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.module.fragment.find.FindFragment;
import com.fenberix.shibeigaoxin.module.fragment.home.HomeFragmentNew;
import com.fenberix.shibeigaoxin.module.fragment.personal.PersonalFragment;
import com.fenberix.shibeigaoxin.module.fragment.service.ServiceFragmentNew;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.AppUpdateHelper;
import com.fenberix.shibeigaoxin.util.SpUtils;
import com.fenberix.shibeigaoxin.util.StringUtils;

import dialogs.ConfirmCallback;

import app.net.ProgressSubscriber;

import java.util.Calendar;
import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

/**
 * Implements HomeDataListener so the home fragment can call onDataReady, which reloads the service
 * tab.
 */
public class MainActivity extends BaseActivity
        implements HomeFragmentNew.HomeDataListener {

    /**
     * Tab views come in parallel sets of four ordered home, find, service, personal, matching
     * showFragment indexes 0 to 3.
     */
    public TextView tabHomeText, tabFindText, tabServiceText, tabPersonalText;
    public ImageView tabHomeIcon, tabFindIcon, tabServiceIcon, tabPersonalIcon;
    public LinearLayout tabHomeLayout, tabFindLayout, tabServiceLayout, tabPersonalLayout;
    /**
     * The tab fragment currently shown; null until the first showFragment call, which then hides
     * restored tab fragments instead.
     */
    public Fragment currentFragment;
    public HomeFragmentNew homeFragment;
    public FindFragment findFragment;
    public ServiceFragmentNew serviceFragment;
    public PersonalFragment personalFragment;
    /**
     * Static, so it is shared by every instance; true only between onResume and onPause.
     */
    public static boolean isForeground = false;
    public boolean isLoading = false;
    /**
     * Set by checkVersion's onNext and read again by onActivityResult to repeat the update prompt.
     */
    public VersionInfo versionInfo;
    public MessageReceiver messageReceiver;
    /**
     * Holds the installed version name from getVersionName, which checkVersion passes to
     * AppUpdateHelper.checkUpdate.
     */
    public String updateTitle = "";

    /**
     * Each tab listener highlights its tab and then shows the fragment at the matching index, here
     * 0.
     */
    public class HomeTabClickListener extends ThrottledClickListener {
        @Override
        public void onThrottledClick(View v) {
            selectTab(tabHomeText, tabHomeIcon, tabHomeLayout, DrawableIds.tabHomeSelected);
            showFragment(0);
        }
    }

    public class FindTabClickListener extends ThrottledClickListener {
        @Override
        public void onThrottledClick(View v) {
            selectTab(tabFindText, tabFindIcon, tabFindLayout, DrawableIds.tabFindSelected);
            showFragment(1);
        }
    }

    public class ServiceTabClickListener extends ThrottledClickListener {
        @Override
        public void onThrottledClick(View v) {
            selectTab(tabServiceText, tabServiceIcon, tabServiceLayout, DrawableIds.tabServiceSelected);
            showFragment(2);
        }
    }

    public class PersonalTabClickListener extends ThrottledClickListener {
        @Override
        public void onThrottledClick(View v) {
            selectTab(tabPersonalText, tabPersonalIcon, tabPersonalLayout, DrawableIds.tabPersonalSelected);
            showFragment(3);
        }
    }

    // Ignores clicks that follow the previous accepted click within one second.
    public abstract class ThrottledClickListener implements View.OnClickListener {
        /**
         * Worked example: after a click accepted at 5000 ms, a click at 5800 is dropped (800 is
         * not over 1000), a click at exactly 6000 is dropped too because the test is strict, and
         * one at 6001 passes.
         */
        private static final long MIN_CLICK_INTERVAL = 1000;
        /**
         * Starts at 0, so the first click always passes; each listener instance keeps its own
         * time, so a click on one tab never blocks another.
         */
        public long lastClickTime = 0;

        @Override
        public void onClick(View v) {
            long now = Calendar.getInstance().getTimeInMillis();
            if (now - lastClickTime > MIN_CLICK_INTERVAL) {
                lastClickTime = now;
                onThrottledClick(v);
            }
        }

        /**
         * Subclasses put the tab switch here; it runs only for clicks that pass the interval
         * check.
         */
        public abstract void onThrottledClick(View v);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_main;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views and the first tab must exist before anything below can change the tab bar or show
        // dialogs over it.
        initViews();
        // Deep link: the "data" query parameter holds JSON with a "relevanceid" key, e.g.
        // data={"relevanceid":"42"} claims coupon 42. The contains test is only a text prefilter;
        // bad JSON or a missing key throws JSONException, which is caught and printed.
        Uri data = getIntent().getData();
        if (data != null) {
            String dataStr = data.getQueryParameter("data");
            if (!StringUtils.isEmpty(dataStr) && dataStr.contains("relevanceid")) {
                try {
                    org.json.JSONObject json = new org.json.JSONObject(dataStr);
                    String relevanceId = json.getString("relevanceid");
                    // When logged out, only a confirm dialog is shown, whose button opens
                    // LoginActivity; the coupon is not claimed later by this code.
                    if (App.isLogin()) {
                        claimParkingCoupon(relevanceId);
                    } else {
                        StringUtils.showConfirmDialog(this, context, "请登录账户再领取此二维码!", "登录", new ConfirmCallback() {
                            @Override
                            public void onConfirm(Dialog dialog) {
                                navigateTo(LoginActivity.class);
                                dialog.dismiss();
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Both registrations are undone in onDestroy.
        registerMessageReceiver();
        EventBus.getDefault().register(this);
        // initJPush runs before login, so it uses the phone number stored by an earlier login.
        if (App.isLogin()) {
            initJPush();
            login();
        }
        // Read before checkVersion so its onNext already has the title to pass on.
        updateTitle = getVersionName();
        checkVersion();
    }

    /**
     * Posts the relevance id to getParkTicketsByCode. onStart shows the refresh indicator and
     * every end path stops it; success shows a dialog that opens MyParkingcouponActivty, failure
     * shows the error text.
     */
    public final void claimParkingCoupon(String relevanceId) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("relevanceid", relevanceId);
        Subscriber<String> callback = new Subscriber<String>() {
            @Override
            public void onStart() {
                super.onStart();
                showRefreshing();
            }

            @Override
            public void onCompleted() {
                stopRefreshing();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                stopRefreshing();
                // A null or empty message falls back to the fixed dialog text in the else branch.
                String errorMessage = e.getMessage();
                if (!StringUtils.isEmpty(errorMessage)) {
                    StringUtils.showConfirmDialog(MainActivity.this, MainActivity.this.context, errorMessage, "确定", new ConfirmCallback() {
                        @Override
                        public void onConfirm(Dialog dialog) {
                            dialog.dismiss();
                        }
                    });
                } else {
                    StringUtils.showConfirmDialog(MainActivity.this, MainActivity.this.context, "此二维码已失效或被领取", "确定", new ConfirmCallback() {
                        @Override
                        public void onConfirm(Dialog dialog) {
                            dialog.dismiss();
                        }
                    });
                }
            }

            @Override
            public void onNext(String couponId) {
                stopRefreshing();
                StringUtils.showConfirmDialog(MainActivity.this, MainActivity.this.context, "成功领取停车券！", "确定", new ConfirmCallback() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        navigateTo(MyParkingcouponActivty.class);
                        dialog.dismiss();
                    }
                });
            }
        };
        // The response is mapped through ActivityResultFunc before it reaches the callback.
        subscribe(apiClient.getApi(params).getParkTicketsByCode(params).map(new ActivityResultFunc()), callback);
    }

    public void checkVersion() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("iosis", "1");
        // Sends iosis=1 and shows the update prompt through AppUpdateHelper when a version
        // arrives.
        subscribe(apiClient.getApi(params).getVersion(params).map(new ActivityResultFunc()),
                new ProgressSubscriber<VersionInfo>(this, this) {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(VersionInfo result) {
                        super.onNext(result);
                        versionInfo = result;
                        // Any non-zero update type counts as true, e.g. 0 gives false and 1 or 2
                        // gives true.
                        boolean updateType = versionInfo.getUpdatetype() != 0;
                        AppUpdateHelper.checkUpdate(MainActivity.this, updateTitle, result.getVersionnum(),
                                result.getUpdatecontent(), result.getUrl(), updateType, false);
                    }
                });
    }

    /**
     * The request body has a single form key "data" whose value is the JSON text. The stored
     * password is kept encoded, so it goes into that JSON as it is.
     */
    private void login() {
        // The body ends up as one entry, "data", whose value is the JSON object text with
        // deviceType "0", the stored username and the stored password.
        LinkedHashMap<String, String> body = new LinkedHashMap<>();
        JSONObject params = new JSONObject();
        params.put("deviceType", "0");
        params.put("username", SpUtils.getString(AppConstants.KEY_USERNAME));
        String password = SpUtils.getString(AppConstants.KEY_PASSWORD);
        params.put("password", password);
        body.put("data", params.toString());
        subscribe(apiClient.getApi(body).custLogin(body).map(new ActivityResultFunc()),
                new ProgressSubscriber<UserBean>(this, this) {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(UserBean result) {
                        super.onNext(result);
                        // Each field of the login result is stored under its key; KEY_PHONE stored
                        // here becomes the push alias on the next creation.
                        SpUtils.put(AppConstants.KEY_TOKEN, result.getToken());
                        SpUtils.put(AppConstants.KEY_USER_TYPE, result.getTypes());
                        SpUtils.put(AppConstants.KEY_PASS_CAR, result.getIs_parkingpermission());
                        SpUtils.put(AppConstants.KEY_PHONE, result.getTelphone());
                        SpUtils.put(AppConstants.KEY_COMPANY_NAME, result.getCompany_name());
                        SpUtils.put(AppConstants.KEY_COMPANY_ID, result.getCompany_id());
                        SpUtils.put(AppConstants.IS_STATIC_VIEW, result.getIs_staticview());
                        SpUtils.put(AppConstants.KEY_CUST_ID, result.getCustid());
                        SpUtils.put(AppConstants.IS_REPORTER, result.getIsreporter());
                        SpUtils.put(AppConstants.KEY_BUS_SIGN, result.getIsbussigner());
                    }
                });
    }

    /**
     * Runs on each LoginEvent with empty params; every callback path stops the refresh indicator.
     */
    public final void fetchUserInfo() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        subscribe(apiClient.getApi(params).getPersonalInformation(params).map(new ActivityResultFunc()),
                new Subscriber<User>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onCompleted() {
                        stopRefreshing();
                    }

                    @Override
                    public void onError(Throwable e) {
                        stopRefreshing();
                    }

                    @Override
                    public void onNext(User user) {
                        stopRefreshing();
                        // Null fields are stored as empty through orEmpty. A missing avatar is
                        // stored as empty too, not as the base URL alone.
                        SpUtils.put(AppConstants.KEY_NAME, StringUtils.nullToEmpty(user.getNickname()));
                        // Example: an image path "a.png" is stored as IMAGE_BASE_URL followed by
                        // "a.png".
                        SpUtils.put(AppConstants.KEY_AVATAR, StringUtils.isEmpty(user.getImg()) ? "" : AppConstants.IMAGE_BASE_URL + user.getImg());
                        SpUtils.put(AppConstants.KEY_COMPANY_NAME, StringUtils.nullToEmpty(user.getCompany_name()));
                        SpUtils.put(AppConstants.POST_NAME, StringUtils.nullToEmpty(user.getPostname()));
                        SpUtils.put(AppConstants.KEY_PHONE, StringUtils.nullToEmpty(user.getTelphone()));
                        SpUtils.put(AppConstants.QQ, StringUtils.nullToEmpty(user.getQq()));
                        SpUtils.put(AppConstants.EMAIL, StringUtils.nullToEmpty(user.getEmail()));
                    }
                });
    }

    public final void initViews() {
        hideToolbar();
        setRefreshEnabled(false);
        // After recreation the fragment manager may already hold tab fragments; looking them up by
        // tag reuses them, and a null result lets showFragment create a new one.
        homeFragment = (HomeFragmentNew) findTabFragment(0);
        findFragment = (FindFragment) findTabFragment(1);
        serviceFragment = (ServiceFragmentNew) findTabFragment(2);
        personalFragment = (PersonalFragment) findTabFragment(3);
        tabHomeText = findViewTyped(ViewIds.tabHomeText, TextView.class);
        tabFindText = findViewTyped(ViewIds.tabFindText, TextView.class);
        tabServiceText = findViewTyped(ViewIds.tabServiceText, TextView.class);
        tabPersonalText = findViewTyped(ViewIds.tabPersonalText, TextView.class);
        tabHomeIcon = findViewTyped(ViewIds.tabHomeIcon, ImageView.class);
        tabFindIcon = findViewTyped(ViewIds.tabFindIcon, ImageView.class);
        tabServiceIcon = findViewTyped(ViewIds.tabServiceIcon, ImageView.class);
        tabPersonalIcon = findViewTyped(ViewIds.tabPersonalIcon, ImageView.class);
        tabHomeLayout = findViewTyped(ViewIds.tabHomeLayout, LinearLayout.class);
        tabFindLayout = findViewTyped(ViewIds.tabFindLayout, LinearLayout.class);
        tabServiceLayout = findViewTyped(ViewIds.tabServiceLayout, LinearLayout.class);
        tabPersonalLayout = findViewTyped(ViewIds.tabPersonalLayout, LinearLayout.class);
        // Each layout gets its own listener instance, so throttling is per tab.
        tabHomeLayout.setOnClickListener(new HomeTabClickListener());
        tabFindLayout.setOnClickListener(new FindTabClickListener());
        tabServiceLayout.setOnClickListener(new ServiceTabClickListener());
        tabPersonalLayout.setOnClickListener(new PersonalTabClickListener());
        // Home is always the tab selected at creation.
        selectTab(tabHomeText, tabHomeIcon, tabHomeLayout, DrawableIds.tabHomeSelected);
        showFragment(0);
    }

    public void registerMessageReceiver() {
        messageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // The filter has priority 1000; registration goes through LocalBroadcastManager, so it
        // receives only broadcasts sent through that manager in this app.
        filter.setPriority(1000);
        filter.addAction("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION");
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, filter);
    }

    // Collects the message and extras of a local push broadcast for display.
    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Builds "message : " plus the message and a newline, then adds an "extras : "
                // line only when extras is not empty; any exception is swallowed.
                if ("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION".equals(intent.getAction())) {
                    String messge = intent.getStringExtra("message");
                    String extras = intent.getStringExtra("extras");
                    StringBuilder showMsg = new StringBuilder();
                    showMsg.append("message : " + messge + "\n");
                    if (!StringUtils.isEmpty(extras)) {
                        showMsg.append("extras : " + extras + "\n");
                    }
                    showPushMessage(showMsg.toString());
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent; the coupon handling below
        // matches onCreate.
        setIntent(intent);
        Uri data = intent.getData();
        if (data != null) {
            String dataStr = data.getQueryParameter("data");
            if (!StringUtils.isEmpty(dataStr) && dataStr.contains("relevanceid")) {
                try {
                    org.json.JSONObject json = new org.json.JSONObject(dataStr);
                    String relevanceId = json.getString("relevanceid");
                    if (App.isLogin()) {
                        claimParkingCoupon(relevanceId);
                    } else {
                        StringUtils.showConfirmDialog(this, context, "请登录账户再领取此二维码!", "登录", new ConfirmCallback() {
                            @Override
                            public void onConfirm(Dialog dialog) {
                                navigateTo(LoginActivity.class);
                                dialog.dismiss();
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public final void showPushMessage(final String msg) {
    }

    private void initJPush() {
        // The stored phone number is the alias sent with push action 2.
        String alias = SpUtils.getString(AppConstants.KEY_PHONE);
        JPushInterface.init(getApplicationContext());
        PushManager.PushMessage message = new PushManager.PushMessage();
        message.action = 2;
        message.alias = alias;
        message.isEnabled = true;
        // The shared sequence is incremented before use, so each request carries a new number.
        PushManager.sequence++;
        PushManager.getInstance().handleAction(getApplicationContext(), PushManager.sequence, message);
        // Push is resumed if it was stopped, so a stopped state does not outlast initialization.
        if (JPushInterface.isPushStopped(context)) {
            JPushInterface.resumePush(context);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to AppUpdateHelper with null as its last argument.
        AppUpdateHelper.onRequestPermissionsResult(requestCode, permissions, grantResults,
                MainActivity.this, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from the update helper's request shows the update prompt again with the
        // stored versionInfo and the same update-type rule as checkVersion.
        if (requestCode == AppUpdateHelper.REQUEST_CODE) {
            boolean updateType = versionInfo.getUpdatetype() != 0;
            AppUpdateHelper.checkUpdate(MainActivity.this, updateTitle, versionInfo.getVersionnum(),
                    versionInfo.getUpdatecontent(), versionInfo.getUrl(), updateType, false);
        }
    }

    @Override
    public void onResume() {
        // The flag is set before the super call here, and cleared before the super call in
        // onPause.
        isForeground = true;
        super.onResume();
    }

    @Override
    public void onPause() {
        isForeground = false;
        super.onPause();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(FindEvent event) {
        selectTab(tabFindText, tabFindIcon, tabFindLayout, DrawableIds.tabFindSelected);
        showFragment(1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(LoginEvent event) {
        fetchUserInfo();
    }

    /**
     * Resets all four texts and icons to their normal color and drawable, then colors the given
     * text and sets the given icon, so only one tab ever appears selected.
     */
    public final void selectTab(TextView textView, ImageView imageView, LinearLayout layout, int iconResId) {
        int normalColor = getResources().getColor(ColorIds.tabNormalColor);
        tabHomeText.setTextColor(normalColor);
        tabFindText.setTextColor(normalColor);
        tabServiceText.setTextColor(normalColor);
        tabPersonalText.setTextColor(normalColor);
        tabHomeIcon.setImageResource(DrawableIds.tabHomeNormal);
        tabFindIcon.setImageResource(DrawableIds.tabFindNormal);
        tabServiceIcon.setImageResource(DrawableIds.tabServiceNormal);
        tabPersonalIcon.setImageResource(DrawableIds.tabPersonalNormal);
        textView.setTextColor(getResources().getColor(ColorIds.tabSelectedColor));
        imageView.setImageResource(iconResId);
    }

    /**
     * The fragment for the index is created only the first time it is needed and kept in its field
     * for later switches.
     */
    public final void showFragment(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = null;
        if (index == 0) {
            if (homeFragment == null) {
                homeFragment = new HomeFragmentNew();
            }
            fragment = homeFragment;
        } else if (index == 1) {
            if (findFragment == null) {
                findFragment = new FindFragment();
            }
            fragment = findFragment;
        } else if (index == 2) {
            if (serviceFragment == null) {
                serviceFragment = new ServiceFragmentNew();
            }
            fragment = serviceFragment;
        } else if (index == 3) {
            if (personalFragment == null) {
                personalFragment = new PersonalFragment();
            }
            fragment = personalFragment;
        }
        // On the first call currentFragment is null, so every tagged tab fragment except the
        // target is hidden, since fragments restored after recreation may still be visible.
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        } else {
            for (int i = 0; i < 4; i++) {
                Fragment restored = findTabFragment(i);
                if (restored != null && restored != fragment) {
                    transaction.hide(restored);
                }
            }
        }
        currentFragment = fragment;
        // An added fragment is only shown; otherwise it is added with tag "tab" plus index, e.g.
        // "tab2" for the service tab, which findTabFragment uses later.
        if (currentFragment.isAdded()) {
            transaction.show(currentFragment);
        } else {
            transaction.add(ViewIds.fragmentContainer, currentFragment, "tab" + index);
        }
        transaction.commit();
        // The home tab gets a gray status bar in dark mode; the other tabs get the default bar
        // with light icons.
        if (index == 0) {
            setGrayStatusBar();
            setStatusBarDarkMode(this);
        } else {
            setDefaultStatusBar();
            setLightStatusBar();
        }
    }

    private Fragment findTabFragment(int index) {
        return getSupportFragmentManager().findFragmentByTag("tab" + index);
    }

    /**
     * Undoes setStatusBarDarkMode: light status bar icons again.
     */
    public void setLightStatusBar() {
        // The two vendor-specific helpers are tried in order, and only when both return false on
        // API 23 or higher are all system UI visibility flags cleared, which also drops the
        // light-status-bar flag.
        if (!setMiuiStatusBarDark(this, false) && !setMeizuStatusBarDark(getWindow(), false)
                && Build.VERSION.SDK_INT >= 23) {
            getWindow().getDecorView().setSystemUiVisibility(0);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver that registerMessageReceiver created in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
        super.onDestroy();
        stopRefreshing();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDataReady() {
        if (serviceFragment != null) {
            serviceFragment.reload();
        }
    }
}
