/*
 * Exercises editing a supply/demand record that has already been published. A helper logs in a new
 * user, creates a demand through the API client, reads its id back from the user's list, and opens
 * the editor with that id as the "id" extra. The tests then wait for the editor to fill its fields
 * from the server and submit. Finally they read the stored record again through the same API to
 * confirm what was saved. Dialogs are found through ShadowDialog.getLatestDialog, so the dialog
 * asserted on is whichever one the activity showed last.
 */
package com.fenberix.shibeigaoxin.module.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.SpUtils;

import app.net.ApiClient;
import app.res.ResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Editing a published supply/demand: the record is shown, a type is picked, the new title is sent and kept. */
@RunWith(RobolectricTestRunner.class)
public class AddCompanyNeedServiceActivityTest {

    @Test
    public void editDemand_keepsTheNewTitle() throws Exception {
        AddCompanyNeedServiceActivity activity = openStoredDemand();
        // Both the title and the type list must be loaded before the type picker is opened,
        // otherwise the picker has nothing to confirm.
        PersonalTests.waitFor(() -> "找场地".contentEquals(activity.serviceTitleEdit.getText()) && !activity.typeBeans.isEmpty());

        activity.findViewById(ResourceIds.type_text).performClick();
        // Confirming the picker without moving it accepts whatever it selects by default.
        PersonalTests.button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        activity.serviceTitleEdit.setText("找办公场地");
        activity.findViewById(ResourceIds.submit_button).performClick();
        // Waiting until the latest dialog has a dialog_title view tells the result dialog apart
        // from the type picker shown just before it.
        PersonalTests.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(ResourceIds.dialog_title) != null);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("修改成功", ((android.widget.TextView) done.findViewById(ResourceIds.dialog_title)).getText().toString());
        // Cancelling the result dialog and then idling the main looper lets the activity's dismiss
        // handling run before the result code is read.
        done.cancel();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The record is read back from the server rather than from the screen, so this checks what
        // was actually saved.
        assertEquals("找办公场地", ApiClient.getApi(PersonalTests.data()).getMyApplyedServiceDemandList(PersonalTests.data())
                .toBlocking().first().getData().getData_list().get(0).getService_title());
    }

    /** Saving an edit without reopening the type picker keeps the demand's type. */
    @Test
    public void editDemandWithoutPickingAType_savesAndKeepsTheType() throws Exception {
        AddCompanyNeedServiceActivity activity = openStoredDemand();
        PersonalTests.waitFor(() -> "找场地".contentEquals(activity.serviceTitleEdit.getText()));
        activity.findViewById(ResourceIds.submit_button).performClick();
        PersonalTests.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // The latest toast text is the failure message, so if no dialog appeared the report shows
        // what the activity toasted instead.
        assertNotNull(ShadowToast.getTextOfLatestToast(), ShadowDialog.getLatestDialog());
        assertEquals("修改成功", ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(ResourceIds.dialog_title)).getText().toString());
        // The type stays the one the demand was created with, although the picker was never
        // opened.
        assertEquals("场地", ApiClient.getApi(PersonalTests.data()).getMyApplyedServiceDemandList(PersonalTests.data())
                .toBlocking().first().getData().getData_list().get(0).getType());
    }

    /** A new user's stored demand (找场地, type 场地) opened in the editor. */
    private static AddCompanyNeedServiceActivity openStoredDemand() throws Exception {
        // get(0) below is taken as the demand just added, which relies on the list of a newly
        // created user holding only that demand.
        PersonalTests.logInNewUser("123456");
        SpUtils.put(AppConstants.KEY_COMPANY_NAME, "石碑科技有限公司");
        ApiClient.getApi(PersonalTests.data()).addServiceDemand(PersonalTests.data("service_title", "找场地", "content", "两百平",
                "contact_name", "李四", "contact_phone", "13900000000", "type", "场地", "type_id", "1")).toBlocking().first();
        String id = ApiClient.getApi(PersonalTests.data()).getMyApplyedServiceDemandList(PersonalTests.data()).toBlocking().first()
                .getData().getData_list().get(0).getId();
        // The editor is opened in edit mode by passing the server id as the "id" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddCompanyNeedServiceActivity.class).putExtra("id", id);
        return Robolectric.buildActivity(AddCompanyNeedServiceActivity.class, intent).setup().get();
    }
}
