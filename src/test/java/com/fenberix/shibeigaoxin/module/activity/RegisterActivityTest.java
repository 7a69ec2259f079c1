/*
 * Drives registration end to end against a live backend. It enters a fresh phone number, asks for
 * an SMS code, reads that code from the server's stub/sms endpoint with OkHttp, and then completes
 * sign-up. The final asserts check what sign-up left in SpUtils: a token, the username, and the
 * password in encoded form.
 */
package com.fenberix.shibeigaoxin.module.activity;

import static com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.PasswordEncoder;
import com.fenberix.shibeigaoxin.util.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import okhttp3.OkHttpClient;
import okhttp3.Request;
import res.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @Test
    public void registerWithCodeFromServer() throws Exception {
        // The number changes from run to run: it is "139" followed by the clock's millis mod 10^8.
        // For example, millis 1234567890123 leaves 67890123, giving 13967890123.
        String phone = "139" + (System.currentTimeMillis() % 100000000L);
        RegisterActivity activity = Robolectric.setupActivity(RegisterActivity.class);
        ((EditText) activity.findViewById(ViewIds.et_username)).setText(phone);
        activity.findViewById(ViewIds.tv_get_verification_code).performClick();
        TextView getCode = activity.findViewById(ViewIds.tv_get_verification_code);
        // The button text ending in the countdown suffix shows the code request went out, and the
        // code is fetched only after that.
        waitFor(() -> getCode.getText().toString().endsWith("秒后重发"));

        // The reply's JSON field data holds the code for this phone. After it is typed in, no
        // button is pressed before the success warning is awaited, so verification follows from
        // the text entry alone.
        String sms = new OkHttpClient().newCall(new Request.Builder()
                .url(AppConstants.BASE_URL + "stub/sms?username=" + phone).build()).execute().body().string();
        ((EditText) activity.findViewById(ViewIds.et_verification_code)).setText(JSON.parseObject(sms).getString("data"));
        TextView warning = activity.findViewById(ViewIds.tv_error_warning);
        waitFor(() -> "验证成功".contentEquals(warning.getText()));
        assertTrue(activity.verified);

        ((EditText) activity.findViewById(ViewIds.et_password)).setText("abcd1234");
        ((EditText) activity.findViewById(ViewIds.et_two_password)).setText("abcd1234");
        ((CheckBox) activity.findViewById(ViewIds.cb_agreement)).setChecked(true);
        activity.findViewById(ViewIds.btn_register).performClick();
        // The test sees successful registration only through the activity finishing.
        waitFor(activity::isFinishing);

        assertTrue(activity.isFinishing());
        assertFalse(SpUtils.getString(AppConstants.KEY_TOKEN).isEmpty());
        assertEquals(phone, SpUtils.getString(AppConstants.KEY_USERNAME));
        assertEquals(new PasswordEncoder().encode("abcd1234"), SpUtils.getString(AppConstants.KEY_PASSWORD)); // never the plain one
    }
}
