package com.fenberix.shibeigaoxin.module.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My parking coupons: each tab holds the coupons of its state (the seed's one is still valid). */
@RunWith(RobolectricTestRunner.class)
public class MyParkingcouponActivtyTest {

    @Test
    public void tabs_holdTheCouponsOfTheirState() throws Exception {
        PersonalTests.logInSeedUser();
        MyParkingcouponActivty coupons = Robolectric.buildActivity(MyParkingcouponActivty.class).setup().get();
        PersonalTests.waitFor(() -> !coupons.validityFragment.coupons.isEmpty());
        assertTrue(!coupons.validityFragment.coupons.isEmpty());

        coupons.usedTab.performClick();
        int[] polls = {0};
        PersonalTests.waitFor(() -> ++polls[0] > 40 || !coupons.usedFragment.coupons.isEmpty());
        assertEquals(0, coupons.usedFragment.coupons.size());
    }
}
