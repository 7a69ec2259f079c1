/*
 * Checks the parking QR code form and the code it produces. Creating is refused first for missing
 * hours and then for missing coupons. The first coupon row must start at zero with minus disabled
 * and show the stock given by usernum; two coupons are then added and the code screen is opened.
 * The test reads QRCodeInfoActivity's private imageUrls by reflection and waits for the server to
 * fill it. It then checks that the stock fell by two, that a new form shows the lower stock, and
 * that the code image reached the image cache.
 */
package com.fenberix.shibeigaoxin.module.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.lang.reflect.Field;
import java.util.List;

import app.res.ResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Create a parking QR code: hours and coupons are required (none chosen at first, each up to its stock), then the code screen loads the code the server made of them. */
@RunWith(RobolectricTestRunner.class)
public class CreateQRCodeActivityTest {

    @Test
    public void createCode_fromChosenCoupons() throws Exception {
        PersonalTests.logInSeedUser();
        int stock = ChooseWaitCouponListActivityTest.usernum();
        CreateQRCodeActivity activity = Robolectric.setupActivity(CreateQRCodeActivity.class);
        RecyclerView coupons = activity.couponRecyclerView;
        // Rows appear only after the coupons load, and the row checks below need them.
        PersonalTests.waitFor(() -> coupons.getChildCount() > 0);

        activity.findViewById(ResourceIds.btn_create).performClick();
        // Hours are validated before coupons, so with both empty only the hours toast appears.
        assertEquals("请输入时长", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(ResourceIds.et_hours)).setText("2");
        activity.findViewById(ResourceIds.btn_create).performClick();
        assertEquals("请选择停车券", ShadowToast.getTextOfLatestToast());

        // nothing is chosen at first, and the stock is what the coupons' order has left
        View row = coupons.getChildAt(0);
        assertEquals("剩余" + stock + "张", ((TextView) row.findViewById(ResourceIds.tv_remaining)).getText().toString());
        assertEquals("0", ((TextView) row.findViewById(ResourceIds.tv_count)).getText().toString());
        // Minus starts disabled because the count is already 0 and cannot go lower.
        assertFalse(row.findViewById(ResourceIds.iv_minus).isEnabled());
        row.findViewById(ResourceIds.iv_add).performClick();
        row.findViewById(ResourceIds.iv_add).performClick();
        // totalHours is expected to be positive once two coupons have been added.
        assertTrue(activity.totalHours > 0);
        activity.findViewById(ResourceIds.btn_create).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(QRCodeInfoActivity.class.getName(), next.getComponent().getClassName());
        // The "hours" extra carries the 2 typed into et_hours.
        assertEquals(2, next.getIntExtra("hours", 0));

        QRCodeInfoActivity info = Robolectric.buildActivity(QRCodeInfoActivity.class, next).setup().get();
        // imageUrls is private, so reflection fetches the list object the activity fills, and
        // waitFor then watches that same object grow.
        Field urls = QRCodeInfoActivity.class.getDeclaredField("imageUrls");
        urls.setAccessible(true);
        List<?> codes = (List<?>) urls.get(info);
        PersonalTests.waitFor(() -> !codes.isEmpty());
        // the coupons chosen are taken from the stock, and the code's picture is made and served
        assertEquals(2, JSON.parseArray(next.getStringExtra("orderInfo")).getJSONObject(0).getIntValue("num"));
        // For example, a stock of 10 before creating must read 8 afterwards, so the stock is spent
        // when the code is created.
        assertEquals(stock - 2, ChooseWaitCouponListActivityTest.usernum());
        // A new form reloads the stock, so the lower count must also show on screen.
        CreateQRCodeActivity again = Robolectric.setupActivity(CreateQRCodeActivity.class);
        PersonalTests.waitFor(() -> again.couponRecyclerView.getChildCount() > 0);
        assertEquals("剩余" + (stock - 2) + "张", ((TextView) again.couponRecyclerView.getChildAt(0).findViewById(ResourceIds.tv_remaining)).getText().toString());
        PersonalTests.waitFor(() -> !MemoryCacheUtils.findCachedBitmapsForImageUri((String) codes.get(0), ImageLoader.getInstance().getMemoryCache()).isEmpty());
        assertTrue(((String) codes.get(0)).startsWith(AppConstants.BASE_URL + "upload/"));
        assertEquals(1, MemoryCacheUtils.findCachedBitmapsForImageUri((String) codes.get(0), ImageLoader.getInstance().getMemoryCache()).size());
    }
}
