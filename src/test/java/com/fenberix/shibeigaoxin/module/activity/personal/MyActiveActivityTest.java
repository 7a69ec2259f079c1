package com.fenberix.shibeigaoxin.module.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport;

import app.net.ApiClient;
import app.res.ResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My activities: a new sign-up reads 报名成功; cancelling it, once confirmed, drops its row and the server forgets it. */
@RunWith(RobolectricTestRunner.class)
public class MyActiveActivityTest {

    @Test
    public void cancelSignUp_removesIt() throws Exception {
        PersonalTests.logInNewUser("123456");
        ApiClient.getApi(PersonalTests.data()).addActivityApply(PersonalTests.data("activity_id", "1", "apply_num", "1",
                "applyer_name", "李四", "applyer_phone", "13900000000")).toBlocking().first();
        MyActiveActivity activity = Robolectric.buildActivity(MyActiveActivity.class).setup().get();
        PersonalTests.waitFor(() -> activity.activeList.size() == 1);
        assertEquals("状态：报名成功", ((TextView) ServiceTestSupport.firstRow(activity.recyclerView).findViewById(ResourceIds.applyStatus)).getText().toString());

        ServiceTestSupport.firstRow(activity.recyclerView).findViewById(ResourceIds.cancelButton).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PersonalTests.waitFor(activity.activeList::isEmpty);

        assertEquals("取消成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(ApiClient.getApi(PersonalTests.data()).selectActivityApplyPage(PersonalTests.data()).toBlocking().first()
                .getData().getActivityApplyList().isEmpty());
    }
}
