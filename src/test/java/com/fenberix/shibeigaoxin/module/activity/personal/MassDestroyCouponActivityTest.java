package com.fenberix.shibeigaoxin.module.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import app.res.ResourceIds;
import res.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Consuming parking coupons in bulk: plates -> the server's parking records -> matched coupons -> the deduction's result. */
@RunWith(RobolectricTestRunner.class)
public class MassDestroyCouponActivityTest {

    @Test
    public void platesWithMatchedCoupons_areDeducted() throws Exception {
        PersonalTests.logInSeedUser();
        MassDestroyCouponActivity mass = Robolectric.buildActivity(MassDestroyCouponActivity.class).setup().get();
        ((EditText) mass.findViewById(ViewIds.et_plates)).setText("浙A12345，浙A54321");
        mass.findViewById(ViewIds.bt_query).performClick();
        Intent toWait = shadowOf(mass).getNextStartedActivity();
        assertEquals("浙A12345,浙A54321", toWait.getStringExtra("plateId"));

        WaitPassActivity wait = Robolectric.buildActivity(WaitPassActivity.class, toWait).setup().get();
        PersonalTests.waitFor(() -> wait.parkList != null && wait.nextButton.getVisibility() == View.VISIBLE);
        assertTrue(wait.failMessageView.getText().toString().startsWith("浙A54321"));  // not parked
        wait.nextButton.performClick();
        Intent toCoupons = shadowOf(wait).getNextStartedActivity();
        assertEquals(WaitCouponListActivity.class.getName(), toCoupons.getComponent().getClassName());

        WaitCouponListActivity coupons = Robolectric.buildActivity(WaitCouponListActivity.class, toCoupons).setup().get();
        coupons.btn_confirm.performClick();
        Intent toDeduct = shadowOf(coupons).getNextStartedActivity();
        assertEquals("[{\"carno\":\"浙A12345\",\"companyCouponIds\":\"1-11\"}]", toDeduct.getStringExtra("jsons"));

        WaitDetroyActivity deduct = Robolectric.buildActivity(WaitDetroyActivity.class, toDeduct).setup().get();
        PersonalTests.waitFor(() -> deduct.resultText.getText().length() > 0);
        assertTrue(deduct.resultText.getText().toString().startsWith("抵扣成功1辆车"));
        assertTrue(wait.isFinishing() && coupons.isFinishing());
    }
}
