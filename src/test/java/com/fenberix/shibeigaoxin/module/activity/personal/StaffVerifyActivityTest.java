/*
 * Drives the staff verification screen as the seed user: it builds up a choice with the check-all
 * box and row taps, rejects one application, checks that the rejection shows in the verification
 * record screen, then passes the rest until the empty view appears. Every step waits on the list's
 * server-backed state rather than on a fixed delay.
 */
package com.fenberix.shibeigaoxin.module.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport;

import app.res.ResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Verifying the company's staff: the chosen applications are passed or rejected by their phones, and leave the list. */
@RunWith(RobolectricTestRunner.class)
public class StaffVerifyActivityTest {

    @Test
    public void checkedApplications_leaveTheList() throws Exception {
        PersonalTests.logInSeedUser();
        StaffVerifyActivity verify = Robolectric.buildActivity(StaffVerifyActivity.class).setup().get();
        PersonalTests.waitFor(() -> verify.recyclerView.getChildCount() > 0);
        int waiting = verify.recyclerView.getAdapter().getItemCount();
        verify.checkAll.setChecked(true); // all chosen, then one tapped off: only that one leaves the choice
        verify.recyclerView.getChildAt(0).findViewById(ResourceIds.ll_item).performClick();
        assertEquals(waiting - 1, verify.selectedList.size());
        // Checking and then unchecking the box resets the choice, so the single tap that follows
        // picks just the first row for rejection.
        verify.checkAll.setChecked(true);
        verify.checkAll.setChecked(false);

        verify.recyclerView.getChildAt(0).findViewById(ResourceIds.ll_item).performClick();
        verify.rejectButton.performClick();
        // The list shrinks only when the server answers; with waiting at 5, the wait ends once the
        // adapter holds 4 items.
        PersonalTests.waitFor(() -> verify.recyclerView.getAdapter().getItemCount() == waiting - 1);
        assertEquals(waiting - 1, verify.recyclerView.getAdapter().getItemCount());
        // the check goes into the checker's history
        assertTrue(ServiceTestSupport.shows(Robolectric.setupActivity(StaffVerifyRecordActivity.class), "拒绝"));

        // Whatever remains is chosen and passed, and once nothing is left the empty view is shown.
        verify.checkAll.setChecked(true);
        verify.passButton.performClick();
        PersonalTests.waitFor(() -> verify.emptyView.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, verify.emptyView.getVisibility());
    }
}
