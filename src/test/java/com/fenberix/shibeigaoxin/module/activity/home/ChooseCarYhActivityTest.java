/*
 * Drives the parking-coupon picker ChooseCarYhActivity under Robolectric, against whatever server
 * ApiClient reaches. The first test goes from a real fee screen, through its coupon row, into the
 * picker. It picks one personal coupon, checks that mixing coupon types is refused, confirms, and
 * feeds the result back to FeeInfoActivity to check the lowered total. The second test has the
 * company administrator untick and then tick a member in couponRight, and opens the picker through
 * choose() after each change. couponRight leaves the administrator logged in, so the member must
 * log in again after every call to it.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.net.ApiClient;
import app.res.ResourceIds;

import com.fenberix.shibeigaoxin.bean.CompanyCustList;
import com.fenberix.shibeigaoxin.bean.PayMoneyInfo;
import com.fenberix.shibeigaoxin.module.activity.AppStart;
import com.fenberix.shibeigaoxin.module.activity.personal.ChooseParkingcouponActivity;
import com.fenberix.shibeigaoxin.module.activity.personal.PersonalTests;
import com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.DecimalFormat;
import java.time.Duration;
import java.util.LinkedHashMap;

@RunWith(RobolectricTestRunner.class)
public class ChooseCarYhActivityTest {

    /**
     * Builds the picker straight from a hand-made intent: a 20.0 charge, empty coupon id strings,
     * zero discount and "0" hours, so nothing starts chosen. setup() brings it to resumed under
     * whichever user logged in last.
     */
    static ChooseCarYhActivity choose() {
        PayMoneyInfo fee = new PayMoneyInfo();
        fee.setCharge(20.0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseCarYhActivity.class)
                .putExtra("name", "石碑高新园区停车场").putExtra("bean", fee)
                .putExtra("personCouponIds", "").putExtra("companyCouponIds", "")
                .putExtra("yh_money", 0.0).putExtra("hours", "0");
        return Robolectric.buildActivity(ChooseCarYhActivity.class, intent).setup().get();
    }

    /** 停车缴费's coupon row opens 选择优惠券; one personal coupon (30 minutes: 2.50元 at the car park's 5元/小时), confirmed by a finger on 确定 where it shows, goes back with its id and the fee screen asks 2.50 less. */
    @Test
    public void chosenCouponGoesBackToFee() throws Exception {
        ServiceTestSupport.login();
        LinkedHashMap<String, String> plate = new LinkedHashMap<>();
        plate.put("plateId", "浙A12345");
        // The bill comes from the server for this plate, so the expected total at the end is
        // derived from its charge rather than fixed.
        PayMoneyInfo bill = ApiClient.getApi(plate).payMoneyInfo(plate).toBlocking().first().getData();
        FeeInfoActivity fee = Robolectric.buildActivity(FeeInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FeeInfoActivity.class).putExtra("VisitingList", bill)).setup().get();
        fee.findViewById(ResourceIds.freeHoursText).performClick();
        // The click only records the start intent; taking it here builds the picker from exactly
        // what the fee screen sends, and the same intent is answered at receiveResult below.
        Intent toChoose = shadowOf(fee).getNextStartedActivity();
        ChooseCarYhActivity activity = Robolectric.buildActivity(ChooseCarYhActivity.class, toChoose).setup().get();
        RecyclerView self = activity.findViewById(ResourceIds.selfCouponList);
        RecyclerView company = activity.findViewById(ResourceIds.companyCouponList);
        // The adapters are set once the coupon lists arrive; the short idle then lets the rows lay
        // out, so getChildAt(0) is not null.
        ServiceTestSupport.waitFor(() -> self.getAdapter() != null && company.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        View selfRow = self.getChildAt(0);
        // One tap on add sets the row's count to 1 and its money to 2.5元: 30 minutes at 5元/小时 is
        // 0.5 × 5 = 2.5.
        selfRow.findViewById(ResourceIds.addButton).performClick();
        assertEquals("1", ((TextView) selfRow.findViewById(ResourceIds.numText)).getText().toString());
        assertEquals("2.5元", ((TextView) selfRow.findViewById(ResourceIds.moneyText)).getText().toString());
        // With a personal coupon already chosen, adding a company coupon is refused with a toast,
        // so only the personal choice goes back.
        company.getChildAt(0).findViewById(ResourceIds.addButton).performClick();
        assertEquals("只能选择一种类型的优惠券", ShadowToast.getTextOfLatestToast());

        AppStart.tap(activity, activity.findViewById(ResourceIds.confirmButton));
        // Idling the main looper lets the confirm's result and finish settle before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // Only the personal ids extra is checked; the company ids extra is not read.
        assertEquals("2-1", result.getStringExtra("personCouponIds"));
        shadowOf(fee).receiveResult(toChoose, Activity.RESULT_OK, result);
        // The fee screen formats its total to two decimals. For example, a 10.0 charge becomes
        // 合计：¥7.50 after the 2.5 coupon.
        assertEquals("合计：¥" + new DecimalFormat("0.00").format(bill.getCharge() - 2.5), fee.totalText.getText().toString());
    }

    /** Another member of the company is offered the company's coupons (2 hours: 10.0元), not the seed user's own, only once ticked in 权限分配. */
    @Test
    public void anotherUserIsOfferedOnlyTheCompanys() throws Exception {
        // First the right is removed, so the member sees the empty layout and no company list.
        couponRight("13800000020", false);
        PersonalTests.logIn("13800000020", "park0020");
        ChooseCarYhActivity without = choose();
        // Waiting for both conditions makes sure the coupon answer has arrived, not just that the
        // screen's first layout happens to match.
        ServiceTestSupport.waitFor(() -> without.findViewById(ResourceIds.companyCouponList).getVisibility() == View.GONE
                && without.findViewById(ResourceIds.emptyLayout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, without.findViewById(ResourceIds.companyCouponList).getVisibility());

        couponRight("13800000020", true);
        // Logs in again because couponRight left the administrator's session active.
        PersonalTests.logIn("13800000020", "park0020");
        ChooseCarYhActivity activity = choose();
        RecyclerView company = activity.findViewById(ResourceIds.companyCouponList);
        ServiceTestSupport.waitFor(() -> company.getAdapter() != null);
        assertEquals(View.GONE, activity.findViewById(ResourceIds.selfCouponList).getVisibility());
        assertEquals("10.0元", ((TextView) ServiceTestSupport.firstRow(company).findViewById(ResourceIds.moneyText)).getText().toString());
    }

    /** The company administrator ticks or unticks the member in 权限分配 (选择可用券的用户) and submits. */
    static void couponRight(String phone, boolean right) throws Exception {
        // Logs in as the administrator account; the session stays active after return, so callers
        // must log back in as anyone else.
        PersonalTests.logIn("13800000004", "park0004");
        ChooseParkingcouponActivity auth = Robolectric.buildActivity(ChooseParkingcouponActivity.class).setup().get();
        ServiceTestSupport.waitFor(() -> !auth.userList.isEmpty());
        for (int i = 0; i < auth.userList.size(); i++) {
            CompanyCustList.UserListBean member = (CompanyCustList.UserListBean) auth.userList.get(i);
            // Skips every member except the given phone. It also skips that member when the
            // current iscouponauth already matches the wanted right, since a click toggles. For
            // example, right=true with iscouponauth "1" means no click.
            if (!phone.equals(member.getTelphone()) || "1".equals(member.getIscouponauth()) == right) continue;
            auth.recyclerView.scrollToPosition(i);
            // Scrolling alone does not bind the row. firstRow is called so the rows are laid out
            // before findViewHolderForAdapterPosition, which would otherwise return null.
            ServiceTestSupport.firstRow(auth.recyclerView);
            auth.recyclerView.findViewHolderForAdapterPosition(i).itemView.findViewById(ResourceIds.layout_item).performClick();
        }
        auth.confirmView.performClick();
        // Waiting for the screen to finish means the submit has been answered before the caller
        // logs in again.
        ServiceTestSupport.waitFor(auth::isFinishing);
    }
}
