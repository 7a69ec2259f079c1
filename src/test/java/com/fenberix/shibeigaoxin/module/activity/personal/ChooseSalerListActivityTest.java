package com.fenberix.shibeigaoxin.module.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.res.ResourceIds;

/** Dispatching a house-viewing order: the order list -> choose a salesperson -> the order is sent to them. */
@RunWith(RobolectricTestRunner.class)
public class ChooseSalerListActivityTest {

    @Test
    public void dispatchOrder_toTheChosenSaler() throws Exception {
        PersonalTests.logInSeedUser();
        MyHouseLeaseListPermissionActivity orders = Robolectric.buildActivity(MyHouseLeaseListPermissionActivity.class).setup().get();
        RecyclerView orderList = orders.findViewById(ResourceIds.recyclerView);
        PersonalTests.waitFor(() -> orderList.getAdapter() != null && orderList.getAdapter().getItemCount() > 0);
        ServiceTestSupport.firstRow(orderList).findViewById(ResourceIds.assignButton).performClick();
        Intent next = shadowOf(orders).getNextStartedActivity();

        ChooseSalerListActivity choose = Robolectric.buildActivity(ChooseSalerListActivity.class, next).setup().get();
        PersonalTests.waitFor(() -> !choose.salerList.isEmpty());
        choose.findViewById(ResourceIds.submitButton).performClick();
        assertEquals("请选择销售人员", ShadowToast.getTextOfLatestToast());

        ServiceTestSupport.firstRow(choose.recyclerView).findViewById(ResourceIds.selectItem).performClick();
        choose.findViewById(ResourceIds.submitButton).performClick();
        PersonalTests.waitFor(choose::isFinishing);
        assertTrue(choose.isFinishing());
        assertEquals("派单成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());

        // the order list, reloaded, shows the order assigned (已分配), waiting for the salesperson to take it
        shadowOf(orders).receiveResult(next, Activity.RESULT_OK, null);
        PersonalTests.waitFor(() -> "已分配".contentEquals(status(orderList)));
        assertEquals("已分配", status(orderList).toString());
    }

    private static CharSequence status(RecyclerView list) {
        return ((TextView) ServiceTestSupport.firstRow(list).findViewById(ResourceIds.statusText)).getText();
    }
}
