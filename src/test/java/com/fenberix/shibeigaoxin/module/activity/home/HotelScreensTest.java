/*
 * Runs the park hotel flow against the server: the hotel menu and info screens, then booking a
 * room from the room list through to the order and payment. Orders are counted through the API
 * before and after booking, so the test proves that the submit created exactly one order instead
 * of trusting the screen. Each screen is built from the intent its predecessor started. Dialogs
 * are told apart by keeping a reference to the latest one and waiting for a different one to
 * appear.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.net.ApiClient;
import app.res.ResourceIds;

import com.fenberix.shibeigaoxin.R;
import com.fenberix.shibeigaoxin.bean.HotelOrder;
import com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.DateUtils2;
import com.fenberix.shibeigaoxin.util.SpUtils;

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
public class HotelScreensTest {

    /**
     * Fetches up to 100 of the user's hotel orders synchronously by blocking on the first emission
     * of the API call. With more than 100 orders the before/after count would not be reliable.
     */
    private static List<HotelOrder.HotelOrderBean> myHotelOrders() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("pageSize", "100");
        return ApiClient.getApi(map).getHotelOrderAll(map).toBlocking().first().getData().getHotel_order();
    }

    @Test
    public void menuAndHotelInfoShowTheParkHotel() throws Exception {
        ServiceTestSupport.login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotelMenuActivity.class);
        intent.putExtra("park_id", "1");
        intent.putExtra("hotel_id", "1");
        HotelMenuActivity menu = Robolectric.buildActivity(HotelMenuActivity.class, intent).setup().get();
        RecyclerView services = menu.findViewById(ResourceIds.recyclerView);
        // Waits until the adapter has rows and the first item name has text, since these two are
        // filled separately.
        ServiceTestSupport.waitFor(() -> services.getAdapter() != null && services.getAdapter().getItemCount() > 0 && ((TextView) menu.findViewById(ResourceIds.item1Name)).getText().length() > 0);
        assertEquals("客房服务", ((TextView) menu.findViewById(ResourceIds.item1Name)).getText().toString());
        assertTrue(services.getAdapter().getItemCount() > 0);

        // Tapping the service icon must start the hotel service screen.
        menu.findViewById(ResourceIds.serviceIcon).performClick();
        assertEquals(HotelServiceActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

        Intent info = new Intent(RuntimeEnvironment.getApplication(), HotelInfoActivity.class).putExtra("id", "1");
        HotelInfoActivity activity = Robolectric.buildActivity(HotelInfoActivity.class, info).setup().get();
        TextView name = activity.findViewById(ResourceIds.textViewId);
        ServiceTestSupport.waitFor(() -> name.getText().length() > 0);
        assertEquals("园区酒店1", name.getText().toString());
    }

    @Test
    public void bookRoomCreatesOrderAndOffersPayment() throws Exception {
        ServiceTestSupport.login();
        // The user's name is stored before the room screen exists; the phone number is entered on
        // the form below.
        SpUtils.put(AppConstants.KEY_NAME, "张三");
        int before = myHotelOrders().size();
        HotelServiceActivity service = Robolectric.setupActivity(HotelServiceActivity.class);
        RecyclerView rooms = service.findViewById(R.id.recycler_view);
        ServiceTestSupport.waitFor(() -> rooms.getAdapter() != null && rooms.getAdapter().getItemCount() > 0);
        assertEquals("园区酒店1", ((TextView) service.findViewById(R.id.tv_hotel_name)).getText().toString());
        // The map intent is read here so that it leaves the started-activity queue, and the later
        // getNextStartedActivity returns the booking intent instead.
        service.findViewById(R.id.tv_address).performClick();
        assertEquals(LocationMapActivity.class.getName(), shadowOf(service).getNextStartedActivity().getComponent().getClassName());
        ServiceTestSupport.firstRow(rooms).findViewById(R.id.iv_room).performClick();
        // Tapping the room image opens a dialog that shows the room type.
        assertEquals("标准间", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_room_type)).getText().toString());
        ServiceTestSupport.firstRow(rooms).findViewById(R.id.btn_book).performClick();
        Intent next = shadowOf(service).getNextStartedActivity();

        HotelRoomInfoActivity room = Robolectric.buildActivity(HotelRoomInfoActivity.class, next).setup().get();
        ((EditText) room.findViewById(ResourceIds.phone_edit)).setText("13800000001");
        // Submitting before an arrival time is chosen must stop at the arrival-time toast.
        room.findViewById(ResourceIds.submit_button).performClick();
        assertEquals("请选择到店时间!", ShadowToast.getTextOfLatestToast());
        room.findViewById(ResourceIds.arrival_time_text).performClick();
        ListView times = ShadowDialog.getLatestDialog().findViewById(ResourceIds.option_list);
        // Picks the first arrival time. The ListView's child 0 must exist, so the options must
        // already be laid out.
        times.performItemClick(times.getChildAt(0), 0, 0);
        ServiceTestSupport.waitFor(() -> !room.isRefreshing());   // the opening price is in: each answer below is the last one asked
        room.findViewById(ResourceIds.date_picker_layout).performClick();
        // The date dialog is confirmed as it opens, which gives a one-night stay.
        ShadowDialog.getLatestDialog().findViewById(ResourceIds.confirm_button).performClick();
        assertEquals("共1晚", ((TextView) room.findViewById(ResourceIds.nights_text)).getText().toString());
        // the price follows the rooms: two rooms for the night cost twice the room type's price
        TextView price = room.findViewById(ResourceIds.price_text);
        // One room for one night must show ¥100.0 before the room count is changed.
        ServiceTestSupport.waitFor(() -> !room.isRefreshing() && "¥100.0".equals(price.getText().toString()));
        RecyclerView counts = room.findViewById(ResourceIds.room_recycler);
        ServiceTestSupport.firstRow(counts);
        // Taps the second room-count option. With one night, 2 rooms × 100 gives ¥200.0, and
        // tapping the first option again brings the price back to ¥100.0.
        counts.getChildAt(1).findViewById(ResourceIds.room_count_option_text).performClick();
        ServiceTestSupport.waitFor(() -> "¥200.0".equals(price.getText().toString()));
        assertEquals("¥200.0", price.getText().toString());
        ServiceTestSupport.firstRow(counts).findViewById(ResourceIds.room_count_option_text).performClick();
        ServiceTestSupport.waitFor(() -> "¥100.0".equals(price.getText().toString()));

        // The date picker is the latest dialog at this point, so a different latest dialog after
        // submit marks the server's answer to the order.
        Dialog datePicker = ShadowDialog.getLatestDialog();
        room.findViewById(ResourceIds.submit_button).performClick();
        ServiceTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != datePicker);
        List<HotelOrder.HotelOrderBean> orders = myHotelOrders();
        // There must be exactly one new order, and it is read at index before, which assumes the
        // server lists orders oldest first.
        assertEquals(before + 1, orders.size());
        // the stay's days are kept as times, as the order list reads them
        assertNotNull(DateUtils2.parseDateTime(orders.get(before).getCheckin_time()));

        // Confirming the order dialog opens payment. The dialog that replaces the payment dialog
        // must carry the payment-failed title.
        ShadowDialog.getLatestDialog().findViewById(ResourceIds.confirm_button).performClick();
        Dialog payment = ShadowDialog.getLatestDialog();
        ServiceTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != payment);
        assertEquals("支付失败", ((TextView) ShadowDialog.getLatestDialog().findViewById(ResourceIds.result_title_text)).getText().toString());
    }
}
