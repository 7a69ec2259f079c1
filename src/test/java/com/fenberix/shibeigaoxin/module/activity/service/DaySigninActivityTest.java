/*
 * Checks the daily sign-in for a fresh user. It expects the first sign to show the signed state,
 * day 1 and 10 points, and a second sign on the same day to add nothing.
 */
package com.fenberix.shibeigaoxin.module.activity.service;

import static com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import app.res.ResourceIds;

import com.fenberix.shibeigaoxin.module.activity.personal.PersonalTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DaySigninActivityTest {

    @Test
    public void daySignin_signsOncePerDay_andAddsPoints() throws Exception {
        PersonalTests.logInNewUser("123456");
        DaySigninActivity sign = Robolectric.setupActivity(DaySigninActivity.class);
        DaySigninActivity earlier = Robolectric.setupActivity(DaySigninActivity.class); // opened before the sign
        TextView status = sign.findViewById(ResourceIds.tv_sign_status);
        // The test also waits for the second screen to stop refreshing, so that screen has loaded
        // its unsigned state before the first screen signs.
        waitFor(() -> status.getText().length() > 0 && !earlier.isRefreshing());
        assertEquals("点我签到", status.getText().toString());

        sign.findViewById(ResourceIds.ll_sign).performClick();
        waitFor(() -> "您已签到".contentEquals(status.getText()));
        assertEquals("您已签到", status.getText().toString());
        // After signing, the sign area is no longer clickable, so it cannot be tapped a second
        // time on this screen.
        assertFalse(sign.findViewById(ResourceIds.ll_sign).isClickable());
        assertEquals("1", ((TextView) sign.findViewById(ResourceIds.tv_series_day)).getText().toString());
        // trim() drops any padding around the points text before comparing.
        assertEquals("10", ((TextView) sign.findViewById(ResourceIds.tv_number)).getText().toString().trim());

        // the screen opened before still offers the sign: the server refuses a second one that day, no points again
        earlier.findViewById(ResourceIds.ll_sign).performClick();
        // The refused click still triggers a refresh, and the test waits for it to finish before
        // reading points elsewhere.
        waitFor(() -> !earlier.isRefreshing());
        // A newly opened screen reloads points from the server, so the unchanged 10 shows that the
        // second sign added none.
        DaySigninActivity again = Robolectric.setupActivity(DaySigninActivity.class);
        TextView points = again.findViewById(ResourceIds.tv_number);
        waitFor(() -> points.getText().length() > 0);
        assertEquals("10", points.getText().toString().trim());
    }
}
