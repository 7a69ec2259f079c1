/*
 * Follows the bulk parking-coupon deduction across four screens: plate entry, the parking records
 * found for those plates, the coupons matched to each car, and the deduction result. carParkedFor
 * registers a car with an entry time some hours back and then logs the seed user back in, so the
 * coupon screens run with that user's stock. fee reads what the server still charges for a plate.
 * Each screen is built by hand from the intent the previous one started, since Robolectric does
 * not launch started activities.
 */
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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Consuming parking coupons in bulk: plates -> the server's parking records -> matched coupons -> the deduction's result, which stands against the car's stay. */
@RunWith(RobolectricTestRunner.class)
public class MassDestroyCouponActivityTest {

    @Test
    public void platesWithMatchedCoupons_areDeducted_andACoveredStayTakesNoMore() throws Exception {
        // The car entered 13 hours and a half ago, which the fee counts as 14 hours begun.
        String plate = carParkedFor(13);
        // The stock is read before any screen runs, so the coupons the deduction takes can be
        // checked as a difference.
        int stock = ChooseWaitCouponListActivityTest.usernum();
        MassDestroyCouponActivity mass = Robolectric.buildActivity(MassDestroyCouponActivity.class).setup().get();
        ((EditText) mass.findViewById(ViewIds.et_plates)).setText(plate + "，浙A54321");
        mass.findViewById(ViewIds.bt_query).performClick();
        Intent toWait = shadowOf(mass).getNextStartedActivity();
        // The query passes the plates on with the full-width comma turned into an ASCII comma.
        assertEquals(plate + ",浙A54321", toWait.getStringExtra("plateId"));

        WaitPassActivity wait = Robolectric.buildActivity(WaitPassActivity.class, toWait).setup().get();
        // The test waits both for parkList to be set and for the next button to show before
        // pressing it.
        PersonalTests.waitFor(() -> wait.parkList != null && wait.nextButton.getVisibility() == View.VISIBLE);
        // The plate with no parking record is named at the start of the failure message.
        assertTrue(wait.failMessageView.getText().toString().startsWith("浙A54321"));  // not parked
        wait.nextButton.performClick();
        Intent toCoupons = shadowOf(wait).getNextStartedActivity();
        assertEquals(WaitCouponListActivity.class.getName(), toCoupons.getComponent().getClassName());

        WaitCouponListActivity coupons = Robolectric.buildActivity(WaitCouponListActivity.class, toCoupons).setup().get();
        coupons.btn_confirm.performClick();
        Intent toDeduct = shadowOf(coupons).getNextStartedActivity();
        // the car's fee (14 hours begun at 5元/小时) takes coupons worth their time at that rate: 2 hours, 10元 (order 1)
        assertEquals("¥70.0", shown(coupons.recyclerView.getChildAt(0), ResourceIds.tv_charge));
        // The jsons extra holds one object per car, and only the parked plate appears in it.
        assertEquals("[{\"carno\":\"" + plate + "\",\"companyCouponIds\":\"1-7\"}]", toDeduct.getStringExtra("jsons"));

        WaitDetroyActivity deduct = Robolectric.buildActivity(WaitDetroyActivity.class, toDeduct).setup().get();
        PersonalTests.waitFor(() -> deduct.resultText.getText().length() > 0);
        // One car is deducted; the plate with no record is not counted.
        assertTrue(deduct.resultText.getText().toString().startsWith("抵扣成功1辆车"));
        // After the deduction, the records screen and the coupon screen have both finished behind
        // the result screen.
        assertTrue(wait.isFinishing() && coupons.isFinishing());
        assertEquals(stock - 7, ChooseWaitCouponListActivityTest.usernum());

        // the stay is covered: nothing is left to pay, and a second run matches no coupon
        assertEquals(0, fee(plate), 0);
        ((EditText) mass.findViewById(ViewIds.et_plates)).setText(plate);
        // The same plate is queried again from the plate entry screen, which is still open.
        mass.findViewById(ViewIds.bt_query).performClick();
        WaitPassActivity waitAgain = Robolectric.buildActivity(WaitPassActivity.class, shadowOf(mass).getNextStartedActivity()).setup().get();
        // With only the parked plate given, the records screen finishes by itself and moves on to
        // the coupons, with no press on the next button as in the first run.
        PersonalTests.waitFor(waitAgain::isFinishing);
        WaitCouponListActivity again = Robolectric.buildActivity(WaitCouponListActivity.class, shadowOf(waitAgain).getNextStartedActivity()).setup().get();
        // The covered stay shows 免费停车 as its discount; the unchanged stock below confirms no
        // coupon was taken.
        assertEquals("免费停车", shown(again.recyclerView.getChildAt(0), ResourceIds.tv_discount));
        assertEquals(stock - 7, ChooseWaitCouponListActivityTest.usernum());
    }

