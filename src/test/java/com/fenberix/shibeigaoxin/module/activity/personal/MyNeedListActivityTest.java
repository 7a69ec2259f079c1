package com.fenberix.shibeigaoxin.module.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.fenberix.shibeigaoxin.bean.ApplyedServiceDemand;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.res.ResourceIds;

/** Publishing a supply/demand entry: my list -> the add form -> the success dialog -> back to the list, which shows it. */
@RunWith(RobolectricTestRunner.class)
public class MyNeedListActivityTest {

    @Test
    public void addNeed_showsInMyList() throws Exception {
        PersonalTests.logInSeedUser();
        MyNeedListActivity list = Robolectric.buildActivity(MyNeedListActivity.class).setup().get();
        list.findViewById(ResourceIds.addTextId).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        AddCompanyNeedServiceActivity form = Robolectric.buildActivity(AddCompanyNeedServiceActivity.class, next).setup().get();
        PersonalTests.waitFor(() -> !form.typeBeans.isEmpty());
        ((EditText) form.findViewById(ResourceIds.company_edit)).setText("石碑科技有限公司");
        ((EditText) form.findViewById(ResourceIds.contact_name_edit)).setText("李四");
        ((EditText) form.findViewById(ResourceIds.contact_phone_edit)).setText("13800000002");
        ((EditText) form.findViewById(ResourceIds.service_title_edit)).setText("寻找展会搭建");
        form.findViewById(ResourceIds.type_text).performClick();
        PickerSteps.confirmFirstChoice();
        form.findViewById(ResourceIds.submit_button).performClick();
        assertEquals(((EditText) form.findViewById(ResourceIds.content_edit)).getHint().toString(), ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(ResourceIds.content_edit)).setText("十月的展会需要搭建团队");
        form.findViewById(ResourceIds.submit_button).performClick();
        PersonalTests.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(ResourceIds.dialog_title) != null);
        Dialog published = ShadowDialog.getLatestDialog();
        assertEquals("发布成功", ((TextView) published.findViewById(ResourceIds.dialog_title)).getText().toString());
        published.cancel();
        PersonalTests.waitFor(form::isFinishing);
        assertTrue(form.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

        shadowOf(list).receiveResult(next, Activity.RESULT_OK, null);
        PersonalTests.waitFor(() -> titles(list).contains("寻找展会搭建"));
        assertTrue(titles(list), titles(list).contains("寻找展会搭建"));
    }

    private static String titles(MyNeedListActivity list) {
        StringBuilder all = new StringBuilder();
        for (Object row : list.dataList) {
            all.append(((ApplyedServiceDemand.DataListBean) row).getService_title()).append('\n');
        }
        return all.toString();
    }
}
