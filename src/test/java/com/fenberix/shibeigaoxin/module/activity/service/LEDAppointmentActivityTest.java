/*
 * Books an LED screen from the list, through its detail, to the appointment form, and checks the
 * new booking through the API. A second test opens the form without signing in to check that
 * tapping the image opens the system picker. The booking count is read before and after through
 * the same 100-row query, so the new entry is expected at the old count's index.
 */
package com.fenberix.shibeigaoxin.module.activity.service;

import static com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport.firstRow;
import static com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport.login;
import static com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.net.ApiClient;
import res.ViewIds;

import com.fenberix.shibeigaoxin.R;
import com.fenberix.shibeigaoxin.bean.LEDList;
import com.fenberix.shibeigaoxin.bean.MyLedList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LEDAppointmentActivityTest {

    private static List<MyLedList.DataListBean> myAppointments() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("pageSize", "100");
        // Up to 100 of the user's appointments are fetched in one page.
        return ApiClient.getApi(map).selectMyLedList(map).toBlocking().first().getData().getData_list();
    }

    @Test
    public void ledScreen_list_detail_appointment() throws Exception {
        login();
        // The count taken before booking is both the expected size change and the index where the
        // new booking should appear.
        int before = myAppointments().size();
        LEDListActivity list = Robolectric.setupActivity(LEDListActivity.class);
        waitFor(() -> list.dataList.size() > 0);
        // The cast lets firstRow receive a RecyclerView from the untyped lookup.
        firstRow((RecyclerView) list.findViewById(R.id.list_view)).findViewById(R.id.item_layout).performClick();

        Intent toInfo = shadowOf(list).getNextStartedActivity();
        LEDInfoActivity info = Robolectric.buildActivity(LEDInfoActivity.class, toInfo).setup().get();
        assertEquals("LED屏1", ((TextView) info.findViewById(R.id.name_text)).getText().toString());
        // The appoint button opens the form, and its queued intent is popped below.
        info.findViewById(R.id.appoint_btn).performClick();

        Intent toForm = shadowOf(info).getNextStartedActivity();
        LEDAppointmentActivity form = Robolectric.buildActivity(LEDAppointmentActivity.class, toForm).setup().get();
        form.findViewById(ViewIds.submit).performClick();
        // Submitting the empty form is refused at the contact name, the first required field.
        assertEquals("请输入联系人姓名!", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(ViewIds.contactsInput)).setText("王五");
        ((EditText) form.findViewById(ViewIds.phoneInput)).setText("13800000001");
        // With the name and phone filled in, the submit reaches the server, and a result dialog is
        // awaited.
        form.findViewById(ViewIds.submit).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The dialog is checked only for having a hintText view, not for its wording.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(ViewIds.hintText));
        List<MyLedList.DataListBean> appointments = myAppointments();
        assertEquals(before + 1, appointments.size());
        // The new booking is read at index before, which assumes the list is ordered with the
        // newest last.
        assertEquals("LED屏1", appointments.get(before).getLedname());
        assertEquals("园区A座东侧广场", appointments.get(before).getLedsite());
    }

    @Test
    public void imagePreview_opensGallery() {
        LEDAppointmentActivity form = Robolectric.buildActivity(LEDAppointmentActivity.class,
                new Intent().putExtra("list", new LEDList.ListBean())).setup().get();
        // Granting storage read access first lets the image click go straight to the picker
        // instead of asking.
        shadowOf(form).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        form.findViewById(ViewIds.image).performClick();
        // The queued intent's action shows that a picker was launched.
        assertEquals(Intent.ACTION_PICK, shadowOf(form).getNextStartedActivity().getAction());
    }
}
