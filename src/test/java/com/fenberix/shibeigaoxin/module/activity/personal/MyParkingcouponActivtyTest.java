package com.fenberix.shibeigaoxin.module.activity.personal;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.res.ResourceIds;

@RunWith(RobolectricTestRunner.class)
public class MyParkingcouponActivtyTest {

    /** 已使用: the tab lists the server's used coupons; a row's arrow unfolds its copies and folds them again. */
    @Test
    public void usedTab_listsUsedCoupons() throws Exception {
        PersonalTests.logInSeedUser();
        MyParkingcouponActivty coupons = Robolectric.setupActivity(MyParkingcouponActivty.class);
        coupons.usedTab.performClick();
        PersonalTests.waitFor(() -> coupons.usedFragment != null && !coupons.usedFragment.coupons.isEmpty());
        View row = ServiceTestSupport.firstRow(coupons.usedFragment.recyclerView);
        assertEquals("停车优惠券1", ((TextView) row.findViewById(ResourceIds.couponsname)).getText().toString());

        View copies = row.findViewById(ResourceIds.lv_1);
        row.findViewById(ResourceIds.progressnext).performClick();
        assertEquals(View.VISIBLE, copies.getVisibility());
        row.findViewById(ResourceIds.progressnext).performClick();
        assertEquals(View.GONE, copies.getVisibility());
    }
}
