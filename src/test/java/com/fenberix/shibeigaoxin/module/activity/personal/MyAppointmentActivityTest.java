package com.fenberix.shibeigaoxin.module.activity.personal;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport;

import java.util.LinkedHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.net.ApiClient;
import app.res.ResourceIds;

/** My house-viewing appointments: cancelling one asks first, then the server and the row show it cancelled. */
@RunWith(RobolectricTestRunner.class)
public class MyAppointmentActivityTest {

    @Test
    public void cancelAppointment_marksItCancelled() throws Exception {
        PersonalTests.logInSeedUser();
        MyAppointmentActivity activity = Robolectric.buildActivity(MyAppointmentActivity.class).setup().get();
        RecyclerView list = activity.findViewById(ResourceIds.recycler_view);
        PersonalTests.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);

        ServiceTestSupport.firstRow(list).findViewById(ResourceIds.btn_cancel).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PersonalTests.waitFor(() -> "取消成功！".equals(ShadowToast.getTextOfLatestToast()));
        View row = ServiceTestSupport.firstRow(list);
        assertEquals("取消预约", ((TextView) row.findViewById(ResourceIds.tv_status)).getText().toString());
        assertEquals(View.GONE, row.findViewById(ResourceIds.btn_cancel).getVisibility());

        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        assertEquals(2, ApiClient.getApi(map).getMyApplyList(map).toBlocking().first().getData().getData_list().get(0).getStatus());
    }
}
