/*
 * Holds the server addresses, the names of the preference keys and a few size values. Every server
 * address derives from one base address, read from the park.base.url system property, with a local
 * default.
 */
package com.fenberix.shibeigaoxin.util;

/**
 * 常量：服务器地址、SharedPreferences 的键、标题栏尺寸(dp)
 */
public class AppConstants {

    // 服务器地址，由设置 park.base.url 指向本机的服务
    public static final String BASE_URL = System.getProperty("park.base.url", "http://127.0.0.1:18080/");
    /**
     * Each of these addresses is the same string as BASE_URL, so setting the property moves all of
     * them together.
     */
    public static final String IMAGE_BASE_URL = BASE_URL;
    /**
     * Drops the last character of BASE_URL. With the default base, that character is the trailing
     * slash.
     */
    public static final String WEB_SERVICE_URL = BASE_URL.substring(0, BASE_URL.length() - 1);
    public static final String APP_DOWNLOAD_URL = BASE_URL;
    public static final String PARTY_APP_URL = BASE_URL;

    // 用户信息
    public static final String KEY_TOKEN = "token";
    /**
     * These values are the names that entries are stored under, so renaming one leaves earlier
     * saved data out of reach under the new name.
     */
    public static final String KEY_USERNAME = "username";
    public static final String KEY_PASSWORD = "password";
    public static final String KEY_PHONE = "telphone";
    public static final String KEY_NAME = "nickname";
    public static final String REAL_NAME = "realname";
    public static final String KEY_AVATAR = "avatar";
    public static final String EMAIL = "email";
    public static final String QQ = "qq";
    public static final String POST_NAME = "postname";
    public static final String REGION = "region";
    public static final String ID_NUMBER = "idnumber";
    public static final String INTEGRAL_KEY = "integral";
    public static final String USER_ID = "userid";
    public static final String KEY_CUST_ID = "custid";
    public static final String KEY_USER_TYPE = "types";
    public static final String ROLE_ID = "roleid";
    public static final String ROLE_NAME = "rolename";
    public static final String DEPT_ID = "deptid";
    public static final String DEPT_NAME = "deptname";
    public static final String AUTH_STATE = "auth_state";
    public static final String IS_REPORTER = "isreporter";
    public static final String IS_STATIC_VIEW = "is_staticview";
    public static final String KEY_BUS_SIGN = "isbussigner";
    public static final String KEY_PASS_CAR = "is_parkingpermission";
    public static final String PRINCIPAL_KEY = "principal";
    public static final String UID_SN = "uid_sn";
    public static final String UNREAD_COUNT = "unread_count";
    public static final String appIdKey = "appid";

    // 企业、园区
    public static final String KEY_COMPANY_NAME = "company_name";
    public static final String KEY_COMPANY_ID = "company_id";
    public static final String COMPANY_STATE = "company_state";
    public static final String KEY_PARK_ID = "park_id";
    public static final String KEY_PARK_NAME = "park_name";

    // 其他
    public static final String SHOW_HINT = "show_hint";
    public static final String KEY_SHOW_GUIDE = "show_guide";

    // 尺寸(dp)，屏幕宽度(px)由 App 启动时写入
    public static final int TITLE_BAR_HEIGHT = 48;
    public static final int STATUS_BAR_HEIGHT = 25;
    /**
     * ScreenUtils.getScreenMetrics overwrites this field with the real width, and readers see 720
     * until that call runs.
     */
    public static int SCREEN_WIDTH = 720;
}
