/*
 * Buys a merchant e-card with points through ApiClient: it creates an order for product 102, then
 * pays it. The test then follows the card through MyECardListActivity's unused and used lists and
 * CouponInfoActivity. It checks that the code shown is the order number, that redeeming once moves
 * the card to the used list, that opening it from there offers no redeem button, and that
 * redeeming again from the old intent is refused. tapCard finds the row for an order id and
 * returns the intent its tap starts.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.net.ApiClient;

import com.fenberix.shibeigaoxin.R;
import com.fenberix.shibeigaoxin.bean.OrderInfo;
import com.fenberix.shibeigaoxin.module.activity.service.MyECardListActivity;
import com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport;
import com.fenberix.shibeigaoxin.module.fragment.service.MyECardListFragment;

import java.util.LinkedHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CouponInfoActivityTest {

    /** A merchant e-card bought with points shows its order's code at 查看券码; redeemed from 我的电券 it moves from 未使用 to 已使用, opened from there it offers no 核销, and redeeming it again is refused. */
    @Test
    public void redeemedCardIsUsedOnce() throws Exception {
        ServiceTestSupport.login();
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("productid", "102");
        OrderInfo order = ApiClient.getApi(map).addIntegralOrder(map).toBlocking().first().getData();
        String orderId = order.getOrderid();
        // Clears the map so the payment request carries only orderid, not productid.
        map.clear();
        map.put("orderid", orderId);
        ApiClient.getApi(map).integralOrderPayment(map).toBlocking().first();

        MyECardListActivity cards = Robolectric.setupActivity(MyECardListActivity.class);
        // The unused list loads asynchronously; the wait lasts until it holds the newly paid
        // order.
        ServiceTestSupport.waitFor(() -> cards.fragmentFirst.coupons.stream().anyMatch(c -> orderId.equals(c.getOrderid())));
        Intent toCard = tapCard(cards, cards.fragmentFirst, orderId);
        CouponInfoActivity card = Robolectric.buildActivity(CouponInfoActivity.class, toCard).setup().get();
        TextView name = card.findViewById(R.id.name_text);
        ServiceTestSupport.waitFor(() -> name.getText().length() > 0);
        assertEquals("咖啡兑换券", name.getText().toString());
        card.showCodeButton.performClick();
        // The code shown after the tap must equal the order's ordernumber.
        assertEquals(order.getOrdernumber(), card.exchangeCodeView.getText().toString());

        // Redeeming first asks in an AlertDialog; its positive button sends the request.
        card.verifyButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The verify button hides once the server confirms, and only then is the success dialog
        // read.
        ServiceTestSupport.waitFor(() -> card.verifyButton.getVisibility() == View.GONE);
        assertEquals("核销成功", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.success_message)).getText().toString());
        cards.findViewById(R.id.btn_my_ecard_list_second).performClick();
        // fragmentSecond exists only after its tab button is clicked, hence the null check inside
        // the wait.
        ServiceTestSupport.waitFor(() -> cards.fragmentSecond != null && cards.fragmentSecond.coupons.stream().anyMatch(c -> orderId.equals(c.getOrderid())));
        assertTrue(cards.fragmentSecond.coupons.stream().anyMatch(c -> orderId.equals(c.getOrderid())));
        // The unused list refreshes on its own time, so the wait lasts until the order has left
        // it.
        ServiceTestSupport.waitFor(() -> cards.fragmentFirst.coupons.stream().noneMatch(c -> orderId.equals(c.getOrderid())));
        assertFalse(cards.fragmentFirst.coupons.stream().anyMatch(c -> orderId.equals(c.getOrderid())));
        CouponInfoActivity used = Robolectric.buildActivity(CouponInfoActivity.class, tapCard(cards, cards.fragmentSecond, orderId)).setup().get();
        ServiceTestSupport.waitFor(() -> ((TextView) used.findViewById(R.id.name_text)).getText().length() > 0);
        assertEquals(View.GONE, used.verifyButton.getVisibility()); // opened from 已使用: no 核销

        // Reuses the intent taken before redemption, so this screen still offers 核销; the refusal
        // must come from the server.
        CouponInfoActivity again = Robolectric.buildActivity(CouponInfoActivity.class, toCard).setup().get(); // as the list showed it before
        again.verifyButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ServiceTestSupport.waitFor(() -> "该优惠券已使用".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("该优惠券已使用", ShadowToast.getTextOfLatestToast());
    }

    /** Taps the list's row of that order, as a finger does, and gives the intent that opens its card. */
    private static Intent tapCard(MyECardListActivity cards, MyECardListFragment list, String orderId) {
        // Linear search from row 0; if no row has the order, the index runs past the list and
        // throws IndexOutOfBoundsException.
        int row = 0;
        while (!orderId.equals(list.coupons.get(row).getOrderid())) row++;
        list.recyclerView.scrollToPosition(row);
        // Idling lets the scroll bind the row, so findViewHolderForAdapterPosition returns a
        // holder.
        shadowOf(Looper.getMainLooper()).idle();
        list.recyclerView.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.item_layout).performClick();
        return shadowOf(cards).getNextStartedActivity();
    }
}
