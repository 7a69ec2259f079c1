package com.fenberix.shibeigaoxin.module.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.net.ApiClient;
import com.fenberix.shibeigaoxin.R;
import com.fenberix.shibeigaoxin.module.activity.home.FeeInfoActivity;
import com.fenberix.shibeigaoxin.module.activity.home.FeeMainActivity;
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
        // the car's fee (its stay at the car park's rate) takes coupons of 50 (order 1)
        int used = (int) Math.ceil(Double.parseDouble(shown(coupons.recyclerView.getChildAt(0), ResourceIds.tv_charge).substring(1)) / 50);
        assertEquals("[{\"carno\":\"浙A12345\",\"companyCouponIds\":\"1-" + used + "\"}]", toDeduct.getStringExtra("jsons"));

        WaitDetroyActivity deduct = Robolectric.buildActivity(WaitDetroyActivity.class, toDeduct).setup().get();
        PersonalTests.waitFor(() -> deduct.resultText.getText().length() > 0);
        assertTrue(deduct.resultText.getText().toString().startsWith("抵扣成功1辆车"));
        assertTrue(wait.isFinishing() && coupons.isFinishing());
        assertEquals(stock - used, ChooseWaitCouponListActivityTest.usernum());
    }

    /** The coupon screens show the parked car's stay and fee as the parking fee screen works them out. */
    @Test
    public void couponScreens_showTheFeeScreensStayAndFee() throws Exception {
        PersonalTests.logInSeedUser();
        FeeMainActivity main = Robolectric.setupActivity(FeeMainActivity.class);
        ((EditText) main.findViewById(R.id.et_fee_plate)).setText("浙A12345");
        main.findViewById(R.id.btn_fee_query).performClick();
        PersonalTests.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        FeeInfoActivity fee = Robolectric.buildActivity(FeeInfoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();

        MassDestroyCouponActivity mass = Robolectric.buildActivity(MassDestroyCouponActivity.class).setup().get();
        ((EditText) mass.findViewById(ViewIds.et_plates)).setText("浙A12345");
        mass.findViewById(ViewIds.bt_query).performClick();
        WaitPassActivity wait = Robolectric.buildActivity(WaitPassActivity.class, shadowOf(mass).getNextStartedActivity()).setup().get();
        PersonalTests.waitFor(() -> wait.parkList != null && wait.nextButton.getVisibility() == View.VISIBLE);
        wait.nextButton.performClick();
        WaitCouponListActivity coupons = Robolectric.buildActivity(WaitCouponListActivity.class, shadowOf(wait).getNextStartedActivity()).setup().get();
        View car = coupons.recyclerView.getChildAt(0);
        assertEquals(Double.parseDouble(fee.chargeText.getText().toString().substring(1)), Double.parseDouble(shown(car, ResourceIds.tv_charge).substring(1)), 0);
        assertTrue(Math.abs(minutes(fee.totalTimeText.getText().toString()) - minutes(shown(car, ResourceIds.tv_parkTime))) <= 1);
    }

    private static String shown(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int minutes(String stay) {
        String[] hm = stay.replace("分钟", "").split("小时");
        return Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1]);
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
