/*
 * Walks a newly registered user through deleting the account. Once its agreement box is checked,
 * the confirm screen starts the unregister screen. The SMS code is read from the test server's
 * stub endpoint and typed in, and the deletion is confirmed in a dialog. The test then checks the
 * success toast and the cleared login state. Last, it checks that the server refuses a login with
 * the old phone and password.
 */
package com.fenberix.shibeigaoxin.module.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.alibaba.fastjson.JSON;
import com.fenberix.shibeigaoxin.app.App;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.PasswordEncoder;
import com.fenberix.shibeigaoxin.util.SpUtils;

import app.net.ApiClient;
import app.res.ResourceIds;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Unregistering: agree, get a code, type it, confirm; the account is gone from the server. */
@RunWith(RobolectricTestRunner.class)
public class UnregisterConfirmActivityTest {

    @Test
    public void agreedAndCodeTyped_deletesTheAccount() throws Exception {
        PersonalTests.logInNewUser("123456");
        String phone = SpUtils.getString(AppConstants.KEY_PHONE);
        SpUtils.put(AppConstants.KEY_USERNAME, phone);
        UnregisterConfirmActivity confirm = Robolectric.buildActivity(UnregisterConfirmActivity.class).setup().get();
        confirm.agreeCheckBox.setChecked(true);
        confirm.findViewById(ResourceIds.Z).performClick();
        // The next screen is started only after an asynchronous step, so the test polls until an
        // intent is queued before reading it.
        PersonalTests.waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        assertEquals(UnregisterActivity.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());

        UnregisterActivity activity = Robolectric.buildActivity(UnregisterActivity.class).setup().get();
        // The stub SMS endpoint answers with JSON whose data field holds the code issued for this
        // phone.
        String sms = new OkHttpClient().newCall(new Request.Builder()
                .url(AppConstants.BASE_URL + "stub/sms?username=" + phone).build()).execute().body().string();
        activity.verificationCodeView.editText.setText(JSON.parseObject(sms).getString("data"));
        PersonalTests.waitFor(() -> !activity.isRefreshing()); // the six digits are checked first: a late check would fail once the account is gone
        activity.registerBtn.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PersonalTests.waitFor(() -> "账号注销成功".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("账号注销成功", ShadowToast.getTextOfLatestToast());
        assertFalse(App.isLogin());
        // A login with the old phone and the sign-up password, encoded the way the app encodes it,
        // must now come back with a false state.
        assertFalse(ApiClient.getApi(PersonalTests.data()).custLogin(PersonalTests.data("deviceType", "0", "username", phone,
                "password", new PasswordEncoder().encode("123456"))).toBlocking().first().isState());
    }
}
