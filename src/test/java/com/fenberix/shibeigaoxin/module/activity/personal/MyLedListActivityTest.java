package com.fenberix.shibeigaoxin.module.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.fenberix.shibeigaoxin.bean.MyLedList;
import com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport;

import java.util.LinkedHashMap;

import com.fenberix.shibeigaoxin.view.LoadMoreRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.net.ApiClient;
import app.res.ResourceIds;

/** My LED screen bookings: the list -> a booking's details -> cancel it, which the server drops. */
@RunWith(RobolectricTestRunner.class)
public class MyLedListActivityTest {

    @Test
    public void cancelBooking_fromItsDetails() throws Exception {
        PersonalTests.logInSeedUser();
        LinkedHashMap<String, String> booking = new LinkedHashMap<>();
        booking.put("ledname", "东门大屏");
        ApiClient.getApi(booking).submitLedAppointment(booking).toBlocking().first();
        MyLedListActivity list = Robolectric.buildActivity(MyLedListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(ResourceIds.recycler_view);
        PersonalTests.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 1);
        ServiceTestSupport.firstRow(rows);
        rows.getChildAt(rows.getChildCount() - 1).findViewById(ResourceIds.item_layout).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        String id = next.getStringExtra("id");

        MyLedInfoActivity info = Robolectric.buildActivity(MyLedInfoActivity.class, next).setup().get();
        info.findViewById(ResourceIds.cancelButton).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Button cancel = info.findViewById(ResourceIds.cancelButton);
        PersonalTests.waitFor(() -> "已取消".contentEquals(cancel.getText()));
        assertEquals("已取消", cancel.getText().toString());

        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        for (MyLedList.DataListBean led : ApiClient.getApi(map).selectMyLedList(map).toBlocking().first().getData().getData_list()) {
            assertFalse(id.equals(led.getUsersapplication_id()));
        }
    }

    @Test
    public void loadMore_appendsTheNextPage() throws Exception {
        PersonalTests.logInNewUser("led12345");
        for (int i = 0; i < 11; i++) { // the stand-in's first page of ten and one booking on the second
            LinkedHashMap<String, String> booking = new LinkedHashMap<>();
            booking.put("ledname", "大屏" + i);
            ApiClient.getApi(booking).submitLedAppointment(booking).toBlocking().first();
        }
        MyLedListActivity list = Robolectric.buildActivity(MyLedListActivity.class).setup().get();
        LoadMoreRecyclerView rows = list.findViewById(ResourceIds.recycler_view);
        PersonalTests.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 10);
        list.onLoadMore();
        PersonalTests.waitFor(() -> rows.getAdapter().getItemCount() > 10);
        assertEquals(11, rows.getAdapter().getItemCount());
    }
}
