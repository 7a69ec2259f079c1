package com.fenberix.shibeigaoxin.module.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import app.net.ApiClient;

import com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** An LED-screen booking: cancelling it, once confirmed, removes it and the list is told to refresh on the way back. */
@RunWith(RobolectricTestRunner.class)
public class MyLedInfoActivityTest {

    @Test
    public void cancelBooking_removesIt() throws Exception {
        PersonalTests.logInNewUser("123456");
        ApiClient.getApi(PersonalTests.data()).submitLedAppointment(PersonalTests.data("ledname", "大屏1", "contacts", "李四",
                "phone", "13900000000", "starttime", ServiceTestSupport.comingDay(3) + " 09:00", "endtime", ServiceTestSupport.comingDay(3) + " 10:00")).toBlocking().first();
        String id = ApiClient.getApi(PersonalTests.data()).selectMyLedList(PersonalTests.data()).toBlocking().first()
                .getData().getData_list().get(0).getUsersapplication_id();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyLedInfoActivity.class).putExtra("id", id);
        MyLedInfoActivity activity = Robolectric.buildActivity(MyLedInfoActivity.class, intent).setup().get();
        PersonalTests.waitFor(() -> "李四".contentEquals(activity.contactText.getText()));

        activity.cancelButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PersonalTests.waitFor(() -> activity.cancelled);
        assertEquals("已取消", activity.cancelButton.getText().toString());
        assertTrue(ApiClient.getApi(PersonalTests.data()).selectMyLedList(PersonalTests.data()).toBlocking().first()
                .getData().getData_list().isEmpty());

        activity.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
