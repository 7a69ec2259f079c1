package com.fenberix.shibeigaoxin.module.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.fenberix.shibeigaoxin.util.AppConstants;

import java.lang.reflect.Field;
import java.util.List;

import app.res.ResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Create a parking QR code: hours and coupons are required, then the code screen gets the server's code. */
@RunWith(RobolectricTestRunner.class)
public class CreateQRCodeActivityTest {

    @Test
    public void createCode_fromChosenCoupons() throws Exception {
        PersonalTests.logInSeedUser();
        CreateQRCodeActivity activity = Robolectric.setupActivity(CreateQRCodeActivity.class);
        RecyclerView coupons = activity.couponRecyclerView;
        PersonalTests.waitFor(() -> coupons.getChildCount() > 0);

        activity.findViewById(ResourceIds.btn_create).performClick();
        assertEquals("请输入时长", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(ResourceIds.et_hours)).setText("2");
        activity.findViewById(ResourceIds.btn_create).performClick();
        assertEquals("请选择停车券", ShadowToast.getTextOfLatestToast());

        coupons.getChildAt(0).findViewById(ResourceIds.iv_minus).performClick();
        assertTrue(activity.totalHours > 0);
        activity.findViewById(ResourceIds.btn_create).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(QRCodeInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("hours", 0));

        QRCodeInfoActivity info = Robolectric.buildActivity(QRCodeInfoActivity.class, next).setup().get();
        Field urls = QRCodeInfoActivity.class.getDeclaredField("imageUrls");
        urls.setAccessible(true);
        List<?> codes = (List<?>) urls.get(info);
        PersonalTests.waitFor(() -> !codes.isEmpty());
        assertEquals(AppConstants.BASE_URL + "upload/a.png", codes.get(0));
    }
}
