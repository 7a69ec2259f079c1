/*
 * Exercises the change-password screen through the type helper, which fills the three fields and
 * presses submit in one step. One test changes a new user's password, then logs in through the API
 * with the new password encoded by PasswordEncoder. The other submits bad entries in turn and
 * checks each refusal toast, and that the screen stays open.
 */
package com.fenberix.shibeigaoxin.module.activity.personal;

import static com.fenberix.shibeigaoxin.module.activity.personal.PersonalTests.data;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.fenberix.shibeigaoxin.bean.UserBean;
import com.fenberix.shibeigaoxin.util.PasswordEncoder;

import app.net.ApiClient;
import app.res.ResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Change password: the empty and mismatching fields are refused, then the server takes the new one. */
@RunWith(RobolectricTestRunner.class)
public class ModifyPwdActivityTest {

    private static void type(ModifyPwdActivity a, String old, String pw, String confirm) {
        ((EditText) a.findViewById(ResourceIds.oldPasswordInput)).setText(old);
        ((EditText) a.findViewById(ResourceIds.newPasswordInput)).setText(pw);
        ((EditText) a.findViewById(ResourceIds.confirmPasswordInput)).setText(confirm);
        // Every call submits, so each check reads the toast left by that one submit.
        a.findViewById(ResourceIds.submitText).performClick();
    }

    @Test
    public void changePassword_thenLogInWithTheNewOne() throws Exception {
        // A new user with a known old password leaves the seed user's password untouched.
        UserBean user = PersonalTests.logInNewUser("oldpass12");
        ModifyPwdActivity activity = Robolectric.setupActivity(ModifyPwdActivity.class);
        type(activity, "oldpass12", "newpass123", "newpass123");
        // Success is shown by a dialog after the server replies, so the test waits for the dialog
        // rather than for a toast.
        PersonalTests.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // The login call is sent the encoded new password; a true state shows the server took the
        // change.
        boolean loggedIn = ApiClient.getApi(data()).custLogin(data("deviceType", "0", "username", user.getTelphone(),
                "password", new PasswordEncoder().encode("newpass123"))).toBlocking().first().isState();
        assertTrue(loggedIn);
    }

    @Test
    public void emptyShortOrMismatchingFields_areRefusedWithTheScreensMessages() {
        ModifyPwdActivity activity = Robolectric.setupActivity(ModifyPwdActivity.class);
        // With every field empty, the old-password message comes first.
        type(activity, "", "", "");
        assertEquals("请输入原密码", ShadowToast.getTextOfLatestToast());
        // Both new passwords are long enough here, so only the mismatch can be refused.
        type(activity, "oldpass12", "newpass123", "newpass124");
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        // Matching passwords of five characters fall below the minimum of 8.
        type(activity, "oldpass12", "short", "short");
        assertEquals("密码不少于8个字符。", ShadowToast.getTextOfLatestToast());
        // None of the refusals closes the screen.
        assertFalse(activity.isFinishing());
    }
}
