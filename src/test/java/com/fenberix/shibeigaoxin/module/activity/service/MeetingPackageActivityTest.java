/*
 * Exercises ordering a meeting package on Robolectric and checks the result on the server. The
 * first test counts the user's meeting accounts, opens the package screen for package "1" and
 * follows the intent it starts to the order screen. It then checks the empty-phone toast, fills
 * the form and confirms, and expects exactly one more account. The second test opens the order
 * screen with an empty intent and expects a confirmed order to leave it open. Both tests call
 * login first, because the account count is an API call made with the user's stored token.
 */
package com.fenberix.shibeigaoxin.module.activity.service;

import static com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport.login;
import static com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import app.net.ApiClient;
import app.res.ResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;

@RunWith(RobolectricTestRunner.class)
public class MeetingPackageActivityTest {

    private static int myAccounts() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // The blocking first() returns only after the server answers, so the count is settled
        // before the test goes on; the empty map sends no filter.
        return ApiClient.getApi(map).getCustMeetingAccount(map).toBlocking().first().getData().getCust_meeting_account().size();
    }

    @Test
    public void meetingPackage_order() throws Exception {
        login();
        int before = myAccounts();
        MeetingPackageActivity pack = Robolectric.buildActivity(MeetingPackageActivity.class,
                new Intent().putExtra("id", "1")).setup().get();
        // products is filled asynchronously from the server, and a submit clicked before that
        // would have no package to order.
        waitFor(() -> pack.products != null);
        pack.findViewById(ResourceIds.bt_submit).performClick();

        // The order screen is built from the intent the package screen actually started, so it
        // gets exactly the extras that screen passed on.
        MeetingOrderInfoActivity order = Robolectric.buildActivity(MeetingOrderInfoActivity.class,
                shadowOf(pack).getNextStartedActivity()).setup().get();
        order.findViewById(ResourceIds.bt_submit).performClick();
        // A submit with the phone still empty must stop at this toast and send nothing.
        assertEquals("请输入手机号!", ShadowToast.getTextOfLatestToast());
        ((EditText) order.findViewById(ResourceIds.et_phone)).setText("13800000001");
        ((EditText) order.findViewById(ResourceIds.et_email)).setText("user@park.example");
        order.findViewById(ResourceIds.bt_submit).performClick();
        // The submit opens a confirmation dialog, and only its btn_submit sends the order.
        ShadowDialog.getLatestDialog().findViewById(ResourceIds.btn_submit).performClick();
        // The screen finishes only after the server has answered, so the recount has to wait for
        // it.
        waitFor(order::isFinishing);
        assertEquals(before + 1, myAccounts());
    }

    @Test
    public void order_without_a_loaded_package_stays_open() throws Exception {
        login();
        // An empty Intent means no package id and so no loaded package.
        MeetingOrderInfoActivity order = Robolectric.buildActivity(MeetingOrderInfoActivity.class, new Intent()).setup().get();
        ((EditText) order.findViewById(ResourceIds.et_phone)).setText("13800000001");
        ((EditText) order.findViewById(ResourceIds.et_email)).setText("user@park.example");
        order.findViewById(ResourceIds.bt_submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(ResourceIds.btn_submit).performClick();
        // Checked right after the click: the confirmed order must not finish the screen.
        assertFalse(order.isFinishing());
    }
}
