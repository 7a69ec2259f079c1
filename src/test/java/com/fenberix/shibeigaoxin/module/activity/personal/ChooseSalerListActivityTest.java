/*
 * Follows a house-viewing order from the permission order list through the salesperson chooser and
 * into that salesperson's own order list. The chooser is built from the Intent that the list's
 * assign button started. Submit is pressed first with nothing picked and then with the first
 * salesperson. The test checks the toast, the result code and the status that the order list shows
 * after reloading. Finally it logs in as the salesperson and finds the same apply_id in
 * MySalerJDListActivity. Each step polls with waitFor because loading and submitting run
 * asynchronously.
 */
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
import com.fenberix.shibeigaoxin.bean.OrderList;
import com.fenberix.shibeigaoxin.bean.SaleOrderList;

/** Dispatching a house-viewing order: the order list -> choose a salesperson -> the order is in their 销售接单区. */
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
        // Submitting with no salesperson picked is refused with a toast, and the chooser stays
        // open.
        assertEquals("请选择销售人员", ShadowToast.getTextOfLatestToast());

        ServiceTestSupport.firstRow(choose.recyclerView).findViewById(ResourceIds.selectItem).performClick();
        choose.findViewById(ResourceIds.submitButton).performClick();
        PersonalTests.waitFor(choose::isFinishing);
        assertTrue(choose.isFinishing());
        assertEquals("派单成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());

        // the salesperson offered is the README's (type 6), whose 销售接单区 now holds the order
        assertEquals("门店销售", choose.salerList.get(0).getNickname());
        // The apply_id is kept so the salesperson's list can be matched by id rather than by
        // position.
        int order = ((OrderList.DataListBean) orders.dataList.get(0)).getApply_id();
        // the order list, reloaded, shows the order assigned (已分配), waiting for the salesperson to take it
        shadowOf(orders).receiveResult(next, Activity.RESULT_OK, null);
        PersonalTests.waitFor(() -> "已分配".contentEquals(status(orderList)));
        assertEquals("已分配", status(orderList).toString());
        // Logging in as another user changes whose orders MySalerJDListActivity loads.
        PersonalTests.logIn("13800000006", "park0006");
        MySalerJDListActivity taking = Robolectric.buildActivity(MySalerJDListActivity.class).setup().get();
        // The match is on apply_id anywhere in the list, because the salesperson may already hold
        // other orders.
        PersonalTests.waitFor(() -> taking.items.stream().anyMatch(o -> ((SaleOrderList.DataListBean) o).getApply_id() == order));
        assertTrue(taking.items.stream().anyMatch(o -> ((SaleOrderList.DataListBean) o).getApply_id() == order));
    }

    /**
     * Reads the first row again on every call, so waitFor sees the text change once the list
     * rebinds.
     */
    private static CharSequence status(RecyclerView list) {
        return ((TextView) ServiceTestSupport.firstRow(list).findViewById(ResourceIds.statusText)).getText();
    }
}
