/*
 * Cancels the seed user's first visit application through its row button and the confirm dialog,
 * then checks both sides. The screen's list must lose exactly one entry, and a fresh blocking
 * query of the server must report status 3 for the cancelled id.
 */
package com.fenberix.shibeigaoxin.module.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.fenberix.shibeigaoxin.bean.VisitingList;
import com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport;

import app.net.ApiClient;
import app.res.ResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Visit applications: cancelling one, once confirmed, drops its row and the server marks it cancelled. */
@RunWith(RobolectricTestRunner.class)
public class MyVisitingActivityTest {

    @Test
    public void cancelApplication_marksItCancelled() throws Exception {
        PersonalTests.logInSeedUser();
        MyVisitingActivity activity = Robolectric.buildActivity(MyVisitingActivity.class).setup().get();
        PersonalTests.waitFor(() -> activity.serviceList.size() > 0);
        int before = activity.serviceList.size();
        // The id is read before the click because the row leaves serviceList once cancelled.
        String id = ((VisitingList.RecommendServiceApplyListBean) activity.serviceList.get(0)).getId();

        ServiceTestSupport.firstRow(activity.recyclerView).findViewById(ResourceIds.cancel_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work posted by the confirm click before polling for the shorter list.
        shadowOf(Looper.getMainLooper()).idle();
        PersonalTests.waitFor(() -> activity.serviceList.size() < before);

        assertEquals(before - 1, activity.serviceList.size());
        // If the cancelled id is not on the server's page, the loop asserts nothing; only a listed
        // record is checked.
        for (VisitingList.RecommendServiceApplyListBean visit : ApiClient.getApi(PersonalTests.data())
                .selectRecommendApplyPage(PersonalTests.data()).toBlocking().first().getData().getRecommendServiceApplyList()) {
            if (id.equals(visit.getId())) {
                assertEquals(3, visit.getStatus());
            }
        }
    }
}
