package com.fenberix.shibeigaoxin.module.activity.personal;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.res.ResourceIds;

/** My park-visit applications: cancelling one asks first, then the row leaves the list. */
@RunWith(RobolectricTestRunner.class)
public class MyVisitingActivityTest {

    @Test
    public void cancelApplication_dropsTheRow() throws Exception {
        PersonalTests.logInSeedUser();
        MyVisitingActivity activity = Robolectric.buildActivity(MyVisitingActivity.class).setup().get();
        PersonalTests.waitFor(() -> !activity.serviceList.isEmpty());
        int before = activity.serviceList.size();

        ServiceTestSupport.firstRow(activity.recyclerView).findViewById(ResourceIds.cancel_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PersonalTests.waitFor(() -> activity.serviceList.size() < before);
        assertEquals(before - 1, activity.serviceList.size());
    }
}
