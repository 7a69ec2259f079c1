/*
 * Exercises the hotel entertainment services screens after login. It opens the list for hotel 1,
 * then a service's detail, where one tap collects or uncollects it. From there it books through
 * the appointment form, first checking each refusal toast, then counting bookings on the server.
 * myAppointments and myCollections read counts and lists from the server, so the checks are
 * relative to what existed before. assertPersonCountRefused opens the form directly and expects a
 * bad person count to be refused, whether zero or too big for an int.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

import static com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport.firstRow;
import static com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport.login;
import static com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import app.net.ApiClient;

import com.fenberix.shibeigaoxin.bean.CollectiontList;
import app.res.ResourceIds;

import com.fenberix.shibeigaoxin.bean.AppointHotelList;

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
public class EntertainmentServicesActivityTest {

    /** The user's hotel-service bookings, and (second) the user's 服务预约 requests. */
    private static int[] myAppointments() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("pageSize", "100");
        return new int[]{ApiClient.getApi(map).getMyServiceAppointmentList(map).toBlocking().first().getData().getMyServiceAppointmentList().size(),
                ApiClient.getApi(map).getMyAppointmentList(map).toBlocking().first().getData().getDataList().size()};
    }

    private static List<CollectiontList.MyCollectionListBean> myCollections() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("pageSize", "100");
        return ApiClient.getApi(map).getCollectionList(map).toBlocking().first().getData().getMyCollectionList();
    }

    @Test
    public void services_detail_book() throws Exception {
        login();
        int[] before = myAppointments();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EntertainmentServicesActivity.class);
        intent.putExtra("hotel_id", "1");
        EntertainmentServicesActivity list = Robolectric.buildActivity(EntertainmentServicesActivity.class, intent).setup().get();
        waitFor(() -> list.adapter != null);
        // Taps the first row itself; the detail is built from the intent it starts.
        firstRow(list.rv_list).performClick();

        EntertainmentServicesInfoActivity info = Robolectric.buildActivity(EntertainmentServicesInfoActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // serverTypeName is set once the detail has loaded, so the title can be read after this.
        waitFor(() -> info.serverTypeName != null);
        assertEquals("客房服务", info.titleText.getText().toString());
        // the same tap collects and uncollects: the service is in the user's list once, under its names
        String collected = info.collectText.getText().toString();
        int collections = myCollections().size();
        info.collectLayout.performClick();
        waitFor(() -> !collected.equals(info.collectText.getText().toString()));
        assertEquals(collections + ("收藏".equals(collected) ? 1 : -1), myCollections().size());
        // A second tap undoes the first, bringing the count back.
        info.collectLayout.performClick();
        waitFor(() -> collected.equals(info.collectText.getText().toString()));
        assertEquals(collections, myCollections().size());
        // Every entry in the user's collections must name 客房服务.
        assertTrue(myCollections().stream().allMatch(c -> "客房服务".equals(c.getServertypename())));
        info.appointmentButton.performClick();
        // The tap may start the form only after some work, so the wait lasts until an intent is
        // recorded.
        waitFor(() -> shadowOf(info).peekNextStartedActivity() != null);

        EntertainmentappointmentActivity form = Robolectric.buildActivity(EntertainmentappointmentActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        // Validation runs in order: the contact name is checked first, then the time.
        form.submitButton.performClick();
        assertEquals("请输入联系人姓名!", ShadowToast.getTextOfLatestToast());
        form.contactNameInput.setText("赵六");
        form.personCountInput.setText("2");
        form.submitButton.performClick();
        assertEquals("请选择预约时间!", ShadowToast.getTextOfLatestToast());
        // confirmPicker picks a time, so the next submit passes validation.
        PropertyScreensTest.confirmPicker();
        form.submitButton.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(ResourceIds.dialog_title) != null);
        assertEquals("预约成功", ((TextView) ShadowDialog.getLatestDialog().findViewById(ResourceIds.dialog_title)).getText().toString());
        assertEquals(before[0] + 1, myAppointments()[0]);
        // The booking must not change the 服务预约 count.
        assertEquals(before[1], myAppointments()[1]);   // a 服务预约 request is another kind
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("pageSize", "100");
        List<AppointHotelList.MyServiceAppointmentListBean> mine = ApiClient.getApi(map).getMyServiceAppointmentList(map)
                .toBlocking().first().getData().getMyServiceAppointmentList();
        // The newest booking, last in the list, carries the booked service's name.
        assertEquals("客房服务", mine.get(mine.size() - 1).getServertypename());   // the booked service's name, which my bookings show
    }

    @Test
    public void zeroPersons_refused() {
        assertPersonCountRefused("0");
    }

    @Test
    public void countPastAnInt_refused() {
        // 30000000000 is larger than Integer.MAX_VALUE, 2147483647, so the form must refuse it
        // with the same toast as zero instead of failing to parse.
        assertPersonCountRefused("30000000000");
    }

    /** Fills the appointment form with the given person count, picks a time, submits it and expects the count refused. */
    private static void assertPersonCountRefused(String count) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EntertainmentappointmentActivity.class);
        intent.putExtra("servicetypeid", "1");
        // Only servicetypeid is passed, which is enough for the form to build.
        EntertainmentappointmentActivity form = Robolectric.buildActivity(EntertainmentappointmentActivity.class, intent).setup().get();
        form.contactNameInput.setText("赵六");
        form.contactPhoneInput.setText("13800000001");
        form.personCountInput.setText(count);
        // Only the toast after the second submit, once a time is picked, is checked.
        form.submitButton.performClick();
        PropertyScreensTest.confirmPicker();
        form.submitButton.performClick();
        assertEquals("请输入正确的人数!", ShadowToast.getTextOfLatestToast());
    }
}
