/*
 * Checks daily sign-in for a freshly logged-in user. The screen starts unsigned, a scan result
 * signs today, a second tap only shows a toast, and the history screen opened from the right-hand
 * title text lists exactly that one sign. The scanner activity is never launched: the test hands
 * onActivityResult the screen's own request code and an Intent carrying str directly.
 */
package com.fenberix.shibeigaoxin.module.activity;

import static com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.fenberix.shibeigaoxin.module.activity.personal.PersonalTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import res.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class SignActivityTest {

    @Test
    public void scanSignsTodayThenHistoryHoldsTheUsersSign() throws Exception {
        // A brand-new user means the history can later hold only this test's sign.
        PersonalTests.logInNewUser("123456");
        SignActivity sign = Robolectric.setupActivity(SignActivity.class);
        waitFor(() -> sign.signBean != null);
        assertEquals("您未打卡", sign.signStatusText.getText().toString());
        // Passing scanRequestCode with RESULT_OK makes the screen take this Intent as a finished
        // scan.
        sign.onActivityResult(sign.scanRequestCode, Activity.RESULT_OK, new Intent().putExtra("str", "bus-7"));
        waitFor(() -> "您已打卡".contentEquals(sign.signStatusText.getText()));
        sign.signText.performClick();                     // signed already: no scan
        assertEquals("今日已签到！", ShadowToast.getTextOfLatestToast());

        sign.rightText.performClick();
        Intent history = shadowOf(sign).getNextStartedActivity();
        // Robolectric records the started Intent but does not launch it, so the test builds the
        // history activity from that Intent itself.
        SignHistListActivity list = Robolectric.buildActivity(SignHistListActivity.class, history).setup().get();
        waitFor(() -> list.recyclerView.getChildCount() > 0);
        assertEquals(1, list.recyclerView.getAdapter().getItemCount());
        assertEquals("已打卡", ((TextView) list.recyclerView.getChildAt(0).findViewById(ViewIds.tv_status)).getText().toString());
    }
}
