/*
 * Resets a password end to end against the server at AppConstants.BASE_URL. A new phone is
 * registered through the API and given a separate login name. The forget-password screen then
 * sends a code, takes the code read back from the server, and submits a new password. Afterwards
 * the login screen must be prefilled with the phone and the new password, the API login must
 * succeed, and the phone must stay registered.
 */
package com.fenberix.shibeigaoxin.module.activity;

import static com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.PasswordEncoder;
import com.fenberix.shibeigaoxin.util.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;

import app.net.ApiClient;
import app.res.ResourceIds;
import okhttp3.OkHttpClient;
import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordActivityTest {

    /**
     * Reads the code last sent to the phone from the server's stub/sms endpoint, taking the data
     * field of the JSON answer.
     */
    static String smsCode(String phone) throws Exception {
        String sms = new OkHttpClient().newCall(new Request.Builder()
                .url(AppConstants.BASE_URL + "stub/sms?username=" + phone).build()).execute().body().string();
        return JSON.parseObject(sms).getString("data");
    }

    /**
     * Takes keys and values in turn and packs them as one JSON string under the single key data.
     * data() gives an empty object, and an odd count throws ArrayIndexOutOfBoundsException at
     * pairs[i + 1].
     */
    static LinkedHashMap<String, String> data(String... pairs) {
        JSONObject json = new JSONObject();
        for (int i = 0; i < pairs.length; i += 2) {
            json.put(pairs[i], pairs[i + 1]);
        }
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("data", json.toString());
        return map;
    }

    /** A user who set their own login name (个人信息 → 用户名) resets the password by phone; the phone stays theirs. */
    @Test
    public void resetPasswordWithCodeThenLogIn() throws Exception {
        // The phone is 137 followed by the millisecond clock modulo 10^8, so runs at different
        // times use different numbers. A small remainder gives a shorter number.
        String phone = "137" + (System.currentTimeMillis() % 100000000L);
        ApiClient.getApi(data()).sendVerification(data("username", phone, "verification_type", "1")).toBlocking().first();
        // The register call needs the code just sent, so it must follow sendVerification. Its
        // token is stored under KEY_TOKEN before the login name is set.
        SpUtils.put(AppConstants.KEY_TOKEN, ApiClient.getApi(data()).custRegister(data("username", phone, "verification_type", "1",
                "verification_code", smsCode(phone), "password", new PasswordEncoder().encode("oldpass12"))).toBlocking().first().getData().getToken());
        LinkedHashMap<String, String> name = new LinkedHashMap<>();
        name.put("username", "13800000001");   // another user's phone is taken as a login name
        assertEquals("该用户名已存在", ApiClient.getApi(name).addUsernames(name).toBlocking().first().getMessage());
        name.put("username", "u" + phone);
        ApiClient.getApi(name).addUsernames(name).toBlocking().first();

        ForgetPasswordActivity activity = Robolectric.setupActivity(ForgetPasswordActivity.class);
        ((EditText) activity.findViewById(ResourceIds.et_phone)).setText(phone);
        activity.findViewById(ResourceIds.tv_send_code).performClick();
        TextView sendCode = activity.findViewById(ResourceIds.tv_send_code);
        // The send button's text turns into a countdown once the code request has gone out.
        waitFor(() -> sendCode.getText().toString().endsWith("秒后重发"));
        ((EditText) activity.findViewById(ResourceIds.et_code)).setText(smsCode(phone));
        // The code must be checked before the password is submitted.
        waitFor(() -> activity.codeVerified);
        ((EditText) activity.findViewById(ResourceIds.et_password)).setText("newpass12");
        activity.findViewById(ResourceIds.btn_submit).performClick();
        waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        assertEquals(phone, ((EditText) login.findViewById(ResourceIds.usernameEdit)).getText().toString());
        assertEquals("newpass12", ((EditText) login.findViewById(ResourceIds.passwordEdit)).getText().toString());

        boolean loggedIn = ApiClient.getApi(data()).custLogin(data("deviceType", "0", "username", phone,
                "password", new PasswordEncoder().encode("newpass12"))).toBlocking().first().isState();
        assertTrue(loggedIn);

        assertEquals("该手机号已注册", ApiClient.getApi(data()).sendVerification(data("username", phone, "verification_type", "1")).toBlocking().first().getMessage());
    }
}
