/*
 * Tests the hotel order detail screen against an order made just for the test, under a newly
 * created user. newUsersUnpaidOrder adds that order through the API and builds the detail intent
 * from the id the order list returns. One test cancels through the confirmation dialog and then
 * checks the server's order list is empty. The other checks which views show while the order is
 * unpaid, and again after a refund is applied for through the API.
 */
package com.fenberix.shibeigaoxin.module.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import app.net.ApiClient;
import app.res.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A hotel order waiting for payment: cancelling it, once confirmed, removes it and closes the screen. */
@RunWith(RobolectricTestRunner.class)
public class HotelOrderInfoActivityTest {

    @Test
    public void cancelUnpaidOrder_removesIt() throws Exception {
        Intent intent = newUsersUnpaidOrder();
        HotelOrderInfoActivity activity = Robolectric.buildActivity(HotelOrderInfoActivity.class, intent).setup().get();
        // The wait keys on the exact unpaid label, so the cancel check below runs against the
        // loaded detail.
        PersonalTests.waitFor(() -> "待支付".contentEquals(activity.statusText.getText()));
        assertEquals(View.VISIBLE, activity.cancelText.getVisibility());

        activity.cancelText.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The cancel only goes ahead through the confirm button of the latest dialog the screen
        // showed.
        dialog.findViewById(ViewIds.btnConfirm).performClick();
        PersonalTests.waitFor(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The list is read fresh from the server, and the new user had just the one order, so an
        // empty list shows the order was removed there and not only on screen.
        assertTrue(ApiClient.getApi(PersonalTests.data()).getHotelOrderAll(PersonalTests.data()).toBlocking().first()
                .getData().getHotel_order().isEmpty());
    }

    /** The detail shows the order's state and only its actions: 待支付 is paid or cancelled, a refund asked for shows its details. */
    @Test
    public void detailShowsItsStateAndOnlyItsActions() throws Exception {
        Intent intent = newUsersUnpaidOrder();
        HotelOrderInfoActivity unpaid = Robolectric.buildActivity(HotelOrderInfoActivity.class, intent).setup().get();
        // Any status text means the detail has loaded; the exact label is asserted next.
        PersonalTests.waitFor(() -> unpaid.statusText.length() > 0);
        assertEquals("待支付", unpaid.statusText.getText().toString());
        assertEquals(View.VISIBLE, unpaid.payTypeText.getVisibility());
        // An unpaid order offers neither refund action.
        assertEquals(View.GONE, unpaid.refundButton.getVisibility());
        assertEquals(View.GONE, unpaid.refundResultButton.getVisibility());

        java.util.LinkedHashMap<String, String> refund = new java.util.LinkedHashMap<>();
        refund.put("order_id", intent.getStringExtra("id"));
        // The refund is applied for straight through the API rather than through the refund
        // screen, so only the detail's reaction to the new state is tested here.
        ApiClient.getApi(refund).applyForDrawback(refund).toBlocking().first();
        // A second activity built from the same intent loads the order again, now in its refund
        // state.
        HotelOrderInfoActivity refunding = Robolectric.buildActivity(HotelOrderInfoActivity.class, intent).setup().get();
        PersonalTests.waitFor(() -> refunding.statusText.length() > 0);
        assertEquals("申请退款", refunding.statusText.getText().toString());
        assertEquals(View.VISIBLE, refunding.refundResultButton.getVisibility());
        assertEquals(View.GONE, refunding.payTypeText.getVisibility());
        assertEquals(View.GONE, refunding.cancelText.getVisibility());
    }

    /** A new user's one unpaid order: the detail's intent. */
    private static Intent newUsersUnpaidOrder() throws Exception {
        // A new user keeps the seed user's orders out of this account, so index 0 below is the
        // order just added.
        PersonalTests.logInNewUser("123456");
        ApiClient.getApi(PersonalTests.data()).addHotelOrder(PersonalTests.data("hotel_layout_id", "1", "room_number", "1",
                "checkin_days", "1", "room_total_price", "100")).toBlocking().first();
        // The numeric order id is turned into a string by concatenation, because the screen's "id"
        // extra is read as a string.
        String id = ApiClient.getApi(PersonalTests.data()).getHotelOrderAll(PersonalTests.data()).toBlocking().first()
                .getData().getHotel_order().get(0).getOrder_id() + "";
        return new Intent(RuntimeEnvironment.getApplication(), HotelOrderInfoActivity.class).putExtra("id", id);
    }
}
