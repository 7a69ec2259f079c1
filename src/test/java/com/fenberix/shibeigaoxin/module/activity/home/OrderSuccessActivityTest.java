/*
 * Follows order "1" from the order-success screen to the waiting-result screen. The confirm click
 * finishes the order screen and starts the waiting screen with ordertype "1". The waiting screen's
 * status must come to start with "支付失败!", and its retry button finishes it.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import app.res.ResourceIds;

import com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OrderSuccessActivityTest {

    @Test
    public void terminalPaymentOfACanteenOrderWaitsAndReportsUnpaid() throws Exception {
        ServiceTestSupport.login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderSuccessActivity.class).putExtra("orderid", "1");
        OrderSuccessActivity order = Robolectric.buildActivity(OrderSuccessActivity.class, intent).setup().get();
        // The confirm button is found through ResourceIds rather than R.
        order.findViewById(ResourceIds.confirmButtonId).performClick();
        // Waits until the order screen is finishing, then reads the intent it started.
        ServiceTestSupport.waitFor(order::isFinishing);
        Intent waiting = shadowOf(order).getNextStartedActivity();
        assertEquals("1", waiting.getStringExtra("ordertype"));

        WaitingResultActivity result = Robolectric.buildActivity(WaitingResultActivity.class, waiting).setup().get();
        TextView status = result.findViewById(ResourceIds.tv_status);
        // The status is only set once the payment result arrives, so the test polls for the
        // prefix.
        ServiceTestSupport.waitFor(() -> status.getText().toString().startsWith("支付失败!"));
        assertTrue(status.getText().toString().startsWith("支付失败!"));
        result.findViewById(ResourceIds.btn_retry).performClick();
        assertTrue(result.isFinishing());
    }
}
