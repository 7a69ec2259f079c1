/*
 * Tests starting a meeting from a meeting account. The main test follows the first account row to
 * the start form and checks the empty-title toast. It then picks 9 and 10 o'clock through
 * pickHour, sets a host phone and waits for the lookup to fill hostCustId. An attendee with an
 * unknown phone must leave an empty custid until a known phone fills it. After the submit it
 * checks the new meeting on the server and the names on its details screen. The other two tests
 * build the form with formWithTitleAndHours and check that a changed host phone or a failed
 * attendee lookup blocks the submit. Phone lookups are asynchronous, so each one is waited for.
 */
package com.fenberix.shibeigaoxin.module.activity.service;

import static com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport.firstRow;
import static com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport.login;
import static com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.net.ApiClient;
import com.fenberix.shibeigaoxin.bean.CustBean;
import com.fenberix.shibeigaoxin.bean.MeetingRecord;
import res.Ids;
import res.ResId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyMeetingRoomActivityTest {

    private static List<MeetingRecord.CustMeetingBean> myMeetings() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // With pageSize 100 all meetings come on one page, so the new meeting is the element at
        // index before.
        map.put("pageSize", "100");
        return ApiClient.getApi(map).getCustMeeting(map).toBlocking().first().getData().getCust_meeting();
    }

    /**
     * Depth-first with each parent before its children, so the list keeps layout order and the
     * first NumberPicker found is the first one in the dialog.
     */
    private static void collect(View view, List<View> found) {
        found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /** Turns the picker's hour wheel to the hour and confirms. */
    private static void pickHour(View timeView, int hour) {
        // The click opens the picker dialog, whose window's decor view is then walked.
        timeView.performClick();
        List<View> views = new ArrayList<>();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), views);
        for (View v : views) {
            if (v instanceof NumberPicker) {
                ((NumberPicker) v).setValue(hour);
                // Only the first picker is set; any other wheel keeps its value, and the minutes
                // stay unchanged in the tests' 60-minute check.
                break;
            }
        }
        for (View v : views) {
            // contentEquals is used because getText returns a CharSequence, which need not be a
            // String.
            if (v instanceof Button && "确定".contentEquals(((Button) v).getText())) {
                v.performClick();
            }
        }
    }

    @Test
    public void meetingAccount_startMeeting() throws Exception {
        login();
        int before = myMeetings().size();
        MyMeetingRoomActivity rooms = Robolectric.setupActivity(MyMeetingRoomActivity.class);
        waitFor(() -> rooms.dataList.size() > 0);
        // The row's start text view is the one that opens the start form.
        firstRow((RecyclerView) rooms.findViewById(ResId.recycler_view)).findViewById(ResId.start_text_view).performClick();

        StartMeetingActivity start = Robolectric.buildActivity(StartMeetingActivity.class,
                shadowOf(rooms).getNextStartedActivity()).setup().get();
        start.findViewById(Ids.submit).performClick();
        // A submit without a title stops at this toast.
        assertEquals("请输入会议主题!", ShadowToast.getTextOfLatestToast());

        ((EditText) start.findViewById(Ids.meetingTitle)).setText("周会");
        pickHour(start.findViewById(Ids.startTime), 9);
        pickHour(start.findViewById(Ids.endTime), 10);
        // 9:00 to 10:00 is 60 minutes, shown as the duration text.
        assertEquals("共60分钟", ((TextView) start.findViewById(Ids.duration)).getText().toString());
        ((EditText) start.findViewById(Ids.hostPhone)).setText("13800000004");
        // hostCustId stays null until the server answers the lookup for the host phone.
        waitFor(() -> start.hostCustId != null);
        start.findViewById(Ids.addAttendee).performClick();
        // addAttendee appends a row, and firstRow lays the list out so that the row's phone field
        // exists.
        EditText attendee = firstRow((RecyclerView) start.findViewById(Ids.attendeeList)).findViewById(Ids.attendeePhone);
        attendee.setText("13912345678"); // no user has this phone
        waitFor(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        // A failed lookup leaves an empty custid, not a null one.
        assertEquals("", ((CustBean) start.attendees.get(0)).getCustid());
        attendee.setText("13800000001");
        // Typing a known phone starts a new lookup, which fills the custid.
        waitFor(() -> !((CustBean) start.attendees.get(0)).getCustid().isEmpty());
        start.findViewById(Ids.submit).performClick();
        waitFor(start::isFinishing);
        assertEquals("添加成功!", ShadowToast.getTextOfLatestToast());
        assertTrue(start.isFinishing());
        List<MeetingRecord.CustMeetingBean> meetings = myMeetings();
        assertEquals(before + 1, meetings.size());
        // a meeting number, and the end an hour after the start
        MeetingRecord.CustMeetingBean made = meetings.get(before);
        assertFalse(made.getMeetingid().isEmpty());
        // The start has " 09:" and the end " 10:", so "… 09:00:00" turns into "… 10:00:00".
        assertEquals(made.getStarttimes().replace(" 09:", " 10:"), made.getEndtimes());
        // its host and participant, by the users' nicknames
        MeetingRecordInfoActivity info = Robolectric.buildActivity(MeetingRecordInfoActivity.class,
                new Intent().putExtra("id", made.getCustmid())).setup().get();
        // customerName stays empty until the record's details load.
        waitFor(() -> info.customerName.getText().length() > 0);
        assertEquals("企业管理员", info.customerName.getText().toString());
        assertEquals("园区用户", info.customerNames.getText().toString());
    }

    /** Logs in and opens the meeting form with its title and hours filled in. */
    private static StartMeetingActivity formWithTitleAndHours() throws Exception {
        login();
        // Opened directly, with none of the extras the rooms list would pass.
        StartMeetingActivity start = Robolectric.setupActivity(StartMeetingActivity.class);
        ((EditText) start.findViewById(Ids.meetingTitle)).setText("周会");
        pickHour(start.findViewById(Ids.startTime), 9);
        pickHour(start.findViewById(Ids.endTime), 10);
        return start;
    }

    @Test
    public void hostPhoneShortenedAfterItsLookup_isAskedForAgain() throws Exception {
        StartMeetingActivity start = formWithTitleAndHours();
        EditText host = start.findViewById(Ids.hostPhone);
        host.setText("13800000004");
        waitFor(() -> start.hostCustId != null);
        // After the lookup the last digit is dropped; the submit must then ask for the host phone
        // again instead of using the earlier hostCustId.
        host.setText("1380000000");
        start.findViewById(Ids.submit).performClick();
        assertEquals("请输入主持人电话!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void attendeeWhoseLookupFailed_stopsTheSubmitBesideAFoundOne() throws Exception {
        StartMeetingActivity start = formWithTitleAndHours();
        ((EditText) start.findViewById(Ids.hostPhone)).setText("13800000004");
        waitFor(() -> start.hostCustId != null);
        start.findViewById(Ids.addAttendee).performClick();
        // Two clicks give two attendee rows, at indexes 0 and 1.
        start.findViewById(Ids.addAttendee).performClick();
        RecyclerView rows = start.findViewById(Ids.attendeeList);
        ((EditText) firstRow(rows).findViewById(Ids.attendeePhone)).setText("13912345678"); // no user has this phone
        waitFor(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        firstRow(rows); // lays both rows out again
        ((EditText) rows.getChildAt(1).findViewById(Ids.attendeePhone)).setText("13800000001");
        // Row 1's lookup succeeds, which leaves row 0 as the only failed one.
        waitFor(() -> ((CustBean) start.attendees.get(1)).getCustid() != null);
        start.findViewById(Ids.submit).performClick();
        // A single failed row blocks the submit, even with a found attendee beside it.
        assertEquals("请输入正确的参会人!", ShadowToast.getTextOfLatestToast());
        assertFalse(start.isFinishing());
    }
}
