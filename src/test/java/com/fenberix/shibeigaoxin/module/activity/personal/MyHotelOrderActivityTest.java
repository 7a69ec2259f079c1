package com.fenberix.shibeigaoxin.module.activity.personal;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.fenberix.shibeigaoxin.bean.AppointHotelList;
import com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport;
import com.fenberix.shibeigaoxin.module.fragment.personal.MyHotelAppointmentFragment;

import app.net.ApiClient;
import app.res.ResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** 服务预约: a booking waits (申请中) until the user cancels it, and then comes back as 已取消. */
@RunWith(RobolectricTestRunner.class)
public class MyHotelOrderActivityTest {

    @Test
    public void cancelledBooking_comesBackCancelled() throws Exception {
        PersonalTests.logInNewUser("123456");
        ApiClient.getApi(PersonalTests.data()).addServerReservation(PersonalTests.data("contentid", "1",
                "appointmentdate", ServiceTestSupport.comingDay(11), "appointmenttime", "09:30")).toBlocking().first();
        MyHotelOrderActivity activity = Robolectric.setupActivity(MyHotelOrderActivity.class);
        assertTrue(ServiceTestSupport.shows(activity, "申请中"));

        MyHotelAppointmentFragment bookings = activity.appointmentFragment;
        ServiceTestSupport.firstRow(bookings.recyclerView).findViewById(ResourceIds.cancel_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PersonalTests.waitFor(() -> ((AppointHotelList.MyServiceAppointmentListBean) bookings.dataList.get(0)).getStatus() == 2);
        MyHotelOrderActivity again = Robolectric.setupActivity(MyHotelOrderActivity.class);
        assertTrue(ServiceTestSupport.shows(again, "已取消"));
        assertFalse("no 取消预约 on a cancelled booking", ServiceTestSupport.firstRow(again.appointmentFragment.recyclerView)
                .findViewById(ResourceIds.cancel_button).isShown());
    }
}
