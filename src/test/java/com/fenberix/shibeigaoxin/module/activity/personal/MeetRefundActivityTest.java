package com.fenberix.shibeigaoxin.module.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.util.LinkedHashMap;

import app.net.ApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A meeting-room booking's refund: the rule is shown, the reason is sent and kept on the booking, which then waits for its refund. */
@RunWith(RobolectricTestRunner.class)
public class MeetRefundActivityTest {

    @Test
    public void refundWithReason_marksTheBooking() throws Exception {
        PersonalTests.logInSeedUser();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeetRefundActivity.class)
                .putExtra("id", "1").putExtra("price", "100");
        MeetRefundActivity activity = Robolectric.buildActivity(MeetRefundActivity.class, intent).setup().get();
        PersonalTests.waitFor(() -> activity.ruleView.getText().length() > 0);
        assertEquals("说明1", activity.ruleView.getText().toString());

        activity.reasonInput.setText("会议改期");
        activity.submitButton.performClick();
        PersonalTests.waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());

        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("applylogid", "1");
        assertEquals("会议改期", ApiClient.getApi(map).meetapplyForDrawbackInfo(map).toBlocking().first().getData().getApplyrefundmemo());
        // the booking now waits for its refund
        assertTrue(com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport.shows(Robolectric.setupActivity(MeetingApplyListActivity.class), "退款中"));
    }
}
