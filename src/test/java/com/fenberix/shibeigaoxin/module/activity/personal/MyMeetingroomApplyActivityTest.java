package com.fenberix.shibeigaoxin.module.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.fenberix.shibeigaoxin.R;
import com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport;
import com.fenberix.shibeigaoxin.module.fragment.personal.MyMeetingroomApplyFragment;

import app.net.ApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** My meeting-room applications: a pending one can be cancelled, once confirmed; the server marks it cancelled. */
@RunWith(RobolectricTestRunner.class)
public class MyMeetingroomApplyActivityTest {

    @Test
    public void cancelPendingApplication_marksItCancelled() throws Exception {
        PersonalTests.logInNewUser("123456");
        ApiClient.getApi(PersonalTests.data()).applyMeeting(PersonalTests.data("rowid", "1", "dateused", ServiceTestSupport.comingDay(11),
                "applyer", "李四", "applyphone", "13900000000", "personnum", "8")).toBlocking().first();
        MyMeetingroomApplyActivity activity = Robolectric.buildActivity(MyMeetingroomApplyActivity.class).setup().get();
        MyMeetingroomApplyFragment meetings = activity.meetingroomFragment;
        PersonalTests.waitFor(() -> meetings.applyList.size() == 1);
        assertEquals(0, meetings.applyList.get(0).getMeetstatus()); // unpaid

        ServiceTestSupport.firstRow(meetings.recyclerView).findViewById(R.id.iv_cancel).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PersonalTests.waitFor(() -> meetings.applyList.get(0).getMeetstatus() == 4);

        assertEquals(4, meetings.applyList.get(0).getMeetstatus());
        assertEquals(4, ApiClient.getApi(PersonalTests.data()).meetingApplyList(PersonalTests.data()).toBlocking().first()
                .getData().getServiceList().get(0).getMeetstatus());
    }

    /** Deleting one of eleven applications and loading more still lists the other ten. */
    @Test
    public void deleteThenLoadMore_listsEveryOtherApplication() throws Exception {
        PersonalTests.logInNewUser("123456");
        for (int i = 0; i < 11; i++) {
            ApiClient.getApi(PersonalTests.data()).applyMeeting(PersonalTests.data("rowid", "1", "personnum", "8")).toBlocking().first();
        }
        MyMeetingroomApplyFragment meetings = Robolectric.buildActivity(MyMeetingroomApplyActivity.class).setup().get().meetingroomFragment;
        PersonalTests.waitFor(() -> meetings.applyList.size() == 10);
        int deleted = meetings.applyList.get(0).getApplylogid();

        ServiceTestSupport.firstRow(meetings.recyclerView).findViewById(R.id.iv_del).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PersonalTests.waitFor(() -> meetings.pageNum == 2 && meetings.applyList.stream().noneMatch(a -> a.getApplylogid() == deleted));
        meetings.onLoadMore();
        PersonalTests.waitFor(() -> meetings.pageNum == 3);

        assertEquals(10, meetings.applyList.size());
    }
}
