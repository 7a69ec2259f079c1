package com.fenberix.shibeigaoxin.module.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import app.net.ApiClient;
import app.res.ResourceIds;
import res.ViewIds;

import java.util.LinkedHashMap;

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
        int stock = ChooseWaitCouponListActivityTest.usernum();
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
        // the car's charge of 100 takes two coupons of 50 (order 1)
        assertEquals("[{\"carno\":\"浙A12345\",\"companyCouponIds\":\"1-2\"}]", toDeduct.getStringExtra("jsons"));

        WaitDetroyActivity deduct = Robolectric.buildActivity(WaitDetroyActivity.class, toDeduct).setup().get();
        PersonalTests.waitFor(() -> deduct.resultText.getText().length() > 0);
        assertTrue(deduct.resultText.getText().toString().startsWith("抵扣成功1辆车"));
        assertTrue(wait.isFinishing() && coupons.isFinishing());
        assertEquals(stock - 2, ChooseWaitCouponListActivityTest.usernum());
    }

    /** 停车券使用情况: a deduction adds its coupons' time to today's figure, and its car to the user's row. */
    @Test
    public void deduction_countsInTheCouponUsage() throws Exception {
        PersonalTests.logInSeedUser();
        int before = todayHours(usage());
        LinkedHashMap<String, String> deduct = new LinkedHashMap<>();
        deduct.put("jsons", "[{\"carno\":\"浙A12345\",\"companyCouponIds\":\"1-1\"}]");
        ApiClient.getApi(deduct).consumCouponLots(deduct).toBlocking().first();
        MyParkListActivity after = usage();
        assertEquals(before + 2, todayHours(after)); // one coupon of 2 hours
        PersonalTests.waitFor(() -> !after.userList.isEmpty());
        assertTrue(after.userList.stream().anyMatch(u -> "13800000001".equals(u.getTelphone()) && u.getCarnum() > 0));
    }

    private static MyParkListActivity usage() throws Exception {
        MyParkListActivity usage = Robolectric.buildActivity(MyParkListActivity.class).setup().get();
        PersonalTests.waitFor(() -> usage.tv_car_use_hour3.getText().length() > 0);
        return usage;
    }

    private static int todayHours(MyParkListActivity usage) {
        return Integer.parseInt(usage.tv_car_use_hour3.getText().toString());
    }
}
