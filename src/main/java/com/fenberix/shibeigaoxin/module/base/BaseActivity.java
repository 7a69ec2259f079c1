/*
 * Provides the shared base for screens. onCreate inflates the subclass's layout, creates an
 * ApiClient, looks up the optional title bar, toolbar, title text and swipe-refresh views, and
 * makes the title bar taller by the status bar height. Requests go through subscribe, which runs
 * them on the io scheduler, delivers results on the main thread and keeps the latest Subscription
 * for onDestroy to cancel; ActivityResultFunc turns a failed HttpResult into an error. Refresh
 * state lives in the refreshing flag and the swipe layout, and hideProgress from ProgressCallback
 * clears it. Static helpers darken the status bar icons on MIUI or Flyme through reflection, or on
 * API 23+ through system UI flags.
 */
package com.fenberix.shibeigaoxin.module.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import rx.Observable;
import rx.Subscription;
import rx.Subscriber;

import com.fenberix.shibeigaoxin.app.App;
import com.fenberix.shibeigaoxin.bean.HttpResult;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.LogUtils;
import com.fenberix.shibeigaoxin.util.NetworkUtil;
import com.fenberix.shibeigaoxin.util.StatusBarHelper;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.util.ToastUtils;

import app.net.ApiClient;
import app.net.ProgressCallback;
import app.net.ProgressSubscriber;
import app.res.ColorIds;
import app.res.ResourceIds;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import listener.NetworkStateListener;

import rx.functions.Func1;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;

