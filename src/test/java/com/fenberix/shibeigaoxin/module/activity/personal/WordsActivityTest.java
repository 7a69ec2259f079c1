/*
 * Submits a service request as a new user and follows it into the lists. The first submit, with a
 * title and content but no type, is refused with a toast. The test then presses 确定 on the latest
 * dialog, and the second submit ends in a success dialog. Last, the feedback list and the appeals
 * screen must both show the request under its unique title.
 */
package com.fenberix.shibeigaoxin.module.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.fenberix.shibeigaoxin.bean.ParkAnnouncementFeedback;
import com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport;
import com.fenberix.shibeigaoxin.util.StringUtils;

import app.res.ResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A service request: a type must be picked; the request is sent and listed among the user's own feedback. */
@RunWith(RobolectricTestRunner.class)
public class WordsActivityTest {

    @Test
    public void requestWithType_isListed() throws Exception {
        PersonalTests.logInNewUser("123456");
        WordsActivity activity = Robolectric.buildActivity(WordsActivity.class).setup().get();
        // The type names load from the server, and the form is filled only after they have
        // arrived.
        PersonalTests.waitFor(() -> !activity.typeNames.isEmpty());
        // The nanosecond suffix keeps titles unique across runs on the shared server, so the later
        // lookups find this very request.
        String title = "路灯不亮" + System.nanoTime();
        activity.titleInput.setText(title);
        activity.contentInput.setText("东门路灯坏了三天");
        activity.findViewById(ResourceIds.bt_submit).performClick();
        assertEquals("请选择留言类型!", ShadowToast.getTextOfLatestToast());

        PersonalTests.button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        activity.findViewById(ResourceIds.bt_submit).performClick();
        // The success dialog is the one holding a tip text, and waiting for it covers the server
        // round trip.
        PersonalTests.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(ResourceIds.txtTip) != null);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("反馈成功", ((TextView) done.findViewById(ResourceIds.txtTip)).getText().toString());

        ParkAnnouncementFeedbackActivity feedback = Robolectric.setupActivity(ParkAnnouncementFeedbackActivity.class);
        PersonalTests.waitFor(() -> !feedback.messageList.isEmpty());
        assertEquals(1, feedback.messageList.size()); // the user's own: not the seed user's, with its reply
        ParkAnnouncementFeedback.MessageListBean m = (ParkAnnouncementFeedback.MessageListBean) feedback.messageList.get(0);
        assertEquals(title, m.getMessagetitle());
        assertTrue("no reply yet, so no reply time", StringUtils.isEmpty(m.getReplytime()));
        MyAppealActivity appeals = Robolectric.setupActivity(MyAppealActivity.class);
        assertTrue(ServiceTestSupport.shows(appeals, title));
    }
}
