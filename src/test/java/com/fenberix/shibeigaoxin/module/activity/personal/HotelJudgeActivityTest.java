/*
 * Drives the hotel review screen under Robolectric from an empty submit to a stored review. Each
 * refused submit is checked against the latest toast. The three star ratings are set with
 * synthetic touches through the rate helper. Once the screen finishes, the saved comment is read
 * back from the server through the order detail call.
 */
package com.fenberix.shibeigaoxin.module.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.EditText;

import com.fenberix.shibeigaoxin.view.StarRatingView;

import java.util.LinkedHashMap;

import app.net.ApiClient;
import res.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Review a hotel stay: text and the three ratings are required, then the order shows the review. */
@RunWith(RobolectricTestRunner.class)
public class HotelJudgeActivityTest {

    private static void rate(HotelJudgeActivity a, int viewId) {
        // A single ACTION_DOWN at x 10000, y 5 is handed straight to the rating view. The test
        // only needs the touch to register some rating, so the star count it maps to is never
        // checked.
        MotionEvent event = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10_000, 5, 0);
        ((StarRatingView) a.findViewById(viewId)).onTouchEvent(event);
        // MotionEvent.obtain takes an event from a shared pool, so it is given back with recycle
        // once the view has handled it.
        event.recycle();
    }

    @Test
    public void reviewOrder_refusedUntilComplete_thenStoredOnTheOrder() throws Exception {
        PersonalTests.logInSeedUser();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotelJudgeActivity.class)
                .putExtra("id", "1").putExtra("hotelname", "园区酒店1").putExtra("url", "upload/a.png");
        HotelJudgeActivity activity = Robolectric.buildActivity(HotelJudgeActivity.class, intent).setup().get();

        // With nothing typed, the submit must stop at the content check.
        activity.findViewById(ViewIds.actsxbkdetail_footer_bt_submit).performClick();
        assertEquals("请输入内容!", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(ViewIds.et_content)).setText("干净安静");
        activity.findViewById(ViewIds.actsxbkdetail_footer_bt_submit).performClick();
        // With text present, the next refusal names the environment rating, which shows that the
        // text is checked before the ratings.
        assertEquals("请为酒店环境打分!", ShadowToast.getTextOfLatestToast());

        // All three rating views are touched before the last submit, which the test then expects
        // to go through.
        rate(activity, ViewIds.actpg_itemgg_rv_rate1);
        rate(activity, ViewIds.actpg_itemgg_rv_rate2);
        rate(activity, ViewIds.actpg_itemgg_rv_rate3);
        activity.findViewById(ViewIds.actsxbkdetail_footer_bt_submit).performClick();
        // The submit ends only after the server replies, so the test polls until the screen
        // finishes instead of asserting at once.
        PersonalTests.waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(activity).getResultCode());

        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("order_id", "1");
        // Order id 1 is the same as the "id" extra put into the intent, so this detail is the
        // order just reviewed.
        assertEquals("干净安静", ApiClient.getApi(map).getHotelOrderDetails(map).toBlocking().first().getData().getComment());
    }
}
