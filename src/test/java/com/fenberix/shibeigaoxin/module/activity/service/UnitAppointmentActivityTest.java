/*
 * Books a unit health checkup through the form and checks the result on the server. The form
 * receives the package name and phone number as intent extras. The first tap on submit raises a
 * calendar dialog whose own submit confirms a date. After that, a head count of 0 is rejected. A
 * valid count, female count and applicant then submit, and a result dialog appears. The user's
 * checkup applications grow by one.
 */
package com.fenberix.shibeigaoxin.module.activity.service;

import static com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport.login;
import static com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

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
public class UnitAppointmentActivityTest {

    /**
     * Counts the user's checkup applications from a page of size 100.
     */
    private static int myApplies() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("pageSize", "100");
        return ApiClient.getApi(map).getMedicaPlanApply(map).toBlocking().first().getData().getMedicaPlanList().size();
    }

    @Test
    public void unit_checkup_apply() throws Exception {
        login();
        int before = myApplies();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UnitAppointmentActivity.class)
                .putExtra("name", "体检套餐1").putExtra("tel", "0571-88880000");
        UnitAppointmentActivity form = Robolectric.buildActivity(UnitAppointmentActivity.class, intent).setup().get();
        // The name passed in the "name" extra is shown on the form.
        assertEquals("体检套餐1", ((TextView) form.findViewById(R.id.tv_medica_name)).getText().toString());

        // With no date chosen yet, submit opens the calendar dialog instead of sending anything.
        form.findViewById(R.id.btn_submit).performClick();
        Dialog calendar = ShadowDialog.getLatestDialog();
        assertNotNull(calendar.findViewById(R.id.calendar_view));
        // The dialog's own btn_submit confirms the date and closes the dialog back to the form.
        calendar.findViewById(R.id.btn_submit).performClick();
        ((EditText) form.findViewById(R.id.et_company_name)).setText("石碑名称1");
        ((EditText) form.findViewById(R.id.et_mannum)).setText("0");
        form.findViewById(R.id.btn_submit).performClick();
        // A head count of 0 fails validation with this toast.
        assertEquals("请输入正确的人数", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.et_mannum)).setText("3");
        ((EditText) form.findViewById(R.id.et_femalenum)).setText("2");
        ((EditText) form.findViewById(R.id.et_applyer)).setText("王五");
        form.findViewById(R.id.btn_submit).performClick();
        // The submit is asynchronous, so the test waits until the latest dialog is no longer the
        // calendar one. The new dialog must hold tv_tip.
        waitFor(() -> ShadowDialog.getLatestDialog() != calendar);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.tv_tip));
        assertEquals(before + 1, myApplies());
    }
}
