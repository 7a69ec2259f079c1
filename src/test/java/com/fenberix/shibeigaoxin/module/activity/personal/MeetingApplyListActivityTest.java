/*
 * Cancels the seed user's first meeting-room application from its list row and checks the result
 * in two places: the bean behind the row and a fresh read of the list from the server. The
 * positive button of the AlertDialog confirms the cancel. The test then polls the bean it kept,
 * which the screen changes in place, until its status is 4.
 */
package com.fenberix.shibeigaoxin.module.activity.personal;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.fenberix.shibeigaoxin.bean.MeetingApplyList;
import com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport;

import java.util.LinkedHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.net.ApiClient;
import res.ViewIds;

/** My meeting-room applications: cancelling one asks first, then it stands cancelled (status 4) here and on the server. */
@RunWith(RobolectricTestRunner.class)
public class MeetingApplyListActivityTest {

    @Test
    public void cancelApplication_marksItCancelled() throws Exception {
        PersonalTests.logInSeedUser();
        MeetingApplyListActivity activity = Robolectric.buildActivity(MeetingApplyListActivity.class).setup().get();
        PersonalTests.waitFor(() -> !activity.applyList.isEmpty());
        // Keeping this bean lets the test watch the same object the screen updates.
        MeetingApplyList.ServiceListBean first = (MeetingApplyList.ServiceListBean) activity.applyList.get(0);

        ServiceTestSupport.firstRow(activity.recyclerView).findViewById(ViewIds.cancelButton).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The status changes only after the server replies, so the test polls for it.
        PersonalTests.waitFor(() -> first.getMeetstatus() == 4);
        assertEquals(4, first.getMeetstatus());

        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // The list is fetched with an empty parameter map, and its first entry is compared, the
        // same position as the row that was cancelled.
        assertEquals(4, ApiClient.getApi(map).meetingApplyList(map).toBlocking().first().getData().getServiceList().get(0).getMeetstatus());
    }
}
