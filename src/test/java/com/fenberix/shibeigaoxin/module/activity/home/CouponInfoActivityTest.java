package com.fenberix.shibeigaoxin.module.activity.home;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fenberix.shibeigaoxin.R;
import com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CouponInfoActivityTest {

    /** An unused e-card coupon shows the server's order, and redeeming it marks it used. */
    @Test
    public void redeemUnusedCoupon() throws Exception {
        ServiceTestSupport.login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CouponInfoActivity.class)
                .putExtra("id", "1").putExtra("type", "0");
        CouponInfoActivity activity = Robolectric.buildActivity(CouponInfoActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.name_text);
        ServiceTestSupport.waitFor(() -> name.getText().length() > 0);
        assertEquals("停车券1", name.getText().toString());
        assertEquals(View.VISIBLE, activity.verifyButton.getVisibility());

        activity.verifyButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ServiceTestSupport.waitFor(() -> activity.verifyButton.getVisibility() == View.GONE);
        assertEquals(View.GONE, activity.verifyButton.getVisibility());
        Dialog success = ShadowDialog.getLatestDialog();
        assertEquals("核销成功", ((TextView) success.findViewById(R.id.success_message)).getText().toString());
    }
}
