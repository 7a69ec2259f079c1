package com.fenberix.shibeigaoxin.module.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.fenberix.shibeigaoxin.app.App;
import com.fenberix.shibeigaoxin.module.activity.LoginActivity;

import app.res.ResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Settings: logging out, once confirmed, forgets the session and opens the login screen; a guest sees no logged-in rows. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void logout_clearsTheSessionAndOpensLogin() {
        PersonalTests.logInSeedUser();
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();

        activity.findViewById(ResourceIds.logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(App.isLogin());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /** A guest sees neither the change-password nor the logout row; the about row has room to be tapped. */
    @Test
    public void guestSeesNoLoggedInRows() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(activity.modifyPwdView.isShown());
        assertFalse(activity.logoutView.isShown());
        assertTrue(activity.unregisterView.isShown());
        assertTrue(activity.aboutLayout.getHeight() > 0);
    }
}
