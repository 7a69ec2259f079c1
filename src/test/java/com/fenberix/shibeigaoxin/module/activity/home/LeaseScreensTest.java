/*
 * Walks the building lease flow against the server: the building list, its detail, sharing, and
 * the viewing-appointment form. It ends in the user's appointments list, where the new appointment
 * must appear. A second test checks that the car lease screen shows the company from a bean passed
 * in the intent, with no login and no wait. Each next screen is built from the intent its caller
 * started.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

import static com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport.lastButton;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.ResourceIds;

import com.fenberix.shibeigaoxin.bean.CarRental;
import com.fenberix.shibeigaoxin.module.activity.personal.MyAppointmentActivity;
import com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LeaseScreensTest {

    @Test
    public void buildingListToDetailShareAndViewingAppointment() throws Exception {
        ServiceTestSupport.login();
        HouseLeaseListActivity list = Robolectric.setupActivity(HouseLeaseListActivity.class);
        RecyclerView rows = list.findViewById(ResourceIds.RECYCLER_VIEW);
        ServiceTestSupport.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        // The first building must be listed as open for lease before it is tapped.
        assertEquals("招租中", ((TextView) ServiceTestSupport.firstRow(rows).findViewById(ResourceIds.BUILD_STATE_TEXT)).getText().toString());
        ServiceTestSupport.firstRow(rows).findViewById(ResourceIds.ITEM_LAYOUT).performClick();

        HouseLeaseInfoActivity info = Robolectric.buildActivity(HouseLeaseInfoActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        TextView name = info.findViewById(ResourceIds.tv_name);
        ServiceTestSupport.waitFor(() -> name.getText().length() > 0);
        assertEquals("科创大楼1", name.getText().toString());
        info.findViewById(ResourceIds.iv_share).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        // Tapping the WeChat choice must dismiss the share dialog; nothing else about sharing is
        // checked.
        share.findViewById(ResourceIds.wechatButton).performClick();
        assertFalse(share.isShowing());

        info.findViewById(ResourceIds.btn_apply).performClick();
        HouseLeaseAppActivity apply = Robolectric.buildActivity(HouseLeaseAppActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        // The form arrives with the building name filled in from the detail screen.
        assertEquals("科创大楼1", ((EditText) apply.findViewById(ResourceIds.BUILD_NAME_EDIT)).getText().toString());
        // Submitting with no name entered must stop at the name toast.
        apply.findViewById(ResourceIds.CONFIRM_BUTTON).performClick();
        assertEquals("请输入您的姓名", ShadowToast.getTextOfLatestToast());

        ((EditText) apply.findViewById(ResourceIds.BUILD_NAME_EDIT)).setText("科创大楼1北楼");
        ((EditText) apply.findViewById(ResourceIds.APPLY_NAME_EDIT)).setText("张三");
        ((EditText) apply.findViewById(ResourceIds.AREA_EDIT)).setText("200");
        // Date and time are picked through their dialogs. The date dialog is confirmed as it
        // opens. The time dialog is closed through what lastButton finds in its view tree, after
        // which the time text must no longer be empty.
        apply.findViewById(ResourceIds.DATE_TEXT).performClick();
        ShadowDialog.getLatestDialog().findViewById(ResourceIds.CONFIRM_BUTTON).performClick();
        apply.findViewById(ResourceIds.TIME_TEXT).performClick();
        lastButton(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performClick();
        assertFalse(((TextView) apply.findViewById(ResourceIds.TIME_TEXT)).getText().toString().isEmpty());

        apply.findViewById(ResourceIds.CONFIRM_BUTTON).performClick();
        // The notice dialog can appear after the click returns, so the wait is on its title view
        // existing.
        ServiceTestSupport.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(ResourceIds.NOTICE_TITLE) != null);
        assertEquals("预约成功", ((TextView) ShadowDialog.getLatestDialog().findViewById(ResourceIds.NOTICE_TITLE)).getText().toString());

        // my appointments: the new one waits for a salesperson, under an order number of its own
        RecyclerView mine = ServiceTestSupport.filled(Robolectric.setupActivity(MyAppointmentActivity.class).findViewById(ResourceIds.recycler_view));
        ServiceTestSupport.firstRow(mine);
        // The last laid-out row is read as the new appointment, which relies on new appointments
        // sorting to the end of the list.
        View row = mine.getChildAt(mine.getChildCount() - 1);
        assertEquals("待接单", ((TextView) row.findViewById(ResourceIds.tv_status)).getText().toString());
        // The edited name "科创大楼1北楼" must be the title, which shows the form sent the edited value
        // and not the prefilled one.
        assertEquals("科创大楼1北楼", ((TextView) row.findViewById(ResourceIds.tv_title)).getText().toString());
        assertEquals("请稍等", ((TextView) row.findViewById(ResourceIds.tv_nickname)).getText().toString());
        // The order number text must be more than the bare label, so a number was assigned.
        assertNotEquals("订单号：", ((TextView) row.findViewById(ResourceIds.tv_order_number)).getText().toString());
    }

    @Test
    public void carLeaseShowsTheCompanyItWasHanded() {
        // The bean is built here and passed as a Serializable under "intentdata", so the screen is
        // filled without any server call.
        CarRental.TModuleTableBean rental = new CarRental.TModuleTableBean();
        rental.setModule_name("园区租车");
        rental.setLocated("石碑高新园区A座");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarLeaseInfoActivity.class).putExtra("intentdata", rental);
        CarLeaseInfoActivity activity = Robolectric.buildActivity(CarLeaseInfoActivity.class, intent).setup().get();
        assertEquals("园区租车", ((TextView) activity.findViewById(ResourceIds.car_lease_company)).getText().toString());
        assertEquals("石碑高新园区A座", ((TextView) activity.findViewById(ResourceIds.car_lease_locate)).getText().toString());
    }
}
