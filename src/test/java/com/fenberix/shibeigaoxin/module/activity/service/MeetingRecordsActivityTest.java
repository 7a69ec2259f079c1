/*
 * Checks the meeting records screen and a meeting's cancellation. The fragment at index 3 must
 * list only rows whose status text is the ended label. The first row of the fragment at index 0
 * then opens a details screen that shows the not-yet-held status. Confirming the cancel there must
 * finish that screen with RESULT_OK and leave one meeting fewer on the server. The count comes
 * from a blocking API call made before and after.
 */
package com.fenberix.shibeigaoxin.module.activity.service;

import static com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport.firstRow;
import static com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport.login;
import static com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.net.ApiClient;
import app.res.ResourceIds;
import res.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;

@RunWith(RobolectricTestRunner.class)
public class MeetingRecordsActivityTest {

    private static int myMeetings() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // The blocking call waits for the answer; the empty map asks with no filters.
        return ApiClient.getApi(map).getCustMeeting(map).toBlocking().first().getData().getCust_meeting().size();
    }

    @Test
    public void meetingRecords_info_cancel() throws Exception {
        login();
        int before = myMeetings();
        MeetingRecordsActivity records = Robolectric.setupActivity(MeetingRecordsActivity.class);
        // the 已结束 tab holds only the meetings that have ended
        RecyclerView ended = ((Fragment) records.fragments.get(3)).getView().findViewById(ViewIds.recycler_view);
        // The fragment's adapter is set only once its load ends, so both a null adapter and an
        // empty one are waited out.
        waitFor(() -> ended.getAdapter() != null && ended.getAdapter().getItemCount() > 0);
        // Without this layout pass the RecyclerView has no child views, and the status loop below
        // would check nothing.
        firstRow(ended);
        for (int i = 0; i < ended.getChildCount(); i++) {
            assertEquals("已结束", ((TextView) ended.getChildAt(i).findViewById(ViewIds.meeting_status_text)).getText().toString());
        }
        RecyclerView list = ((Fragment) records.fragments.get(0)).getView().findViewById(ViewIds.recycler_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // Rows of tab 0 are clicked through meeting_item_layout, which starts the details screen.
        firstRow(list).findViewById(ViewIds.meeting_item_layout).performClick();

        MeetingRecordInfoActivity info = Robolectric.buildActivity(MeetingRecordInfoActivity.class,
                shadowOf(records).getNextStartedActivity()).setup().get();
        TextView status = info.findViewById(ResourceIds.status);
        // The status text stays empty until the details arrive from the server.
        waitFor(() -> status.getText().length() > 0);
        assertEquals("未进行", status.getText().toString());
        info.findViewById(ResourceIds.cancel_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(info::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
        // Cancelling removes the record, so the server's count falls by exactly one.
        assertEquals(before - 1, myMeetings());
    }
}
