package com.fenberix.shibeigaoxin.module.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenberix.shibeigaoxin.R;
import com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A salesperson's viewing orders: refusing one needs a reason, then the order leaves the list. */
@RunWith(RobolectricTestRunner.class)
public class MyAllSalerListActivityTest {

    @Test
    public void refuseOrder_withAReason() throws Exception {
        PersonalTests.logIn("13800000006", "park0006"); // the salesperson the orders are assigned to
        MyAllSalerListActivity activity = Robolectric.buildActivity(MyAllSalerListActivity.class).setup().get();
        PersonalTests.waitFor(() -> !activity.dataList.isEmpty());
        int before = activity.dataList.size();
        RecyclerView list = activity.findViewById(R.id.recyclerView);

        ServiceTestSupport.firstRow(list).findViewById(R.id.b_cancel_order).performClick();
        Dialog refuse = ShadowDialog.getLatestDialog();
        refuse.findViewById(R.id.order_dialog_submit_btn).performClick();
        assertEquals(true, refuse.isShowing());
        ((TextView) refuse.findViewById(R.id.order_dialog_reason_text)).setText("客户改期");
        refuse.findViewById(R.id.order_dialog_submit_btn).performClick();
        PersonalTests.waitFor(() -> activity.dataList.size() < before);
        assertEquals(before - 1, activity.dataList.size());
        assertEquals("操作成功 ！", ShadowToast.getTextOfLatestToast());
        // the refused order is done: it is in the history as a failed viewing
        assertTrue(ServiceTestSupport.shows(Robolectric.setupActivity(HouseHistoryListActivity.class), "看房失败"));
    }

    @Test
    public void finishDialog_cancelKeepsTheList() throws Exception {
        PersonalTests.logIn("13800000006", "park0006");
        MyAllSalerListActivity activity = Robolectric.buildActivity(MyAllSalerListActivity.class).setup().get();
        PersonalTests.waitFor(() -> !activity.dataList.isEmpty());
        ServiceTestSupport.firstRow(activity.findViewById(R.id.recyclerView)).findViewById(R.id.b_reject_order).performClick();
        Dialog done = ShadowDialog.getLatestDialog();
        done.findViewById(R.id.order_dialog_cancel_btn).performClick();
        assertFalse(done.isShowing());
        assertFalse(activity.isFinishing());
    }
}
