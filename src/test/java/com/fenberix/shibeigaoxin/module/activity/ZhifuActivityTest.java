/*
 * Tests the dues payment flow. A list of three months, the first one paid, leads to a pay screen
 * showing the two unpaid ones, where selection sets needPay and selectedIds and paying ends in a
 * result dialog. The @Before method logs in a fixed account through ApiClient and stores the token
 * in SpUtils before any screen opens. PayTask.setPaidForTest decides whether payment reports
 * success; it is reset in a finally block so the other tests keep the failing default.
 */
package com.fenberix.shibeigaoxin.module.activity;

import static com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.fenberix.shibeigaoxin.bean.UserBean;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.PasswordEncoder;
import com.fenberix.shibeigaoxin.util.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;

import app.net.ApiClient;
import app.res.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class ZhifuActivityTest {

    @Before
    public void logIn() {
        // The password goes out encoded by PasswordEncoder. toBlocking().first() makes the login
        // call synchronous, so the token is stored before the test body runs.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("username", "13800000001");
        map.put("password", new PasswordEncoder().encode("123456"));
        UserBean user = (UserBean) ApiClient.getApi(map).custLogin(map).toBlocking().first().getData();
        SpUtils.put(AppConstants.KEY_TOKEN, user.getToken());
    }

    /**
     * Shared opening for every test. It checks that rows 0 and 1 read paid and unpaid, presses
     * pay, and builds the pay screen from the started Intent. The item list and the rendered child
     * rows are awaited separately.
     */
    private Zhifu2Activity openPayScreen() throws Exception {
        ZhifuActivity list = Robolectric.setupActivity(ZhifuActivity.class);
        waitFor(() -> list.items.size() == 3);
        assertEquals(3, list.items.size());
        waitFor(() -> list.recyclerView.getChildCount() == 3);
        assertEquals("已交", ((TextView) list.recyclerView.getChildAt(0).findViewById(ViewIds.items_zhifu_pay)).getText().toString());
        assertEquals("未交", ((TextView) list.recyclerView.getChildAt(1).findViewById(ViewIds.items_zhifu_pay)).getText().toString());

        list.payButton.performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        Zhifu2Activity pay = Robolectric.buildActivity(Zhifu2Activity.class, next).setup().get();
        waitFor(() -> pay.recyclerView.getChildCount() == 2);   // the unpaid months only
        assertEquals(2, pay.items.size());
        return pay;
    }

    @Test
    public void duesListThenAlipayAnswersUnpaid() throws Exception {
        Zhifu2Activity pay = openPayScreen();
        pay.checkAllBox.setChecked(true);
        // Selecting both unpaid months gives 40.00, which is 20.00 each, as the row test also
        // shows. needPay holds the bare sum, while amountText prefixes "¥ ".
        waitFor(() -> "40.00".equals(pay.needPay));
        assertEquals("¥ 40.00", pay.amountText.getText().toString());

        // Without setPaidForTest, paying ends in the failure dialog and the screen stays open.
        pay.payButton.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("支付失败", ((TextView) result.findViewById(ViewIds.content)).getText().toString());
        assertFalse(pay.isFinishing());
    }

    @Test
    public void paidDuesShowTheSuccessUntilItIsClosed() throws Exception {
        Zhifu2Activity pay = openPayScreen();
        pay.checkAllBox.setChecked(true);
        waitFor(() -> "40.00".equals(pay.needPay));
        // The flag is set just before the click and cleared in finally, so a timeout while waiting
        // cannot carry a paid state into other tests.
        PayTask.setPaidForTest(true);
        try {
            pay.payButton.performClick();
            waitFor(() -> ShadowDialog.getLatestDialog() != null);
        } finally {
            PayTask.setPaidForTest(false);
        }
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("支付成功", ((TextView) result.findViewById(ViewIds.content)).getText().toString());
        // The title must not be the resubmit prompt, so a success body under a failure title still
        // fails here.
        assertNotEquals("请重新提交支付", ((TextView) result.findViewById(ViewIds.title)).getText().toString());
        assertFalse(pay.isFinishing());
        // Cancelling the dialog finishes the screen only once the main looper runs its queued
        // work, and idle() drains that queue.
        result.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pay.isFinishing());
    }

    @Test
    public void checkedRowsAlwaysRunToTheEnd() throws Exception {
        Zhifu2Activity pay = openPayScreen();
        // Clicking the checkbox of the first unpaid row selects it and the row after it, giving
        // "2,3" and 40.00. Selection runs from the clicked row to the end of the list.
        pay.recyclerView.getChildAt(0).findViewById(ViewIds.cb_check_all).performClick();
        waitFor(() -> "40.00".equals(pay.needPay));
        assertEquals("2,3", pay.selectedIds);

        // unchecking a checked row keeps only the rows after it
        pay.recyclerView.getChildAt(0).findViewById(ViewIds.cb_check_all).performClick();
        // With row 2 unchecked only row 3 is left, which is 20.00.
        waitFor(() -> "20.00".equals(pay.needPay));
        assertEquals("3", pay.selectedIds);
    }
}
