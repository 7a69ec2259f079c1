/*
 * Exercises LoginActivity: an empty name is refused with a toast, and a known account logs in and
 * stores its token and name. A login name taken through the API works as well as the phone, and
 * the remembered password is stored encoded. PersonalTests supplies the user setup and the
 * on-screen login for the last two tests.
 */
package com.fenberix.shibeigaoxin.module.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.fenberix.shibeigaoxin.module.activity.personal.PersonalTests;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.PasswordEncoder;
import com.fenberix.shibeigaoxin.util.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.net.ApiClient;
import app.res.ResourceIds;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void emptyUserNameShowsToast() {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) activity.findViewById(ResourceIds.usernameEdit)).setText("");
        ((Button) activity.findViewById(ResourceIds.loginButton)).performClick();
        assertEquals("用户名不能为空！", ShadowToast.getTextOfLatestToast());
        // Refused input keeps the screen open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void loginThroughServerStoresTokenAndCloses() throws Exception {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) activity.findViewById(ResourceIds.usernameEdit)).setText("13800000001");
        ((EditText) activity.findViewById(ResourceIds.passwordEdit)).setText("123456");
        ((CheckBox) activity.findViewById(ResourceIds.agreeCheckBox)).setChecked(true);
        ((Button) activity.findViewById(ResourceIds.loginButton)).performClick();

        // Up to 100 rounds of 100 ms, about ten seconds, each idling the main looper so that the
        // answer's callbacks run there.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
        assertFalse(SpUtils.getString(AppConstants.KEY_TOKEN).isEmpty());
        assertEquals("13800000001", SpUtils.getString(AppConstants.KEY_USERNAME));
    }

    /** 用户名/手机号: a user who took a login name signs in with it or with the phone. */
    @Test
    public void signsInByLoginNameOrPhone() throws Exception {
        // A fresh user, so the login name added next is its own; the name is made unique by the
        // nanosecond clock.
        PersonalTests.logInNewUser("123456");
        String name = "u" + System.nanoTime();
        ApiClient.getApi(PersonalTests.data()).addUsernames(PersonalTests.data("username", name)).toBlocking().first();
        assertTrue(PersonalTests.logInOnScreen(name, "123456").isFinishing());
        // The phone read from KEY_PHONE signs in with the same password.
        assertTrue(PersonalTests.logInOnScreen(SpUtils.getString(AppConstants.KEY_PHONE), "123456").isFinishing());
    }

    /** The remembered password is kept encoded, as the login sends it, never in plain text. */
    @Test
    public void loginStoresThePasswordEncoded() throws Exception {
        assertTrue(PersonalTests.logInOnScreen("13800000001", "123456").isFinishing());
        // Compared with the same PasswordEncoder output that the login sends, not with the plain
        // 123456.
        assertEquals(new PasswordEncoder().encode("123456"), SpUtils.getString(AppConstants.KEY_PASSWORD));
    }
}