public abstract class BaseActivity
        extends AppCompatActivity
        implements ProgressCallback {

    public App app;
    public TextView titleView;
    public Toolbar toolbar;
    /**
     * Only the most recent request is held here; each subscribe call overwrites it, so
     * unsubscribeRequest cancels only that one.
     */
    public Subscription subscription;
    public ApiClient apiClient;
    /**
     * Non-null only after registerNetworkListener has run; onDestroy unregisters it when it is
     * set.
     */
    public NetReceiver netReceiver;
    /**
     * Set by registerNetworkListener before the receiver exists, so NetReceiver always has a
     * listener to call.
     */
    public NetworkStateListener networkListener;
    public Context context;
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Mirrors the swipe spinner state, so isRefreshing works even when the layout has no swipe
     * view.
     */
    public boolean refreshing = false;
    /**
     * onCreate applies this to the swipe layout, so a subclass must set it before calling
     * super.onCreate for it to take effect there.
     */
    public boolean refreshEnabled = false;
    /**
     * When true, NetReceiver also shows a toast when connectivity is lost.
     */
    public boolean showNetworkToast = false;
    /**
     * May be null when the layout has no title_bar view; the setTitleBar methods assume it is
     * present.
     */
    public RelativeLayout titleBarLayout;

    /**
     * Sets or clears the dark-icon bit in hidden window attributes found by reflection and returns
     * true only when they exist; on other systems the lookup throws and false is returned.
     */
    public static boolean setMeizuStatusBarDark(Window window, boolean dark) {
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The flag is a static field, so it is read with a null instance; the flags value
                // is read from this window's attributes.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    // OR-ing sets only the dark-icon bit, and AND-ing with its complement clears
                    // only that bit, so the other flag bits are kept.
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * Looks up the MIUI extra-flag constant and the window's setExtraFlags(value, mask) method by
     * reflection; when they are missing, Class.forName or getMethod throws and false is returned.
     */
    public static boolean setMiuiStatusBarDark(Activity activity, boolean dark) {
        boolean result = false;
        Window window = activity.getWindow();
        if (window != null) {
            Class clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                Class layoutParams = Class
                        .forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams
                        .getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (dark) {
                    // A value equal to the mask sets the dark-mode flag, and a value of 0 with the
                    // same mask clears it.
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//状态栏黑色字体
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
                }
                result = true;

                try {
                    // Also applies the standard light-status-bar flags on API 23+; a failure here
                    // is ignored and the result stays true.
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (dark) {
                            activity.getWindow().getDecorView()
                                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                        } else {
                            activity.getWindow().getDecorView()
                                    .setSystemUiVisibility(0);
                        }
                    }
                } catch (Exception e) {

                }

            } catch (Exception e) {

            }
        }
        return result;
    }

    /**
     * 设置状态栏黑色字体图标，
     * 适配MIUI、Flyme和6.0以上版本其他Android
     *
     * @return 1:MIUI 2:Flyme 3:android6.0
     * 0:未设置
     */
    public static int setStatusBarDarkMode(Activity activity) {
        // The Javadoc lists the return codes.
        int result = 0;
        int systemVer = Build.VERSION.SDK_INT;
        // MIUI is tried first; when it succeeds, the Flyme and standard paths are skipped. Below
        // API 23 with neither vendor hook available, nothing changes and 0 is returned.
        boolean miui = setMiuiStatusBarDark(activity, true);
        if (miui) {
            result = 1;
        } else {
            Window window = activity.getWindow();
            boolean meizu = setMeizuStatusBarDark(window, true);
            if (meizu) {
                result = 2;
            } else if (systemVer >= 23) {
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                result = 3;
            }
        }
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LogUtils.debug("zjf", this.getClass().getSimpleName());
        this.context = this;
        app = App.getInstance();
        // The layout must be inflated before any findViewById below; otherwise every lookup
        // returns null.
        setContentView(getLayoutId());
        // A subclass that assigns apiClient before calling super.onCreate keeps its own instance.
        if (apiClient == null) {
            // 初始化网络请求数据
            apiClient = new ApiClient();
        }
        // These views are optional; each one is null when the subclass layout lacks it, and later
        // code checks for that.
        titleBarLayout = findViewTyped(ResourceIds.title_bar, RelativeLayout.class);
        toolbar = this.findViewById(ResourceIds.toolbar);
        titleView = this.findViewById(ResourceIds.toolbar_title);
        swipeRefreshLayout = this.findViewById(ResourceIds.swipe_refresh);
        if (swipeRefreshLayout != null) {
            // Pull-to-refresh stays off unless refreshEnabled was set first or setRefreshEnabled
            // is called later.
            swipeRefreshLayout.setEnabled(refreshEnabled);
            swipeRefreshLayout.setColorSchemeResources(ColorIds.refresh_color, ColorIds.theme_color,
                    ColorIds.theme_color);
        }
        // 初始化标题
        if (titleView != null) {
            // The title text starts as the activity label. The toolbar becomes the action bar with
            // its own title hidden, so only titleView shows text.
            this.titleView.setText(this.getTitle());
            this.setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // This makes the status bar translucent, which is why the title bar has to grow by the
        // status bar height below.
        setDefaultStatusBar();
        // 透明状态栏盖在窗口顶部：每个标题栏都让出状态栏的高度（与 setTitleBarColor 相同）
        int statusBarHeight = getStatusBarHeight();
        if (titleBarLayout != null && statusBarHeight != -1) {
            // The height is the status bar height plus the title bar height converted from dp; for
            // example, a 63 px status bar and a 150 px converted bar give 213 px. A value of -1
            // means the status bar dimension was not found, and the layout height is left alone.
            titleBarLayout.getLayoutParams().height = statusBarHeight + StringUtils.dp2px(context, AppConstants.TITLE_BAR_HEIGHT);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the pending request keeps its callbacks from touching views after the
        // activity is destroyed.
        this.unsubscribeRequest();
        if (netReceiver != null) {
            context.unregisterReceiver(netReceiver); // 取消广播
        }
    }

    /**
     * onCreate calls this once to inflate the content.
     */
    public abstract int getLayoutId();

    /**
     * BroadcastReceiver 内部类 用于监听网络发生变化
     */
    public class NetReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only CONNECTIVITY_ACTION is acted on; it is the only action the filter in
            // registerNetworkListener registers.
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                if (NetworkUtil.isNetworkAvailable(context)) {
                    networkListener.onNetworkChanged(true);
                } else {
                    if (showNetworkToast) {
                        ToastUtils.show(BaseActivity.this.context, "网络连接不可用");
                    }
                    networkListener.onNetworkChanged(false);
                }
            }
        }
    }

    /**
     * Builds the log request: isapp=1 and ismode are always sent, and merchantid only when ismode
     * is 2. For example, (2, "m1", "5") sends isapp=1, ismode=2, merchantid=m1, modeid=5 and an
     * empty operationdesc. A null modeid is sent as the text "null".
     */
    public void loadModeInfo(int ismode, String merchantid, String modeid) {
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("isapp", "1");
        params.put("ismode", ismode + "");
        if (ismode == 2) {
            params.put("merchantid", merchantid);
        }
        params.put("modeid", modeid + "");
        params.put("operationdesc", "");
        // The reply is only passed to the base ProgressSubscriber; onError here skips the base
        // error handling and just logs and stops refreshing.
        subscribe(apiClient.getApi(params)
                .addLog(params)
                .map(new ActivityResultFunc()), new ProgressSubscriber<String>(this, this) {
            @Override
            public void onNext(String data) {
                super.onNext(data);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onCompleted() {
                BaseActivity.this.stopRefreshing();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                BaseActivity.this.stopRefreshing();
            }
        });
    }

    /**
     * 订阅数据
     */
    public void subscribe(Observable o, Subscriber s) {
        // Work runs on the io scheduler and results arrive on the main thread, so the Subscriber
        // can update views directly.
        subscription = o
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())// 这一步之后的代码，运行在主线程
                .subscribe(s);
    }


    /**
     * Clears the back stack, so the target becomes the only activity in the task.
     */
    public void startActivityClearTask(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * 初始化Toolbar返回键及设置标题
     */
    public void initToolbarTitle(String title) {
        // Does nothing without a toolbar; otherwise it relies on titleView and the action bar that
        // onCreate set up. The back arrow stops refreshing before going back.
        if (toolbar != null) {
            titleView.setText(title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BaseActivity.this.stopRefreshing();
                    BaseActivity.this.onBackPressed();
                }
            });
        }
    }

    public void toggleKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is toggled only while the input method is active.
        if (inputManager.isActive()) {
            inputManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void hideKeyboard() {
        // A focused view is needed because its window token identifies which window's keyboard to
        // hide.
        if (this.getCurrentFocus() != null) {
            InputMethodManager inputManager = (InputMethodManager) this
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(this.getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    /**
     * The request is unsubscribed only when it is still live, so calling this twice, or before any
     * request, does nothing.
     */
    public void unsubscribeRequest() {
        if (subscription != null) {
            if (!subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
    }

    public void navigateTo(Class<?> cls) {
        Log.i("跳转", cls.getName());
        Intent intent = new Intent(this, cls);
        startActivity(intent);
    }

    public void navigateWithBundle(Class<?> cls, Bundle bundle) {
        Log.i("跳转", cls.getName());
        Intent intent = new Intent(this, cls);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void navigateForResult(Class<?> cls, int requestcode) {
        startActivityForResult(new Intent(this, cls), requestcode);
    }

    public void navigateWithBundleForResult(Class<?> cls, Bundle bundle,
                                            int requestcode) {
        Intent intent = new Intent(this, cls);
        intent.putExtras(bundle);
        startActivityForResult(intent, requestcode);
    }

    /**
     * Requires the action bar that onCreate installs when the layout has a toolbar title.
     */
    public void hideBackButton() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }

    /**
     * Requires a swipe_refresh view, because swipeRefreshLayout is used without a null check here.
     */
    public void showRefreshing() {
        swipeRefreshLayout.setRefreshing(true);
        refreshing = true;
    }

    /**
     * Works on layouts without a swipe view and always clears the flag.
     */
    public void stopRefreshing() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        this.refreshing = false;
    }

    public boolean isRefreshing() {
        return this.refreshing;
    }

    public void hideToolbar() {
        this.toolbar.setVisibility(View.GONE);
    }

    public void setNavigationIcon(int resId) {
        this.toolbar.setNavigationIcon(resId);
    }

    public void setTitleColor(int colorId) {
        // The argument is a color resource id, which is resolved through the resources.
        this.titleView.setTextColor(getResources().getColor(colorId));
    }

    //设置titleBar背景颜色
    public void setTitleBarColor(int colorId) {
        // A value of -1 means the status bar dimension was not found, and the title bar is left as
        // it is.
        int height = getStatusBarHeight();
        if (height != -1) {
            int toolbarHeight = StringUtils.dp2px(context, AppConstants.TITLE_BAR_HEIGHT);
            int totalHeight = height + toolbarHeight;
            // The cast requires the title bar's parent to be a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleBarLayout
                    .getLayoutParams();
            layoutParams.height = totalHeight;
            titleBarLayout.setLayoutParams(layoutParams);
            titleBarLayout.setBackgroundColor(ContextCompat.getColor(this, colorId));
        }
    }

    //设置默认状态栏
    public void setDefaultStatusBar() {
        // With a translucent status bar, the helper draws the theme color behind it and the
        // navigation bar color below the content.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        StatusBarHelper bar = new StatusBarHelper(this);
        bar.setTintEnabled(true);
        bar.setStatusBarTintResource(ColorIds.theme_color);
        bar.setNavigationBarTintResource(ColorIds.navigation_bar_color);
    }

    /**
     * Same as setDefaultStatusBar, but tints the status bar with the caller's color resource.
     */
    public void setStatusBarColor(int colorId) {
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        StatusBarHelper bar = new StatusBarHelper(this);
        bar.setTintEnabled(true);
        bar.setStatusBarTintResource(colorId);
        bar.setNavigationBarTintResource(ColorIds.navigation_bar_color);
    }

    /**
     * 设置titleBar背景图片
     */
    public void setTitleBarDrawable(int resId) {
        // The height is computed as in setTitleBarColor, but the background is set to a drawable
        // instead of a color.
        int height = getStatusBarHeight();
        if (height != -1) {
            int toolbarHeight = StringUtils.dp2px(context, AppConstants.TITLE_BAR_HEIGHT);
            int totalHeight = height + toolbarHeight;
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleBarLayout
                    .getLayoutParams();
            layoutParams.height = totalHeight;
            titleBarLayout.setLayoutParams(layoutParams);
            titleBarLayout.setBackgroundResource(resId);
        }
    }

    public void setWhiteStatusBar() {
        // This ends with the translucent flag cleared, which setStatusBarColor needs in order to
        // take effect.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().setStatusBarColor(Color.parseColor("#ffffff"));
    }

    public void setGrayStatusBar() {
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().setStatusBarColor(Color.parseColor("#f7f8fa"));
    }

    /**
     * This replaces every system UI flag with layout-fullscreen alone, so a light-status-bar flag
     * set earlier is dropped.
     */
    public void setLayoutFullscreen() {
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    public int getStatusBarHeight() {
        int result = -1;
        Resources resources = getResources();
        // The framework dimension is looked up by name, and a result of 0 means it does not exist.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen",
                "android");
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public String getVersionName() {
        try {
            PackageManager packageManager = getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    getPackageName(), 0);
            // Returns an empty string when the package lookup fails.
            return packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public void registerNetworkListener(NetworkStateListener li) {
        networkListener = li;
        netReceiver = new NetReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // The listener is stored before registering, so the receiver's first callback already has
        // it.
        context.registerReceiver(netReceiver, filter);
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
        // Requires a swipe_refresh view in the layout.
        swipeRefreshLayout.setEnabled(enabled);
    }

    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        swipeRefreshLayout.setOnRefreshListener(listener);
    }


    /**
     * The class argument only fixes T. The cast is unchecked, so a view of the wrong type fails
     * with ClassCastException where the result is assigned.
     */
    public <T> T findViewTyped(int viewId, Class<T> clz) {
        return (T) findViewById(viewId);
    }

    /**
     * Left empty, so nothing is shown when the ProgressCallback start hook runs.
     */
    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
        // Ending progress also ends the refresh spinner and clears the refreshing flag.
        stopRefreshing();
    }

    /**
     * For example, a response whose state is false with message "x" becomes RuntimeException("x"),
     * which reaches the Subscriber's onError. Otherwise the data is cast without a check, so a
     * type mismatch only shows up where onNext uses it.
     */
    public class ActivityResultFunc<T> implements Func1<HttpResult, T> {

        @Override
        public T call(HttpResult response) {
            Log.d("zjf", response.toString());
            if (!response.isState()) {
                throw new RuntimeException(response.getMessage());
            }
            return (T) response.getData();
        }
    }
}
