/*
 * Drives the parking management screen after a login and waits for its parking-lot list to receive
 * rows from the server. It then taps the car management link. The test checks only that the list
 * has rows and that the tap starts the car management screen, not what the rows contain.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.fenberix.shibeigaoxin.R;
import com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport;
import com.fenberix.shibeigaoxin.view.LoadMoreRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParkingManageActivityTest {

    @Test
    public void parkingLotsFromServerThenCarManage() throws Exception {
        ServiceTestSupport.login();
        ParkingManageActivity activity = Robolectric.setupActivity(ParkingManageActivity.class);
        LoadMoreRecyclerView list = activity.findViewById(R.id.parking_manage_item_recycler);
        ServiceTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertTrue(list.getAdapter().getItemCount() > 0);

        // Robolectric does not launch the next activity; the shadow records the started intent,
        // and its component class name is compared.
        activity.findViewById(R.id.tv_car_manage).performClick();
        assertEquals(ParkingCarManageActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