    /** A new user's car of a plate of its own, in the car park since the hours and a half before (the stand-in keeps the entry sent); the seed user is then logged in. */
    public static String carParkedFor(int hours) throws Exception {
        // The car is registered while a new user is logged in, and the seed user is restored
        // afterwards for the coupon screens.
        PersonalTests.logInNewUser("abc123");
        LinkedHashMap<String, String> car = new LinkedHashMap<>();
        // The plate takes up to five digits of nanoTime, so successive calls are unlikely to reuse
        // a plate.
        car.put("plateId", "浙C" + System.nanoTime() % 100000);
        car.put("projectId", "1");
        // InTime is hours*60+30 minutes back. For 13 that is 810 minutes (13 h 30 min), which the
        // fee rounds up to 14 hours begun.
        car.put("InTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - (hours * 60 + 30) * 60_000L)));
        ApiClient.getApi(car).addCarInfo(car).toBlocking().first();
        PersonalTests.logInSeedUser();
        return car.get("plateId");
    }

    private static double fee(String plate) {
        LinkedHashMap<String, String> car = new LinkedHashMap<>();
        car.put("plateId", plate);
        // getCharge is the amount the server still asks for the plate, after any deduction.
        return ApiClient.getApi(car).payMoneyInfo(car).toBlocking().first().getData().getCharge();
    }

    /** The coupon screens show the parked car's stay and fee as the parking fee screen works them out. */
    @Test
    public void couponScreens_showTheFeeScreensStayAndFee() throws Exception {
        PersonalTests.logInSeedUser();
        FeeMainActivity main = Robolectric.setupActivity(FeeMainActivity.class);
        ((EditText) main.findViewById(R.id.et_fee_plate)).setText("浙A12345");
        main.findViewById(R.id.btn_fee_query).performClick();
        // The fee screen is started only after its query returns, so the test waits for the
        // started intent before building it.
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
        // Both charges carry a leading currency sign, which substring(1) drops before parsing.
        assertEquals(Double.parseDouble(fee.chargeText.getText().toString().substring(1)), Double.parseDouble(shown(car, ResourceIds.tv_charge).substring(1)), 0);
        // The two screens work out the stay at slightly different moments, so a difference of up
        // to one minute is allowed.
        assertTrue(Math.abs(minutes(fee.totalTimeText.getText().toString()) - minutes(shown(car, ResourceIds.tv_parkTime))) <= 1);
    }

    private static String shown(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int minutes(String stay) {
        // Parses text like "14小时30分钟": the split gives "14" and "30", so 14*60+30 = 870 minutes.
        String[] hm = stay.replace("分钟", "").split("小时");
        return Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1]);
    }

    /** 停车券使用情况: a deduction adds its coupons' time to today's figure, and its car to the user's row; the fee asked then is what is left. */
    @Test
    public void deduction_countsInTheCouponUsage() throws Exception {
        // Two and a half hours parked is three hours begun, 15元 at 5元 an hour.
        String plate = carParkedFor(2);
        int before = todayHours(usage());
        LinkedHashMap<String, String> deduct = new LinkedHashMap<>();
        // One coupon is deducted straight through the API, without the screens.
        deduct.put("jsons", "[{\"carno\":\"" + plate + "\",\"companyCouponIds\":\"1-1\"}]");
        ApiClient.getApi(deduct).consumCouponLots(deduct).toBlocking().first();
        MyParkListActivity after = usage();
        // The usage screen counts coupon time in hours, so one 2-hour coupon adds 2 to today's
        // figure.
        assertEquals(before + 2, todayHours(after)); // one coupon of 2 hours
        assertEquals(15 - 10, fee(plate), 0); // 3 hours begun at 5元/小时, less the coupon's 10元
        PersonalTests.waitFor(() -> !after.userList.isEmpty());
        // The row for the seed account's phone must now list a car count above zero.
        assertTrue(after.userList.stream().anyMatch(u -> "13800000001".equals(u.getTelphone()) && u.getCarnum() > 0));
    }

    private static MyParkListActivity usage() throws Exception {
        MyParkListActivity usage = Robolectric.buildActivity(MyParkListActivity.class).setup().get();
        // The usage figures load after setup, so the helper waits for today's figure before
        // returning the screen.
        PersonalTests.waitFor(() -> usage.tv_car_use_hour3.getText().length() > 0);
        return usage;
    }

    private static int todayHours(MyParkListActivity usage) {
        // Today's figure is shown as a whole number of hours; if it is anything else, parseInt
        // throws and the test fails.
        return Integer.parseInt(usage.tv_car_use_hour3.getText().toString());
    }
}
