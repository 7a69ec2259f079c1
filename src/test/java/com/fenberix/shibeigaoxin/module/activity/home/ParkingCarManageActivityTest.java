/*
 * One Robolectric test of the car management screen after PersonalTests.logInNewUser. It counts
 * the rows, then opens the add-car dialog: an empty plate and the short "浙A12" are refused with
 * toasts, and "浙a12345" is accepted. The list must grow by one, with that plate in the first row.
 * Its toggle is then switched to default through a confirm dialog.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenberix.shibeigaoxin.module.activity.personal.PersonalTests;
import com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport;
import com.fenberix.shibeigaoxin.view.LoadMoreRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.res.ResourceIds;

@RunWith(RobolectricTestRunner.class)
public class ParkingCarManageActivityTest {

    @Test
    public void addCarShowsItsPlate_thenItBecomesTheDefault() throws Exception {
        PersonalTests.logInNewUser("123456");
        ParkingCarManageActivity activity = Robolectric.setupActivity(ParkingCarManageActivity.class);
        LoadMoreRecyclerView list = activity.findViewById(ResourceIds.carRecyclerView);
        // Waits for the adapter so the row count before the add is a loaded count.
        ServiceTestSupport.waitFor(() -> list.getAdapter() != null);
        int before = list.getAdapter().getItemCount();

        activity.findViewById(ResourceIds.addCarButton).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText plate = dialog.findViewById(ResourceIds.plateNumberEdit);
        plate.setText("");
        // An empty plate must give "请输入车牌号!".
        dialog.findViewById(ResourceIds.confirmButton).performClick();
        assertEquals("请输入车牌号!", ShadowToast.getTextOfLatestToast());
        plate.setText("浙A12");
        // "浙A12" has too few characters and must give "请输入正确的车牌号!".
        dialog.findViewById(ResourceIds.confirmButton).performClick();
        assertEquals("请输入正确的车牌号!", ShadowToast.getTextOfLatestToast());
        // A lower-case letter is accepted. The shown plate is upper-cased before the comparison,
        // so either case passes.
        plate.setText("浙a12345");
        dialog.findViewById(ResourceIds.confirmButton).performClick();

        ServiceTestSupport.waitFor(() -> list.getAdapter().getItemCount() > before);
        assertEquals(before + 1, list.getAdapter().getItemCount());
        // The new car is expected as the first row.
        View row = ServiceTestSupport.firstRow(list);
        assertEquals("浙A12345", ((TextView) row.findViewById(ResourceIds.plateNumberText)).getText().toString().toUpperCase());
        TextView toggle = row.findViewById(ResourceIds.defaultToggleText);
        assertEquals("设为默认", toggle.getText().toString());
        toggle.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The first row is looked up again on each poll, since the list may rebind its rows after
        // the change.
        ServiceTestSupport.waitFor(() -> "取消默认".contentEquals(((TextView) ServiceTestSupport.firstRow(list).findViewById(ResourceIds.defaultToggleText)).getText()));
        assertEquals("取消默认", ((TextView) ServiceTestSupport.firstRow(list).findViewById(ResourceIds.defaultToggleText)).getText().toString());
    }
}
