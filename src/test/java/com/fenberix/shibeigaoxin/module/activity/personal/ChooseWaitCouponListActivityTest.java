/*
 * Walks the plate-query path into the manual choice of coupons. A plate is queried on
 * MassDestroyCouponActivity, WaitPassActivity then matches coupons to the car, and
 * WaitCouponListActivity opens ChooseWaitCouponListActivity for a result. The choice comes back as
 * a Serializable "list" extra. The remaining count shown is the order's stock minus the coupons
 * the match already gave the car. The test compares usernum before and after to show that choosing
 * coupons does not spend any of them.
 */
package com.fenberix.shibeigaoxin.module.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.net.ApiClient;
import app.res.ResourceIds;
import res.ViewIds;

import com.fenberix.shibeigaoxin.bean.CanUserParkList;
import com.fenberix.shibeigaoxin.bean.ParkList;

import java.util.LinkedHashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Choosing a car's parking coupons by hand: the deduction's row -> the stock less the car's coupons left -> one coupon less -> the choice goes back, its coupons still in stock. */
@RunWith(RobolectricTestRunner.class)
public class ChooseWaitCouponListActivityTest {

    @Test
    public void oneCouponLess_isUsedAndGoesBack() throws Exception {
        PersonalTests.logInSeedUser();
        // Stock is read before any screen opens so later counts can be checked against it.
        int before = usernum();
        MassDestroyCouponActivity mass = Robolectric.buildActivity(MassDestroyCouponActivity.class).setup().get();
        ((EditText) mass.findViewById(ViewIds.et_plates)).setText("浙A12345");
        mass.findViewById(ViewIds.bt_query).performClick();
        WaitPassActivity wait = Robolectric.buildActivity(WaitPassActivity.class, shadowOf(mass).getNextStartedActivity()).setup().get();
        // The next button only becomes visible once the parking list has loaded, so waiting on
        // both avoids clicking too early.
        PersonalTests.waitFor(() -> wait.parkList != null && wait.nextButton.getVisibility() == View.VISIBLE);
        int matched = wait.parkList.getParklist().get(0).getMachCouponLists().get(0).getMachnum(); // as the car's fee needs
        wait.nextButton.performClick();
        WaitCouponListActivity coupons = Robolectric.buildActivity(WaitCouponListActivity.class, shadowOf(wait).getNextStartedActivity()).setup().get();
        coupons.recyclerView.getChildAt(0).findViewById(ResourceIds.ll_or_coupon).performClick();
        ShadowActivity.IntentForResult toChoose = shadowOf(coupons).getNextStartedActivityForResult();
        // The row must be started for a result with the activity's own REQUEST_CODE, or the choice
        // could not be routed back to it.
        assertEquals(coupons.REQUEST_CODE, toChoose.requestCode);

        ChooseWaitCouponListActivity choose = Robolectric.buildActivity(ChooseWaitCouponListActivity.class, toChoose.intent).setup().get();
        PersonalTests.waitFor(() -> choose.recyclerView.getChildCount() > 0);
        View row = choose.recyclerView.getChildAt(0);
        // For example, with a stock of 10 and 3 coupons matched, the row shows "剩余7张"; after one
        // press of minus it shows "剩余8张".
        assertEquals("剩余" + (before - matched) + "张", ((TextView) row.findViewById(ResourceIds.remainNum)).getText().toString()); // the stock less the car's
        row.findViewById(ResourceIds.minus).performClick();
        assertEquals("剩余" + (before - matched + 1) + "张", ((TextView) row.findViewById(ResourceIds.remainNum)).getText().toString());
        choose.confirm.performClick();
        PersonalTests.waitFor(choose::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        List<ParkList.ParklistBean.MachCouponListsBean> chosen = (List<ParkList.ParklistBean.MachCouponListsBean>)
                shadowOf(choose).getResultIntent().getSerializableExtra("list");
        // An empty returned list counts as 0 chosen, which is what matched - 1 gives when only one
        // coupon was matched.
        assertEquals(matched - 1, chosen.isEmpty() ? 0 : chosen.get(0).getMachnum()); // one less
        assertEquals(before, usernum()); // the deduction (WaitDetroyActivity) takes them, not the choice
    }

    /** The stock of the seed user's first parking coupon order. */
    public static int usernum() {
        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        param.put("carno", "1");
        return ((CanUserParkList) ApiClient.getApi(param).selectCanUserParkList(param).toBlocking().first().getData())
                .getCouponList().get(0).getUsernum();
    }
}
