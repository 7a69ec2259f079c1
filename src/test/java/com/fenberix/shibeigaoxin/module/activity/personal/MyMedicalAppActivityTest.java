package com.fenberix.shibeigaoxin.module.activity.personal;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport;

import app.net.ApiClient;
import app.res.ResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** My medical check-up bookings: cancelling one, once confirmed, drops its row and the server forgets it. */
@RunWith(RobolectricTestRunner.class)
public class MyMedicalAppActivityTest {

    @Test
    public void cancelBooking_removesIt() throws Exception {
        PersonalTests.logInNewUser("123456");
        ApiClient.getApi(PersonalTests.data()).addMedicaPlanApply(PersonalTests.data("medica_plan_id", "1",
                "apply_date", ServiceTestSupport.comingDay(11), "apply_name", "李四")).toBlocking().first();
        MyMedicalAppActivity activity = Robolectric.buildActivity(MyMedicalAppActivity.class).setup().get();
        PersonalTests.waitFor(() -> activity.medicalPlans.size() == 1);

        ServiceTestSupport.firstRow(activity.recyclerView).findViewById(ResourceIds.cancelView).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PersonalTests.waitFor(activity.medicalPlans::isEmpty);

        assertTrue(activity.medicalPlans.isEmpty());
        assertTrue(ApiClient.getApi(PersonalTests.data()).getMedicaPlanApply(PersonalTests.data()).toBlocking().first()
                .getData().getMedicaPlanList().isEmpty());
    }
}
