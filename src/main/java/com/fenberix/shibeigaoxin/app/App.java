/*
 * Holds process-wide state: the Application instance, login fields, and lists that pages read and
 * write directly as statics. onCreate sets the instance first, seeds the guide flag when none is
 * stored, records the screen width and initialises the image loader, so code that uses these must
 * run after it. Login and remember-password state come from values stored through SpUtils, not
 * from the static fields. openCourtBooking opens the base URL in the app's own web page.
 */
package com.fenberix.shibeigaoxin.app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.fenberix.shibeigaoxin.bean.NTModuletype;
import com.fenberix.shibeigaoxin.bean.ResInfo;
import com.fenberix.shibeigaoxin.module.activity.home.WordViewActivity;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.SpUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口：保存全局实例、登录信息和各页面共用的列表
 */
public class App extends Application {

    /**
     * Null until onCreate runs; getInstance returns it as it is.
     */
    public static App instance;

    public static String username;
    public static String password;
    public static String userId;
    public static String userToken;
    public static String hotelId;
    /**
     * Starts at 0 in each process and is not stored.
     */
    public static int helpDialogShownCount = 0;

    // 最近使用的服务
    public static List<ResInfo> recentServices = new ArrayList<>();
    /**
     * Each list starts empty and is shared by every page that touches it; nothing here clears
     * them.
     */
    public static List<ResInfo> recentNtServices = new ArrayList<>();
    public static List<ResInfo> recentList = new ArrayList<>();
    public static List<ResInfo> recentApps = new ArrayList<>();
    public static List<ResInfo> recentResList = new ArrayList<>();
    public static List<ResInfo> ntRecentResList = new ArrayList<>();

    // 模块类型
    public static List<NTModuletype.TypeListBean> typeList = new ArrayList<>();
    public static List<NTModuletype.TypeListBean> ntTypeList = new ArrayList<>();

    // 报修等页面选择的图片
    public static List<String> imagePaths = new ArrayList<>();

    public static App getInstance() {
        return instance;
    }

    /**
     * 是否已登录：登录后保存了 token
     */
    public static boolean isLogin() {
        // Decided from the stored token key, not from the static userToken field.
        return !SpUtils.isEmpty(AppConstants.KEY_TOKEN);
    }

    /**
     * 是否记住了密码：登录后保存了密码
     */
    public static boolean isRememberPassword() {
        return !SpUtils.isEmpty(AppConstants.KEY_PASSWORD);
    }

    /**
     * 球场预定：场地预订页（园区网站）在应用的网页界面中打开
     */
    public static void openCourtBooking(Activity activity) {
        Intent intent = new Intent(activity, WordViewActivity.class);
        // The page address and its fixed title travel as the extras "url" and "title".
        intent.putExtra("url", AppConstants.BASE_URL);
        intent.putExtra("title", "球场预定");
        activity.startActivity(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the other startup steps, so code they trigger can already reach the app
        // through getInstance.
        instance = this;
        // First run: nothing stored yet, so the home page's guide chain is due (it clears the flag once shown).
        if (!SpUtils.contains(AppConstants.KEY_SHOW_GUIDE)) {
            // The contains test means a stored false, left once the guide has shown, is never
            // overwritten on a later start.
            SpUtils.put(AppConstants.KEY_SHOW_GUIDE, true);
        }
        // Pixel width at startup; this code does not update it on rotation.
        AppConstants.SCREEN_WIDTH = getResources().getDisplayMetrics().widthPixels;
        // Uses the default image loader setup, which must be in place before any image is
        // displayed through ImageLoader.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
