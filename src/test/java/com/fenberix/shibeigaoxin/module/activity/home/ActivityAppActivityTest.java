/*
 * Tests signing up for an event. The detail screen's sign button opens the application form, and
 * submitting a name, phone and count adds one entry to the user's applications on the server.
 * myApplies counts those entries with a single request for page 1 with a page size of 100, so the
 * before-and-after check is exact only while the user has at most 100. The second test submits the
 * form with missing or zero fields and checks the toast for each case, in field order.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.fenberix.shibeigaoxin.R;
import com.fenberix.shibeigaoxin.bean.MyActive;
import com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.List;

import app.net.ApiClient;
import app.res.ResourceIds;

@RunWith(RobolectricTestRunner.class)
public class ActivityAppActivityTest {

    /**
     * A null list is counted as zero, so a user with no applications yet starts the compare at 0.
     */
    private static int myApplies() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("pageNum", "1");
        map.put("pageSize", "100");
        List<MyActive.ActivityApplyListBean> list = ApiClient.getApi(map).selectActivityApplyPage(map).toBlocking().first().getData().getActivityApplyList();
        return list == null ? 0 : list.size();
    }

    @Test
    public void signUpFromActivityDetail() throws Exception {
        // Login comes before myApplies so that the count is this user's.
        ServiceTestSupport.login();
        int before = myApplies();
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), ActiveInfoActivity.class).putExtra("id", "1");
        ActiveInfoActivity info = Robolectric.buildActivity(ActiveInfoActivity.class, detail).setup().get();
        TextView title = info.findViewById(R.id.step4_title);
        // The title fills only once the detail for id 1 has loaded, and the sign button's state is
        // checked after that.
        ServiceTestSupport.waitFor(() -> title.getText().length() > 0);
        assertTrue(info.findViewById(R.id.active_info_sign_btn).isEnabled());   // the open activity takes sign-ups
        info.findViewById(R.id.active_info_sign_btn).performClick();
        Intent apply = shadowOf(info).getNextStartedActivity();
        assertEquals(ActivityAppActivity.class.getName(), apply.getComponent().getClassName());

        ActivityAppActivity activity = Robolectric.buildActivity(ActivityAppActivity.class, apply).setup().get();
        ((EditText) activity.findViewById(ResourceIds.application_name)).setText("报名测试人");
        ((EditText) activity.findViewById(ResourceIds.application_phone)).setText("13800000001");
        ((EditText) activity.findViewById(ResourceIds.application_number)).setText("2");
        activity.findViewById(ResourceIds.application_submit).performClick();
        // The submission is judged on the server, not on screen: the count must grow by exactly
        // one.
        ServiceTestSupport.waitFor(() -> myApplies() > before);
        assertEquals(before + 1, myApplies());
    }

    @Test
    public void emptyFieldsShowTheirHintsAndZeroCountIsRefused() {
        ServiceTestSupport.login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityAppActivity.class).putExtra("id", "1");
        ActivityAppActivity activity = Robolectric.buildActivity(ActivityAppActivity.class, intent).setup().get();
        // With every field empty the name check fires first. Each later submit fills one more
        // field so that the next check's toast shows.
        activity.findViewById(ResourceIds.application_submit).performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(ResourceIds.application_name)).setText("报名测试人");
        ((EditText) activity.findViewById(ResourceIds.application_phone)).setText("");
        activity.findViewById(ResourceIds.application_submit).performClick();
        assertEquals("请输入联系电话", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(ResourceIds.application_phone)).setText("13800000001");
        ((EditText) activity.findViewById(ResourceIds.application_number)).setText("0");
        // A count of 0 is refused the same way as a missing field, and none of these submits
        // finishes the screen.
        activity.findViewById(ResourceIds.application_submit).performClick();
        assertEquals("请输入正确的报名人数", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
