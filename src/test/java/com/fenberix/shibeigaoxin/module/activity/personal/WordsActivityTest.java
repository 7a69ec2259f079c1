package com.fenberix.shibeigaoxin.module.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.fenberix.shibeigaoxin.bean.ParkAnnouncementFeedback;
import com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport;
import com.fenberix.shibeigaoxin.util.StringUtils;

import app.net.ApiClient;
import app.res.ResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A service request: a type must be picked; the request is sent and listed among the feedback. */
@RunWith(RobolectricTestRunner.class)
public class WordsActivityTest {

    @Test
    public void requestWithType_isListed() throws Exception {
        PersonalTests.logInSeedUser();
        WordsActivity activity = Robolectric.buildActivity(WordsActivity.class).setup().get();
        PersonalTests.waitFor(() -> !activity.typeNames.isEmpty());
        String title = "路灯不亮" + System.nanoTime();
        activity.titleInput.setText(title);
        activity.contentInput.setText("东门路灯坏了三天");
        activity.findViewById(ResourceIds.bt_submit).performClick();
        assertEquals("请选择留言类型!", ShadowToast.getTextOfLatestToast());

        PersonalTests.button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        activity.findViewById(ResourceIds.bt_submit).performClick();
        PersonalTests.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(ResourceIds.txtTip) != null);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("反馈成功", ((TextView) done.findViewById(ResourceIds.txtTip)).getText().toString());

        boolean listed = false;
        for (ParkAnnouncementFeedback.MessageListBean m : ApiClient.getApi(PersonalTests.data("pageSize", "100"))
                .getParkAnnouncementFeedbackList(PersonalTests.data("pageSize", "100")).toBlocking().first().getData().getMessageList()) {
            if (title.equals(m.getMessagetitle())) {
                listed = true;
                assertTrue("no reply yet, so no reply time", StringUtils.isEmpty(m.getReplytime()));
            }
        }
        assertTrue(listed);
        MyAppealActivity appeals = Robolectric.setupActivity(MyAppealActivity.class);
        assertTrue(ServiceTestSupport.shows(appeals, title));
    }
}
