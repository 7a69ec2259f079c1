/*
 * Exercises the electricity-fee screens after login. In the first flow, the followed-company list
 * leads to a company, then to a meter's info screen, then to its payment records, daily usage and
 * a fast recharge. That recharge is paid through PayTask's test switch and ends on
 * PaySucessActivity. The other tests follow a company by name and remove it with a long press,
 * compare two meters' weekly use, and check the followed list shows at start. Lists pass through
 * ServiceTestSupport.filled before rows are read. The @After hook turns the paid switch off again.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

import static com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport.filled;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.ResourceIds;

import com.alipay.sdk.app.PayTask;
import com.fenberix.shibeigaoxin.R;
import com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import res.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class ElecFeeScreensTest {

    @After
    public void unpaid() {
        // Resets the payment switch after every test, so a success set by one test does not carry
        // into the next.
        PayTask.setPaidForTest(false);
    }

    @Test
    public void followedCompanyMeterRechargeIsPaid() throws Exception {
        ServiceTestSupport.login();
        ElecFeeMainActivity main = Robolectric.setupActivity(ElecFeeMainActivity.class);
        ServiceTestSupport.firstRow(filled(main.findViewById(ResourceIds.company_recycler)))
                .findViewById(ResourceIds.item_layout).performClick();

        ElecFeeCompanyActivity company = Robolectric.buildActivity(ElecFeeCompanyActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView meters = filled(company.findViewById(ResourceIds.meterList));
        // The company screen shows its remaining figure, 450.0, as loaded from the server.
        assertEquals("450.0", ((TextView) company.findViewById(ResourceIds.remainingText)).getText().toString());
        ServiceTestSupport.firstRow(meters).findViewById(ResourceIds.itemLayout).performClick();

        ElecFeeOfficeInfoActivity office = Robolectric.buildActivity(ElecFeeOfficeInfoActivity.class,
                shadowOf(company).getNextStartedActivity()).setup().get();
        office.findViewById(ResourceIds.recharge_record).performClick();
        RechargeRecordListActivity payments = Robolectric.buildActivity(RechargeRecordListActivity.class,
                shadowOf(office).getNextStartedActivity()).setup().get();
        assertTrue(filled(payments.findViewById(R.id.lc)).getAdapter().getItemCount() > 0);
        office.findViewById(ResourceIds.elec_record).performClick();
        ElecRecordListActivity usage = Robolectric.buildActivity(ElecRecordListActivity.class,
                shadowOf(office).getNextStartedActivity()).setup().get();
        // The usage list's default range gives one row per day, 30 rows.
        assertEquals(30, filled(usage.findViewById(ViewIds.rv_list)).getAdapter().getItemCount()); // 近一月

        office.findViewById(ResourceIds.fast_recharge).performClick();
        Intent toRecharge = shadowOf(office).getNextStartedActivity();
        FastRechargeActivity recharge = Robolectric.buildActivity(FastRechargeActivity.class, toRecharge).setup().get();
        // The recharge screen shows this meter's remaining 10 and its fee ¥100.
        assertEquals("10", ((TextView) recharge.findViewById(ViewIds.tv_remaining_electricity)).getText().toString());
        assertEquals("¥100", ((TextView) recharge.findViewById(ViewIds.tv_remaining_electricity_fee)).getText().toString());
        recharge.findViewById(ViewIds.recharge_btn).performClick();
        // Recharging with no amount picked is refused with a toast.
        assertEquals("请选择充值金额", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ((RadioButton) recharge.findViewById(ViewIds.radio_100)).setChecked(true);
        // The pay-type row must be both loaded and visible before it is clicked.
        ServiceTestSupport.waitFor(() -> !recharge.isRefreshing() && recharge.findViewById(ViewIds.alipay_layout).isShown());   // the layout shows it before the pay types are in
        recharge.findViewById(ViewIds.alipay_layout).performClick();
        // Marks the next payment as paid before the recharge button starts it.
        PayTask.setPaidForTest(true);
        recharge.findViewById(ViewIds.recharge_btn).performClick();
        java.util.List<String> screens = new java.util.ArrayList<>();
        // startedScreens collects the names of screens the recharge screen has started; the wait
        // ends once the success screen is among them.
        ServiceTestSupport.waitFor(() -> ParkingFeeScreensTest.startedScreens(recharge, screens).contains(PaySucessActivity.class.getName()));
        assertTrue(screens.contains(PaySucessActivity.class.getName()));
    }

    @Test
    public void followACompanyThenRemoveItFromTheList() throws Exception {
        ServiceTestSupport.login();
        // Opens a company by name only, 园区新公司.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ElecFeeCompanyActivity.class).putExtra("name", "园区新公司");
        ElecFeeCompanyActivity company = Robolectric.buildActivity(ElecFeeCompanyActivity.class, intent).setup().get();
        ServiceTestSupport.waitFor(() -> !company.isRefreshing());   // the meter info is in: the follow's answer is the last one
        // The toggle follows the company; stateText becoming visible after the refresh shows the
        // answer arrived.
        company.findViewById(ResourceIds.detailToggle).performClick();
        ServiceTestSupport.waitFor(() -> !company.isRefreshing() && company.findViewById(ResourceIds.stateText).getVisibility() == View.VISIBLE);

        ElecFeeMainActivity main = Robolectric.setupActivity(ElecFeeMainActivity.class);
        RecyclerView companies = filled(main.findViewById(ResourceIds.company_recycler));
        ServiceTestSupport.waitFor(() -> main.subscription.isUnsubscribed());   // onResume's second load is in too, so it can't undo the removal
        // Two followed companies are expected, with the new one second.
        assertEquals(2, companies.getAdapter().getItemCount());
        // firstRow is called only so the rows are laid out before getChildAt(1).
        ServiceTestSupport.firstRow(companies);
        View followed = companies.getChildAt(1);
        assertEquals("园区新公司", ((TextView) followed.findViewById(ResourceIds.company_name_text)).getText().toString());
        // A long press asks to remove the company; the dialog's positive button confirms, and the
        // list shrinks to one.
        followed.findViewById(ResourceIds.item_layout).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ServiceTestSupport.waitFor(() -> companies.getAdapter().getItemCount() == 1);
        // A fresh main screen also lists one company, so the removal was stored on the server.
        RecyclerView again = filled(Robolectric.setupActivity(ElecFeeMainActivity.class).findViewById(ResourceIds.company_recycler));
        assertEquals(1, again.getAdapter().getItemCount());
    }

    /** 用电统计 of a meter, 近一周 picked: its own use on each of the last seven days, ending today; another meter's differs. */
    @Test
    public void eachMeterShowsItsOwnUseOfTheWeekEndingToday() throws Exception {
        ServiceTestSupport.login();
        java.util.List<String> weeks = new java.util.ArrayList<>();
        // Runs the same steps for two meter numbers and keeps each week's total for the comparison
        // at the end.
        for (String meter : new String[]{"330100001", "330100002"}) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ElecRecordListActivity.class).putExtra("name", "石碑科技有限公司").putExtra("number", meter);
            ElecRecordListActivity usage = Robolectric.buildActivity(ElecRecordListActivity.class, intent).setup().get();
            RecyclerView days = filled(usage.findViewById(ViewIds.rv_list));
            // The spinner opens a dialog; choosing tv_nearly_week reloads the list for seven days.
            usage.findViewById(ViewIds.ll_spinner).performClick();
            ShadowDialog.getLatestDialog().findViewById(ViewIds.tv_nearly_week).performClick();
            ServiceTestSupport.waitFor(() -> days.getAdapter().getItemCount() == 7);
            assertEquals(7, days.getAdapter().getItemCount());
            // The seventh row, index 6, is today; LocalDate.toString gives yyyy-MM-dd, so the
            // server's date must use that form.
            assertEquals(java.time.LocalDate.now().toString(), usage.data.get(6).getDate());
            weeks.add(((TextView) usage.findViewById(ViewIds.tv_sum_quantity)).getText().toString());
        }
        // The two meters' weekly sums must differ; the list is printed if they do not.
        assertTrue(weeks.toString(), !weeks.get(0).equals(weeks.get(1)));
    }

    /** At the start, with nothing searched, the followed companies show. */
    @Test
    public void followedCompaniesShowBeforeASearch() throws Exception {
        ServiceTestSupport.login();
        ElecFeeMainActivity main = Robolectric.setupActivity(ElecFeeMainActivity.class);
        RecyclerView companies = filled(main.findViewById(ResourceIds.company_recycler));
        // isShown is true only when the list and all its ancestors are visible.
        assertTrue(companies.isShown());
    }
}
