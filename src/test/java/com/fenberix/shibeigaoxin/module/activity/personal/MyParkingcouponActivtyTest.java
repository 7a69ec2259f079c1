package com.fenberix.shibeigaoxin.module.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.fenberix.shibeigaoxin.bean.CompanyCoupon;
import com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.res.ResourceIds;

/** My parking coupons: each tab holds the coupons of its state (the seed has the user's own and the company's valid, one used). */
@RunWith(RobolectricTestRunner.class)
public class MyParkingcouponActivtyTest {

    /** 已使用 lists the used coupon, not the valid one; a row's arrow unfolds its folded copies and folds them again. */
    @Test
    public void tabs_holdTheCouponsOfTheirState() throws Exception {
        PersonalTests.logInSeedUser();
        MyParkingcouponActivty coupons = Robolectric.setupActivity(MyParkingcouponActivty.class);
        PersonalTests.waitFor(() -> !coupons.validityFragment.coupons.isEmpty());
        for (Object c : coupons.validityFragment.coupons) { // the user's own, then the company's
            assertTrue(List.of("个人停车券1", "停车优惠券1").contains(((CompanyCoupon.CouponListBean) c).getCouponsname()));
        }

        coupons.usedTab.performClick();
        PersonalTests.waitFor(() -> coupons.usedFragment != null && !coupons.usedFragment.coupons.isEmpty());
        assertEquals(1, coupons.usedFragment.coupons.size());
        View row = ServiceTestSupport.firstRow(coupons.usedFragment.recyclerView);
        assertEquals("停车优惠券2", ((TextView) row.findViewById(ResourceIds.couponsname)).getText().toString());

        View copies = row.findViewById(ResourceIds.lv_1);
        assertEquals(View.GONE, copies.getVisibility()); // bound folded, as the coupon is
        row.findViewById(ResourceIds.progressnext).performClick();
        assertEquals(View.VISIBLE, copies.getVisibility());
        row.findViewById(ResourceIds.progressnext).performClick();
        assertEquals(View.GONE, copies.getVisibility());
    }

    /** Turned or restored, the screen shows one tab's list: the restored lists give way to the new ones. */
    @Test
    public void recreated_showsOneList() {
        PersonalTests.logInSeedUser();
        MyParkingcouponActivty coupons = Robolectric.buildActivity(MyParkingcouponActivty.class).setup().recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, coupons.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getId() == ResourceIds.fragmentContainerId).count());
    }
}
