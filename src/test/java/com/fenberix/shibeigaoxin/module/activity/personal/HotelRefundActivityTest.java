/*
 * Runs the hotel refund screen for the seed user's order 1, from the rule loaded off the server to
 * a stored refund request. The test waits for the rule text, checks that a submit without a reason
 * is refused by toast, and then submits a reason. Once the screen finishes, it reads the refund
 * record and the order list back through the API to check the reason, the request date, the
 * amount, the status text and the numeric order status.
 */
package com.fenberix.shibeigaoxin.module.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.fenberix.shibeigaoxin.bean.HotelRefundResult;

import java.util.LinkedHashMap;

import app.net.ApiClient;
import app.res.ResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Refund a hotel order: the rule comes from the server, a reason is required, then the order is marked for refund. */
@RunWith(RobolectricTestRunner.class)
public class HotelRefundActivityTest {

    @Test
    public void refundOrder_withReason_marksTheOrder() throws Exception {
        PersonalTests.logInSeedUser();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotelRefundActivity.class)
                .putExtra("id", "1").putExtra("price", "100.0");
        HotelRefundActivity activity = Robolectric.buildActivity(HotelRefundActivity.class, intent).setup().get();
        TextView rule = activity.findViewById(ResourceIds.refundRuleText);
        // The rule arrives asynchronously, so the test waits for any text before comparing it.
        PersonalTests.waitFor(() -> rule.getText().length() > 0);
        assertEquals("入住前一天18:00前取消可全额退款，之后取消扣除首晚房费", rule.getText().toString());   // the hotel's rule

        // This first submit carries no reason, and the toast is checked right after the click
        // without waiting.
        activity.findViewById(ResourceIds.btn_submit).performClick();
        assertEquals("请输入退款原因", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(ResourceIds.et_input)).setText("行程取消");
        activity.findViewById(ResourceIds.btn_submit).performClick();
        PersonalTests.waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());

        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("order_id", "1");
        // applyForDrawbackInfo reads back the refund record for the same order id as the intent's
        // "id" extra.
        HotelRefundResult order = ApiClient.getApi(map).applyForDrawbackInfo(map).toBlocking().first().getData();
        assertEquals("行程取消", order.getApplyrefundmemo());
        // asked now, for the order's price, and waiting for the hotel's check
        assertTrue(order.getRefundtime().startsWith(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date())));
        // The amount matches the "price" extra of 100.0, compared within 0.001 to allow for
        // floating-point rounding.
        assertEquals(100.0, order.getRefundMoney(), 0.001);
        assertEquals("退款申请已提交，等待酒店审核", order.getStatusmemo());
        assertEquals("待退款", order.getOrderStatus());   // the result screen shows the state in words
        // The order list sees the same refund as numeric status 5, so the list and the refund
        // record agree on the state.
        assertEquals(5, ApiClient.getApi(map).getHotelOrderAll(map).toBlocking().first().getData().getHotel_order().get(0).getOrder_status()); // 待退款
    }
}
