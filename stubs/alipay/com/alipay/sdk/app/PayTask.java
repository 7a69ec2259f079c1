// Stand-in for the payment SDK's com.alipay.sdk.app.PayTask: a billing service, not rebuilt here.
// It answers unpaid ("4000", which the app reads as a failed payment); only a test's own call to
// setPaidForTest(true) makes it answer paid ("9000").
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile boolean paidForTest;

    public PayTask(Activity activity) {
    }

    /** For tests only: whether the next payments answer paid. */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    /** The result map of one payment: resultStatus, result and memo. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        if (paidForTest) {
            result.put("resultStatus", "9000");
            result.put("memo", "");
        } else {
            result.put("resultStatus", "4000");
            result.put("memo", "no payment service here: the order is not paid");
        }
        result.put("result", "");
        return result;
    }
}
