/*
 * Tests the meeting room list's filter and the booking flow that follows from it. The first test
 * sets the list's fields attendeeCount, startDate and endDate, then calls onRefresh and waits for
 * roomList to fill or empty after each reload. The second test logs in and grants the phone-state
 * and storage permissions. It then follows each started intent from the list to the room details
 * and on to the apply form, and picks a day in the dialog calendar. Finally it checks the price,
 * the deposit, the new application on the server and the pay dialog's failure message.
 */
package com.fenberix.shibeigaoxin.module.activity.service;

import static com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport.firstRow;
import static com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport.login;
import static com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.net.ApiClient;

import com.fenberix.shibeigaoxin.R;
import com.fenberix.shibeigaoxin.bean.MeetingApplyList;
import com.fenberix.shibeigaoxin.bean.MeetingRoomList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MeetingRoomListActivityTest {

    private static List<MeetingApplyList.ServiceListBean> myApplies() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // With pageSize 100 all of the user's applications come on one page, so the new one can be
        // read at index before.
        map.put("pageSize", "100");
        return ApiClient.getApi(map).meetingApplyList(map).toBlocking().first().getData().getServiceList();
    }

    /** The rooms listed hold the attendees asked for and are open on a day of the dates chosen. */
    @Test
    public void meetingRoom_list_byAttendeesAndDates() throws Exception {
        // No login here; only the type extra "1" decides which rooms load.
        MeetingRoomListActivity list = Robolectric.buildActivity(MeetingRoomListActivity.class, new Intent().putExtra("type", "1")).setup().get();
        waitFor(() -> list.roomList.size() > 0);
        // 11 attendees is more than the listed room holds, so the reload must come back empty.
        list.attendeeCount = 11;
        list.onRefresh();
        // onRefresh reloads asynchronously, so roomList is polled until the answer replaces it.
        waitFor(() -> list.roomList.isEmpty());
        assertEquals(0, list.roomList.size());
        list.attendeeCount = 10;
        // The range from day 10 to day 13 covers day 11, so the room comes back.
        list.startDate = ServiceTestSupport.comingDay(10);
        list.endDate = ServiceTestSupport.comingDay(13);
        list.onRefresh();
        waitFor(() -> list.roomList.size() > 0);
        assertEquals("会议室1", ((MeetingRoomList.MeetingInfoListBean) list.roomList.get(0)).getRoom_name());
        // With the end still at day 13, the range becomes days 12 to 13, which misses day 11.
        list.startDate = ServiceTestSupport.comingDay(12); // the room is open on day 11 only
        list.onRefresh();
        waitFor(() -> list.roomList.isEmpty());
        assertEquals(0, list.roomList.size());
    }

    @Test
    public void meetingRoom_list_info_book() throws Exception {
        login();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int before = myApplies().size();
        Intent toList = new Intent().putExtra("type", "1");
        MeetingRoomListActivity list = Robolectric.buildActivity(MeetingRoomListActivity.class, toList).setup().get();
        waitFor(() -> list.roomList.size() > 0);
        // With type "1" and no filter set, exactly one room is listed.
        assertEquals(1, list.roomList.size());
        // The row's gallery layout is the view that starts the details screen.
        firstRow((RecyclerView) list.findViewById(R.id.rv_activity_meeting_room))
                .findViewById(R.id.id_index_gallery_layout).performClick();

        MeetingRoomInfoActivity info = Robolectric.buildActivity(MeetingRoomInfoActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        TextView name = info.findViewById(R.id.tv_room_name);
        waitFor(() -> name.getText().length() > 0);
        assertEquals("会议室1", name.getText().toString());
        assertEquals("酒店", ((TextView) info.findViewById(R.id.tv_room_type)).getText().toString());
        info.findViewById(R.id.tv_apply).performClick();

        MeetingRoomApplyActivity apply = Robolectric.buildActivity(MeetingRoomApplyActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        apply.findViewById(R.id.btn_sure).performClick();
        // A submit with no date stops at the date toast.
        assertEquals("请选择会议时间", ShadowToast.getTextOfLatestToast());

        apply.findViewById(R.id.tv_select_date).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ((TextView) apply.findViewById(R.id.tv_room_name)).getText().length() > 0); // the room's deposit rate is in
        Dialog dates = ShadowDialog.getLatestDialog();
        // The calendar's first child holds one TextView per day, each labelled with its ISO date,
        // so the wanted day is found by its text.
        ViewGroup days = (ViewGroup) ((ViewGroup) dates.findViewById(R.id.calendar_view)).getChildAt(0);
        for (int i = 0; i < days.getChildCount(); i++) {
            if (ServiceTestSupport.comingDay(11).equals(((TextView) days.getChildAt(i)).getText().toString())) {
                days.getChildAt(i).performClick();
            }
        }
        // Confirming the dialog sets the chosen day on the form, and the form then shows the price
        // and the deposit.
        dates.findViewById(R.id.btn_sure).performClick();
        assertEquals("¥100.0", ((TextView) apply.findViewById(R.id.tv_price)).getText().toString());
        // The deposit shown here is the advance money that the stored application carries as
        // "30.0" below.
        assertEquals("¥30.0", ((TextView) apply.findViewById(R.id.tv_deposit)).getText().toString());

        // An attendee name and the checked box are filled in before the second submit.
        apply.findViewById(R.id.iv_add).performClick();
        ((TextView) apply.findViewById(R.id.et_name)).setText("王五");
        ((CheckBox) apply.findViewById(R.id.check)).setChecked(true);
        apply.findViewById(R.id.btn_sure).performClick();
        // The pay dialog opens only once the application is saved, so it is waited for through its
        // lv_pay view.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.lv_pay) != null);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.lv_pay));
        List<MeetingApplyList.ServiceListBean> applies = myApplies();
        assertEquals(before + 1, applies.size());
        // The new application is appended, so it sits at index before, the old size.
        assertEquals(ServiceTestSupport.comingDay(11), applies.get(before).getDateused());
        assertEquals("30.0", applies.get(before).getAdvance_money());
        assertEquals(0, applies.get(before).getMeetstatus()); // unpaid until it is paid

        // the order goes on to the payment, which the pay stand-in leaves unpaid
        Dialog pay = ShadowDialog.getLatestDialog();
        pay.findViewById(R.id.btn_sure).performClick();
        // The result dialog replaces the pay dialog, so the wait watches for a different latest
        // dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != pay);
        assertEquals("支付失败", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());
    }
}
