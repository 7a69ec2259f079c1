package com.fenberix.shibeigaoxin.module.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A meeting-room booking's refund: the rule is shown, the reason is sent, and the result shows the refund asked now for the advance paid; the booking waits for it. */
@RunWith(RobolectricTestRunner.class)
public class MeetRefundActivityTest {

    @Test
    public void refundWithReason_marksTheBooking() throws Exception {
        PersonalTests.logInSeedUser();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeetRefundActivity.class)
                .putExtra("id", "1").putExtra("price", "100");
        MeetRefundActivity activity = Robolectric.buildActivity(MeetRefundActivity.class, intent).setup().get();
        PersonalTests.waitFor(() -> activity.ruleView.getText().length() > 0);
        assertEquals("会议开始24小时前申请退款，退还全部预付款；24小时内申请不予退款", activity.ruleView.getText().toString());

        activity.reasonInput.setText("会议改期");
        activity.submitButton.performClick();
        PersonalTests.waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());

        // the result: asked now, for the advance paid, in words, with the reason given
        MeetRefundResultActivity result = Robolectric.buildActivity(MeetRefundResultActivity.class, intent).setup().get();
        PersonalTests.waitFor(() -> result.statusView.getText().length() > 0);
        assertEquals("退款中", result.statusView.getText().toString());
        assertEquals("¥100.0", result.amountView.getText().toString());
        assertEquals("会议改期", result.memoView.getText().toString());
        assertTrue(result.timeView.getText().toString().startsWith(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date())));
        assertEquals(activity.ruleView.getText().toString(), result.ruleView.getText().toString());
        // the booking now waits for its refund
        assertTrue(com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport.shows(Robolectric.setupActivity(MeetingApplyListActivity.class), "退款中"));
    }
}
