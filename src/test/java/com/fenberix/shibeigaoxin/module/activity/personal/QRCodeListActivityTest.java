package com.fenberix.shibeigaoxin.module.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import com.fenberix.shibeigaoxin.bean.ParkingTicketList;
import com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport;

import java.util.LinkedHashMap;

import app.net.ApiClient;
import app.res.ResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Parking QR codes: an unused code can be withdrawn, once confirmed; the server marks it withdrawn. */
@RunWith(RobolectricTestRunner.class)
public class QRCodeListActivityTest {

    @Test
    public void withdrawUnusedCode_marksIt() throws Exception {
        PersonalTests.logInSeedUser();
        QRCodeListActivity activity = Robolectric.buildActivity(QRCodeListActivity.class).setup().get();
        PersonalTests.waitFor(() -> activity.ticketList.size() > 1);
        int row = "0".equals(activity.ticketList.get(0).getQrcodestatus()) ? 0 : 1;
        String id = activity.ticketList.get(row).getQrcodeid() + "";
        ServiceTestSupport.firstRow(activity.listView);
        View withdraw = activity.listView.getChildAt(row).findViewById(ResourceIds.tv_withdraw);
        assertEquals(View.VISIBLE, withdraw.getVisibility());

        withdraw.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PersonalTests.waitFor(() -> "1".equals(activity.ticketList.get(row).getQrcodestatus()));

        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        for (ParkingTicketList.DatalistBean ticket : ApiClient.getApi(map).getParkingTicketList(map).toBlocking().first().getData().getDatalist()) {
            if (id.equals(ticket.getQrcodeid() + "")) {
                assertEquals("1", ticket.getQrcodestatus());
            }
        }
    }
}
