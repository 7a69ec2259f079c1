/*
 * Tests the personal check-up appointment form, opened with the package name and phone extras. The
 * first test fills the date, the name and the age "030" and expects the age toast. It then
 * corrects the age and adds a phone, and expects a dialog whose text contains the chosen day, and
 * one more application on the server. The second test submits with no date and expects the date
 * picker dialog to open and no day to be set.
 */
package com.fenberix.shibeigaoxin.module.activity.service;

import static com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport.login;
import static com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import app.net.ApiClient;

import com.fenberix.shibeigaoxin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;

@RunWith(RobolectricTestRunner.class)
public class PersonalAppointmentActivityTest {

    private static int myApplications() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // The blocking call with an empty map counts all of the user's applications.
        return ApiClient.getApi(map).getMedicaPlanApply(map).toBlocking().first().getData().getMedicaPlanList().size();
    }

    @Test
    public void physicalPlan_personalAppointment_checksThenSubmits() throws Exception {
        login();
        int before = myApplications();
        // the extras PhysicalInfoActivity puts when "个人预约" is chosen
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalAppointmentActivity.class)
                .putExtra("name", "入职体检套餐").putExtra("tel", "0571-88880000");
        PersonalAppointmentActivity form = Robolectric.buildActivity(PersonalAppointmentActivity.class, intent).setup().get();

        ((TextView) form.findViewById(R.id.date)).setText(ServiceTestSupport.comingDay(11));
        ((EditText) form.findViewById(R.id.applicant_name)).setText("赵六");
        ((EditText) form.findViewById(R.id.age_input)).setText("030");
        form.findViewById(R.id.submit_button).performClick();
        // The age toast shows even though the phone is still empty.
        assertEquals("请输入正确的年龄", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.age_input)).setText("30");
        ((EditText) form.findViewById(R.id.phone_input)).setText("13800000001");
        form.findViewById(R.id.submit_button).performClick();
        // The dialog opens only once the server has answered, so it is waited for.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog expiry = ShadowDialog.getLatestDialog();
        // The dialog's text has to carry the chosen day.
        assertTrue(((TextView) expiry.findViewById(R.id.change_text_view)).getText().toString().contains(ServiceTestSupport.comingDay(11)));
        assertEquals(before + 1, myApplications());
    }

    @Test
    public void personalAppointment_withNoDate_opensThePicker() {
        login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalAppointmentActivity.class).putExtra("name", "入职体检套餐");
        PersonalAppointmentActivity form = Robolectric.buildActivity(PersonalAppointmentActivity.class, intent).setup().get();
        ((EditText) form.findViewById(R.id.age_input)).setText("30");
        form.findViewById(R.id.submit_button).performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.calendar_view));   // asked for a date, not booked
        // The date field stays empty, because no day was picked in the dialog.
        assertEquals("", form.dateView.getText().toString());
    }
}
