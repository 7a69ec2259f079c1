package com.fenberix.shibeigaoxin.module.activity.personal;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenberix.shibeigaoxin.bean.UserBean;
import com.fenberix.shibeigaoxin.module.activity.LoginActivity;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.PasswordEncoder;
import com.fenberix.shibeigaoxin.util.SpUtils;

import java.util.LinkedHashMap;
import java.util.function.BooleanSupplier;

import app.net.ApiClient;
import app.res.ResourceIds;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Shared steps of the personal screens' tests: a fresh user on the stand-in server, waiting for the main looper. */
public final class PersonalTests {

    /** Joins the companies in turn, as a scan of each company's code does (appChangeCompany). */
    public static void joinCompanies(String... ids) {
        for (String id : ids) {
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            map.put("company_id", id);
            ApiClient.getApi(map).appChangeCompany(map).toBlocking().first();
        }
    }

    public static LinkedHashMap<String, String> data(String... pairs) {
        JSONObject json = new JSONObject();
        for (int i = 0; i < pairs.length; i += 2) {
            json.put(pairs[i], pairs[i + 1]);
        }
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("data", json.toString());
        return map;
    }

    /** Registers a new user with the code from the stand-in's SMS outbox and keeps its token, as a login does. */
    public static UserBean logInNewUser(String password) throws Exception {
        String phone = "136" + (System.nanoTime() % 100000000L);
        ApiClient.getApi(data()).sendVerification(data("username", phone, "verification_type", "1")).toBlocking().first();
        String sms = new OkHttpClient().newCall(new Request.Builder()
                .url(AppConstants.BASE_URL + "stub/sms?username=" + phone).build()).execute().body().string();
        UserBean user = ApiClient.getApi(data()).custRegister(data("username", phone, "verification_type", "1",
                "verification_code", JSON.parseObject(sms).getString("data"),
                "password", new PasswordEncoder().encode(password))).toBlocking().first().getData();
        SpUtils.put(AppConstants.KEY_TOKEN, user.getToken());
        SpUtils.put(AppConstants.KEY_PHONE, phone);
        return user;
    }

    /** Logs in the stand-in's seed user, who owns its "my ..." records. */
    static void logInSeedUser() {
        logIn("13800000001", "123456");
    }

    /** Logs in a user of the stand-in's seed (the README names one for each role). */
    public static void logIn(String phone, String password) {
        SpUtils.put(AppConstants.KEY_TOKEN, ApiClient.getApi(data()).custLogin(data("deviceType", "0",
                "username", phone, "password", new PasswordEncoder().encode(password)))
                .toBlocking().first().getData().getToken());
    }

    /** Signs in on the login screen (用户名/手机号 and password) and gives the screen, which closes once signed in. */
    public static LoginActivity logInOnScreen(String name, String password) throws InterruptedException {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(ResourceIds.usernameEdit)).setText(name);
        ((EditText) login.findViewById(ResourceIds.passwordEdit)).setText(password);
        ((CheckBox) login.findViewById(ResourceIds.agreeCheckBox)).setChecked(true);
        ShadowToast.reset();
        login.findViewById(ResourceIds.loginButton).performClick();
        waitFor(() -> login.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        return login;
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(25));
        }
    }

    /** The button showing the text, e.g. a picker's confirm button. */
    static Button button(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button found = button(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
