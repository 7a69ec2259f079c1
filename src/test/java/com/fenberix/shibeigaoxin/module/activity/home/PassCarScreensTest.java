/*
 * Covers the car release screens. The newer screen picks a car park from a dialog and has the
 * server issue a release code, shown with a countdown. The list screen shows the server's release
 * records, and the older screen registers a visitor's plate in a chosen park. Dialog buttons are
 * found by walking the dialog's view tree with the shared collect helper, and a choice is made by
 * clicking index 1, so each picker must hold at least two buttons.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

import static com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport.collect;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenberix.shibeigaoxin.R;
import com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport;
import com.fenberix.shibeigaoxin.view.LoadMoreRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PassCarScreensTest {

    /** Free-car release: pick the car park, confirm, and the server's release code is shown with its countdown. */
    @Test
    public void pickParkThenGenerateReleaseCode() throws Exception {
        ServiceTestSupport.login();
        PassCarActivityNew activity = Robolectric.setupActivity(PassCarActivityNew.class);
        TextView parkName = activity.findViewById(R.id.tv_park_name);
        SwipeRefreshLayout refresh = activity.findViewById(R.id.swipe_refresh);
        // The park picker is opened only after the screen's first load has stopped refreshing.
        ServiceTestSupport.waitFor(() -> !refresh.isRefreshing());
        activity.findViewById(R.id.tv_select_park).performClick();
        // Index 1 is the park asserted on the next line; buttons has already checked that more
        // than one button exists.
        buttons(ShadowDialog.getLatestDialog()).get(1).performClick();
        assertEquals("石碑高新园区停车场", parkName.getText().toString());

        Button generate = activity.findViewById(R.id.btn_generate);
        // Generating asks for confirmation first, and only the positive button of that AlertDialog
        // sends the request.
        generate.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The button's label turns to "刷新" once a code is shown, and the wait keys on that change.
        ServiceTestSupport.waitFor(() -> "刷新".equals(generate.getText().toString()));
        assertEquals("刷新", generate.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_countdown).getVisibility());
        // The countdown text is read as colon-separated with the hours first; for example
        // "05:12:30" splits to "05", which parses to 5.
        String left = ((TextView) activity.findViewById(R.id.tv_countdown)).getText().toString();
        assertTrue(left, Integer.parseInt(left.split(":")[0]) < 24);   // valid for the day it is made

        activity.findViewById(R.id.btn_pass_list).performClick();
        assertEquals(PassCarListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** The released cars list shows the server's free-pass records. */
    @Test
    public void releasedCarsFromServer() throws Exception {
        ServiceTestSupport.login();
        PassCarListActivity activity = Robolectric.setupActivity(PassCarListActivity.class);
        LoadMoreRecyclerView list = activity.findViewById(R.id.recyclerview);
        ServiceTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        View row = ServiceTestSupport.firstRow(list);
        assertEquals("浙A66666", ((TextView) row.findViewById(R.id.tv_plateid)).getText().toString());
        // Once rows exist, the empty placeholder must be hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_empty).getVisibility());
    }

    /** The older free-car screen registers a visitor's car in the park chosen; the released cars list shows it. */
    @Test
    public void releaseAVisitorsCarByPlate() throws Exception {
        ServiceTestSupport.login();
        PassCarActivity activity = Robolectric.setupActivity(PassCarActivity.class);
        // parkingNames is filled from the server, and the park picker would have nothing to offer
        // before that.
        ServiceTestSupport.waitFor(() -> !activity.parkingNames.isEmpty());
        // Appends System.nanoTime() % 10 so that runs vary the plate; a time of 1234567 gives
        // 浙C77887.
        activity.plateInput.setText("浙C7788" + (System.nanoTime() % 10));
        activity.parkingLotView.performClick();
        buttons(ShadowDialog.getLatestDialog()).get(1).performClick();
        // The picker dialog is remembered so the wait below can tell when the result dialog
        // replaces it.
        Dialog picker = ShadowDialog.getLatestDialog();
        String plate = activity.plateInput.getText().toString();
        activity.submitButton.performClick();
        ServiceTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != picker);
        assertEquals("放行成功", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        // A freshly set-up list screen is searched for the submitted plate, which shows the
        // release reached the server.
        assertTrue(ServiceTestSupport.shows(Robolectric.setupActivity(PassCarListActivity.class), plate));
    }

    /**
     * Gathers every button under the dialog's decor view and fails the test early when there are
     * fewer than two, so callers can index 1.
     */
    private static List<Button> buttons(Dialog dialog) {
        List<Button> out = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), out);
        assertTrue(out.size() > 1);
        return out;
    }

}
