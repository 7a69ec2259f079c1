/*
 * Robolectric tests of parking fees: a query by plate, the fee screen, payment through
 * PayTask.setPaidForTest, settlement by coupons, parking records and payment lists. startedScreens
 * drains the intents an activity has started into a list of class names. It is used as a waitFor
 * condition, so names gathered in one poll are kept for the next. feeInfo fetches a plate's fee
 * data through ApiClient and opens FeeInfoActivity with it. The @After hook clears the paid flag,
 * so a test that set it can't make a later test's payment succeed.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

import static com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport.lastButton;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.net.ApiClient;
import app.res.ResourceIds;

import com.alipay.sdk.app.PayTask;
import com.fenberix.shibeigaoxin.R;
import com.fenberix.shibeigaoxin.module.activity.personal.ChooseWaitCouponListActivityTest;
import com.fenberix.shibeigaoxin.module.activity.personal.MassDestroyCouponActivityTest;
import com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class ParkingFeeScreensTest {

    @After
    public void unpaid() {
        // Runs after every test, whether it passed or failed.
        PayTask.setPaidForTest(false);
    }

    /** The screens the activity started so far (a permission request starts an intent without one). */
    static List<String> startedScreens(Activity activity, List<String> screens) {
        // getNextStartedActivity removes each intent it returns, so the loop empties the queue.
        // The caller passes the same list on each poll, so earlier names stay in it.
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null) screens.add(i.getComponent().getClassName());
        }
        return screens;
    }

    @Test
    public void payParkingFeeByPlate() throws Exception {
        ServiceTestSupport.login();
        FeeMainActivity main = Robolectric.setupActivity(FeeMainActivity.class);
        EditText plate = main.findViewById(R.id.et_fee_plate);
        plate.setText("浙A1");
        // "浙A1" is malformed and must be refused with a toast.
        main.findViewById(R.id.btn_fee_query).performClick();
        assertEquals("请输入正确的车牌号!", ShadowToast.getTextOfLatestToast());
        plate.setText("浙A12345");
        main.findViewById(R.id.btn_fee_query).performClick();
        // peek leaves the intent queued for the get that follows.
        ServiceTestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);

        Intent toInfo = shadowOf(main).getNextStartedActivity();
        FeeInfoActivity info = Robolectric.buildActivity(FeeInfoActivity.class, toInfo).setup().get();
        info.findViewById(ResourceIds.alipayLayout).performClick();
        // Alipay is chosen, and the flag is set before the pay click, so the payment reports
        // success.
        PayTask.setPaidForTest(true);
        info.findViewById(ResourceIds.payButton).performClick();
        List<String> screens = new ArrayList<>();
        // Each poll drains the newly started intents into screens until the success screen
        // appears.
        ServiceTestSupport.waitFor(() -> startedScreens(info, screens).contains(PaySucessActivity.class.getName()));
        assertTrue(screens.contains(PaySucessActivity.class.getName()));

        // The success screen is built on its own, not from an intent.
        PaySucessActivity done = Robolectric.setupActivity(PaySucessActivity.class);
        done.findViewById(ResourceIds.btn_orders).performClick();
        // btn_orders must finish both the success screen and the fee screen, and the fee screen
        // must have started ParkingManageActivity.
        assertTrue(done.isFinishing() && info.isFinishing());
        assertEquals(ParkingManageActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        // A second fee screen from the same intent must be finished by btn_home on another success
        // screen.
        FeeInfoActivity again = Robolectric.buildActivity(FeeInfoActivity.class, toInfo).setup().get();
        Robolectric.setupActivity(PaySucessActivity.class).findViewById(ResourceIds.btn_home).performClick();
        assertTrue(again.isFinishing());
    }

    /** The fee is the plate's stay from its entry to now, each hour begun at the car park's 5元/小时; a plate that never entered is refused. */
    @Test
    public void feeRunsFromTheEntryAndAPlateWithoutOneIsRefused() throws Exception {
        ServiceTestSupport.login();
        FeeMainActivity main = Robolectric.setupActivity(FeeMainActivity.class);
        EditText plate = main.findViewById(R.id.et_fee_plate);
        plate.setText("浙B00000");
        main.findViewById(R.id.btn_fee_query).performClick();
        // "浙B00000" has no entry record. The toast must name the plate, and no screen may start.
        ServiceTestSupport.waitFor(() -> "浙B00000未查询到入场记录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("浙B00000未查询到入场记录", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        plate.setText("浙A12345");
        main.findViewById(R.id.btn_fee_query).performClick();
        ServiceTestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        FeeInfoActivity info = Robolectric.buildActivity(FeeInfoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The entry time must read today's date at 00:00:01.
        assertEquals(LocalDate.now() + " 00:00:01", info.inTimeText.getText().toString());
        Matcher stay = Pattern.compile("(\\d+)小时(\\d+)分钟").matcher(info.totalTimeText.getText());
        assertTrue(stay.matches());
        // Each begun hour is charged. For example, "2小时15分钟" gives 2 + 1 = 3 hours, so
        // "合计：¥15.00"; "2小时0分钟" gives 2 hours, so "合计：¥10.00".
        int hours = Integer.parseInt(stay.group(1)) + (Integer.parseInt(stay.group(2)) > 0 ? 1 : 0);
        assertEquals("合计：¥" + hours * 5 + ".00", info.totalText.getText().toString());
    }

    @Test
    public void unpaidParkingFeeAsksToPayAgain() throws Exception {
        ServiceTestSupport.login();
        FeeInfoActivity info = feeInfo("浙A12345");
        // The WeChat option must be shown and the Alipay row must be laid out with a height.
        assertTrue(ServiceTestSupport.shows(info, "微信支付") && info.alipayLayout.getHeight() > 0);
        info.findViewById(ResourceIds.alipayLayout).performClick();
        // The current dialog is remembered, so the wait below can tell when a new one appears.
        Dialog before = ShadowDialog.getLatestDialog();
        info.findViewById(ResourceIds.payButton).performClick();
        // The paid flag is not set here, so the payment fails and a new dialog must read "支付失败".
        ServiceTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != before);
        assertEquals("支付失败", ((TextView) ShadowDialog.getLatestDialog().findViewById(ResourceIds.dialogContentText)).getText().toString());
    }

    /** Coupons worth the whole fee (a company coupon of 2 hours, 10元, for 2 hours begun at 5元/小时) settle the stay with no payment: 支付成功, the stock one fewer, nothing left to pay, and no more taken when 缴费 is sent again. */
    @Test
    public void couponsCoveringTheFeeSettleTheStay() throws Exception {
        // The coupon stock is read before paying, so the single coupon's use can be checked as a
        // decrease of one.
        String plate = MassDestroyCouponActivityTest.carParkedFor(1);
        int stock = ChooseWaitCouponListActivityTest.usernum();
        FeeInfoActivity info = feeInfo(plate);
        info.findViewById(ResourceIds.freeHoursText).performClick();
        // Answers the chooser that freeHoursText started as if it returned RESULT_OK with company
        // coupon "1-1", 0.0 left to pay and "2小时".
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("companyCouponIds", "1-1").putExtra("shouldPaymoney", 0.0).putExtra("hours", "2小时"));
        info.findViewById(ResourceIds.payButton).performClick();
        List<String> screens = new ArrayList<>();
        // Paying with nothing due must still reach PaySucessActivity.
        ServiceTestSupport.waitFor(() -> startedScreens(info, screens).contains(PaySucessActivity.class.getName()));
        assertTrue(screens.contains(PaySucessActivity.class.getName()));
        assertEquals(stock - 1, ChooseWaitCouponListActivityTest.usernum());
        // Fee data fetched again for the plate shows a charge of 0.
        assertEquals(0, feeInfo(plate).payMoneyInfo.getCharge(), 0);
        info.findViewById(ResourceIds.payButton).performClick(); // 缴费 again on the screen left behind: the settled stay takes no more
        // Waits for the second pay click to start a screen, then checks that the stock dropped
        // only once.
        ServiceTestSupport.waitFor(() -> startedScreens(info, screens).size() > 1);
        assertEquals(stock - 1, ChooseWaitCouponListActivityTest.usernum());
    }

    /** 停车缴费 of the plate's stay, as the stand-in works it out. */
    static FeeInfoActivity feeInfo(String plateId) {
        LinkedHashMap<String, String> plate = new LinkedHashMap<>();
        // The plate goes in under "plateId". The answer's data is passed to the screen as
        // "VisitingList".
        plate.put("plateId", plateId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeeInfoActivity.class)
                .putExtra("VisitingList", ApiClient.getApi(plate).payMoneyInfo(plate).toBlocking().first().getData());
        return Robolectric.buildActivity(FeeInfoActivity.class, intent).setup().get();
    }

    @Test
    public void parkingRecordsOfAChosenCarAndPaymentsOfAPlate() throws Exception {
        ServiceTestSupport.login();
        ParkingRecordActivity records = Robolectric.setupActivity(ParkingRecordActivity.class);
        records.findViewById(ResourceIds.query_records).performClick();
        // Querying before a car is chosen must give "请选择车牌号！".
        assertEquals("请选择车牌号！", ShadowToast.getTextOfLatestToast());
        ServiceTestSupport.waitFor(() -> !records.isRefreshing());   // the user's plates are in
        records.findViewById(ResourceIds.select_car).performClick();
        // Clicks the button that lastButton finds in the car picker dialog's decor view.
        lastButton(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performClick();
        records.findViewById(ResourceIds.query_records).performClick();
        RecyclerView recordRows = records.findViewById(ResourceIds.records_list);
        ServiceTestSupport.waitFor(() -> recordRows.getAdapter() != null && recordRows.getAdapter().getItemCount() > 0);
        assertEquals(1, recordRows.getAdapter().getItemCount());   // the chosen car's of the last day: not another car's, nor an older one
        // The single record must belong to "浙A12345".
        assertEquals("浙A12345", ((TextView) ServiceTestSupport.firstRow(recordRows).findViewById(ResourceIds.car_plates)).getText().toString());

        ParkingPaylistActivity payments = Robolectric.setupActivity(ParkingPaylistActivity.class);
        ServiceTestSupport.waitFor(() -> payments.pageNum > 1); // the first load, with no plate, has been answered
        ((EditText) payments.findViewById(ResourceIds.plateInputId)).setText("浙A12345");
        // A search for "浙A12345" must list at least one payment.
        payments.findViewById(ResourceIds.searchButtonId).performClick();
        RecyclerView paymentRows = payments.findViewById(ResourceIds.recordListId);
        ServiceTestSupport.waitFor(() -> payments.pageNum > 1);
        assertTrue(paymentRows.getAdapter().getItemCount() > 0);
        ((EditText) payments.findViewById(ResourceIds.plateInputId)).setText("浙Z99999");   // a plate with no payments
        payments.findViewById(ResourceIds.searchButtonId).performClick();
        // Waits until the search for the other plate has emptied the list.
        ServiceTestSupport.waitFor(() -> paymentRows.getAdapter().getItemCount() == 0);
        assertEquals(0, paymentRows.getAdapter().getItemCount());
    }
}
