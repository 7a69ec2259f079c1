/*
 * Changes a new user's bound phone from end to end. The test asks for a code for a fresh number,
 * reads the code back from the test server's SMS endpoint over OkHttp, and types it so the screen
 * verifies it. After submitting, it checks the stored phone, the server's profile, and login with
 * the old and the new number. The code is typed only once the countdown has started, which shows
 * the send went through.
 */
package com.fenberix.shibeigaoxin.module.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.SpUtils;

import java.util.LinkedHashMap;

import app.net.ApiClient;
import app.res.ResourceIds;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Changing the bound phone: a code is sent to the new number, checked as it is typed, then the number is changed and signs in. */
@RunWith(RobolectricTestRunner.class)
public class ModifyTelActivityTest {

    @Test
    public void codeSentToTheNewNumber_changesThePhone() throws Exception {
        PersonalTests.logInNewUser("123456");
        String oldPhone = SpUtils.getString(AppConstants.KEY_PHONE);
        // The new number is 137 followed by up to eight digits of nanoTime, so it is unlikely to
        // be bound already.
        String newPhone = "137" + (System.nanoTime() % 100000000L);
        ModifyTelActivity activity = Robolectric.buildActivity(ModifyTelActivity.class).setup().get();

        activity.phoneInput.setText(newPhone);
        activity.findViewById(ResourceIds.sendCodeView).performClick();
        // After the code is sent, the send button's text becomes a countdown ending in 秒后重发.
        PersonalTests.waitFor(() -> activity.sendCodeView.getText().toString().endsWith("秒后重发"));
        String sms = new OkHttpClient().newCall(new Request.Builder()
                .url(AppConstants.BASE_URL + "stub/sms?username=" + newPhone).build()).execute().body().string();
        // The endpoint answers with JSON whose data field holds the code, read here with fastjson.
        activity.codeInput.setText(com.alibaba.fastjson.JSON.parseObject(sms).getString("data"));
        // The screen sets codeVerified once it has checked the typed code, and submit is pressed
        // only after that.
        PersonalTests.waitFor(() -> activity.codeVerified);
        activity.findViewById(ResourceIds.btn_submit).performClick();
        PersonalTests.waitFor(activity::isFinishing);

        assertTrue(activity.isFinishing());
        // The phone stored on the device is updated, as well as the server's record.
        assertEquals(newPhone, SpUtils.getString(AppConstants.KEY_PHONE));
        assertEquals(newPhone, ApiClient.getApi(new LinkedHashMap<>()).getPersonalInformation(new LinkedHashMap<>())
                .toBlocking().first().getData().getTelphone());

        // 用户名/手机号: the new phone signs in, the old one no longer does
        assertFalse(PersonalTests.logInOnScreen(oldPhone, "123456").isFinishing());
        // The old number is refused with the screen's wrong-credentials toast.
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        // Logging in with the new number and the unchanged password finishes the login screen.
        assertTrue(PersonalTests.logInOnScreen(newPhone, "123456").isFinishing());
        assertEquals(newPhone, SpUtils.getString(AppConstants.KEY_PHONE));
    }
}
