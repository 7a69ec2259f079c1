package com.fenberix.shibeigaoxin.module.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.fenberix.shibeigaoxin.bean.ParkAnnouncementFeedback;

import java.util.LinkedHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.net.ApiClient;
import app.res.ResourceIds;

/** A service request (feedback): the form sends it, thanks the user, and the park's feedback list holds it. */
@RunWith(RobolectricTestRunner.class)
public class WordsActivityTest {

    @Test
    public void submitFeedback_reachesTheFeedbackList() throws Exception {
        PersonalTests.logInSeedUser();
        WordsActivity activity = Robolectric.buildActivity(WordsActivity.class).setup().get();
        PersonalTests.waitFor(() -> !activity.typeNames.isEmpty());
        ((EditText) activity.findViewById(ResourceIds.et_title)).setText("路灯不亮");
        activity.findViewById(ResourceIds.type_selector).performClick();
        PickerSteps.confirmFirstChoice();
        ((EditText) activity.findViewById(ResourceIds.et_content)).setText("太短");
        activity.findViewById(ResourceIds.bt_submit).performClick();
        assertEquals("请留下您的宝贵意见或建议，我们将努力改进（不少于五个字）", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(ResourceIds.et_content)).setText("园区东门的路灯晚上不亮");
        activity.findViewById(ResourceIds.bt_submit).performClick();
        PersonalTests.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog thanks = ShadowDialog.getLatestDialog();
        assertEquals("反馈成功", ((TextView) thanks.findViewById(ResourceIds.txtTip)).getText().toString());

        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("pageNum", "1");
        map.put("pageSize", "100");
        boolean found = false;
        for (ParkAnnouncementFeedback.MessageListBean m : ApiClient.getApi(map).getParkAnnouncementFeedbackList(map)
                .toBlocking().first().getData().getMessageList()) {
            found |= "路灯不亮".equals(m.getMessagetitle());
        }
        assertTrue(found);
    }
}
