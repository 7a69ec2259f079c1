/*
 * Exercises parking QR codes through the list and create screens, checking each outcome against a
 * blocking query of the server or the coupon stock count. The first test withdraws an unused code
 * from the seed user's list. The second creates a code from three coupons with a one-hour validity
 * and checks the hours on the code page and in the list. It then withdraws the code and expects
 * the stock back at its starting value.
 */
package com.fenberix.shibeigaoxin.module.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenberix.shibeigaoxin.bean.ParkingTicketList;
import com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport;

import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;

import app.net.ApiClient;
import app.res.ResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Parking QR codes: an unused code can be withdrawn, once confirmed; the server marks it withdrawn and puts its coupons back. */
@RunWith(RobolectricTestRunner.class)
public class QRCodeListActivityTest {

    @Test
    public void withdrawUnusedCode_marksIt() throws Exception {
        PersonalTests.logInSeedUser();
        QRCodeListActivity activity = Robolectric.buildActivity(QRCodeListActivity.class).setup().get();
        // At least two codes are awaited because the chosen row may be the second one.
        PersonalTests.waitFor(() -> activity.ticketList.size() > 1);
        // Status "0" marks an unused code; if the first row is not unused, the second is assumed
        // to be.
        int row = "0".equals(activity.ticketList.get(0).getQrcodestatus()) ? 0 : 1;
        String id = activity.ticketList.get(row).getQrcodeid() + "";
        ServiceTestSupport.firstRow(activity.listView);
        // getChildAt counts laid-out children, which match adapter positions only while the list
        // is at its top.
        View withdraw = activity.listView.getChildAt(row).findViewById(ResourceIds.tv_withdraw);
        assertEquals(View.VISIBLE, withdraw.getVisibility());

        withdraw.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The row is polled until its status reads "1", the withdrawn state that the server is
        // then checked for.
        PersonalTests.waitFor(() -> "1".equals(activity.ticketList.get(row).getQrcodestatus()));

        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // Only the withdrawn id is checked; if it is missing from the page, nothing is asserted.
        for (ParkingTicketList.DatalistBean ticket : ApiClient.getApi(map).getParkingTicketList(map).toBlocking().first().getData().getDatalist()) {
            if (id.equals(ticket.getQrcodeid() + "")) {
                assertEquals("1", ticket.getQrcodestatus());
            }
        }
    }

    /** A code holds its coupons' time, as the code's page shows it, and stays valid for the hours typed; withdrawn unclaimed, its coupons are back in stock. */
    @Test
    public void codeHoldsItsCouponsTime_withdrawnGivesThemBack() throws Exception {
        PersonalTests.logInSeedUser();
        // The stock is read before creation so the later counts can be compared with it.
        int stock = ChooseWaitCouponListActivityTest.usernum();
        CreateQRCodeActivity create = Robolectric.setupActivity(CreateQRCodeActivity.class);
        PersonalTests.waitFor(() -> create.couponRecyclerView.getChildCount() > 0);
        ((EditText) create.findViewById(ResourceIds.et_hours)).setText("1");
        for (int i = 0; i < 3; i++) create.couponRecyclerView.getChildAt(0).findViewById(ResourceIds.iv_add).performClick(); // three 2-hour coupons
        create.findViewById(ResourceIds.btn_create).performClick();
        QRCodeInfoActivity code = Robolectric.buildActivity(QRCodeInfoActivity.class, shadowOf(create).getNextStartedActivity()).setup().get();
        // Three 2-hour coupons give 3 x 2 = 6 hours, which the page formats as 6.0.
        assertEquals("6.0小时停车券", ((TextView) code.findViewById(com.fenberix.shibeigaoxin.R.id.hours)).getText().toString());
        // Creating the code takes its three coupons out of the stock.
        PersonalTests.waitFor(() -> ChooseWaitCouponListActivityTest.usernum() == stock - 3);

        QRCodeListActivity list = Robolectric.buildActivity(QRCodeListActivity.class).setup().get();
        // The new code is found by a total time of 6 and status 0; an older unused 6-hour code
        // earlier in the list would be picked instead.
        PersonalTests.waitFor(() -> list.ticketList.stream().anyMatch(t -> "6".equals(t.getTotaltime()) && "0".equals(t.getQrcodestatus())));
        int row = 0;
        while (!("6".equals(list.ticketList.get(row).getTotaltime()) && "0".equals(list.ticketList.get(row).getQrcodestatus()))) row++;
        // The failure time is parsed in the default time zone and compared with now.
        long valid = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(list.ticketList.get(row).getFailuretime()).getTime() - System.currentTimeMillis();
        // With 1 hour typed, 3,600,000 ms is the full validity; the lower bound allows up to 100
        // seconds to pass before this check.
        assertTrue(valid > 3_500_000 && valid <= 3_600_000);
        // Scrolling and then idling lets the row be bound, so findViewHolderForAdapterPosition has
        // a holder for it.
        list.listView.scrollToPosition(row);
        shadowOf(Looper.getMainLooper()).idle();
        list.listView.findViewHolderForAdapterPosition(row).itemView.findViewById(ResourceIds.tv_withdraw).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Copied to an effectively final local so the lambda can use it, since row was changed by
        // the search loop.
        int withdrawn = row;
        PersonalTests.waitFor(() -> "1".equals(list.ticketList.get(withdrawn).getQrcodestatus()));
        // Withdrawing the unclaimed code must return all three coupons, bringing the count back to
        // its value before creation.
        assertEquals(stock, ChooseWaitCouponListActivityTest.usernum());
    }
}
