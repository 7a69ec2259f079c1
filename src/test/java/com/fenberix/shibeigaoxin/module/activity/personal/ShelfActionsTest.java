package com.fenberix.shibeigaoxin.module.activity.personal;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenberix.shibeigaoxin.module.activity.service.EnterpriseTjActivity;
import com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.res.ResourceIds;

/** Releasing a need or company recommendation and taking it back off the shelf: each asks, and the server keeps the state. */
@RunWith(RobolectricTestRunner.class)
public class ShelfActionsTest {

    /** Screen, its list, the off-shelf and on-shelf buttons and the state label of a row. */
    private static final Object[][] SHELVES = {
            {MyNeedListActivity.class, ResourceIds.recyclerViewId, ResourceIds.offShelfButtonId, ResourceIds.releaseButtonId, ResourceIds.releaseStatusTextId},
            {MyTjListActivity.class, ResourceIds.recyclerView, ResourceIds.offShelf, ResourceIds.onShelf, ResourceIds.releaseStatus},
    };

    /** The company administrator's reviewed need and recommendation, not yet released: released (园区企业推介 lists it), then taken back. */
    @Test
    public void onShelfThenBack() throws Exception {
        PersonalTests.logIn("13800000004", "park0004");
        int listed = parkRecommendations();
        for (Object[] shelf : SHELVES) {
            press(shelf, (Integer) shelf[3], "已发布");
            if (shelf[0] == MyTjListActivity.class) assertEquals(listed + 1, parkRecommendations());
            press(shelf, (Integer) shelf[2], "已下架");
            if (shelf[0] == MyTjListActivity.class) assertEquals(listed, parkRecommendations());
        }
    }

    /** The rows of 园区企业推介, the park's released company recommendations. */
    private static int parkRecommendations() throws InterruptedException {
        RecyclerView park = Robolectric.setupActivity(EnterpriseTjActivity.class).findViewById(com.fenberix.shibeigaoxin.R.id.recycler_view_common);
        PersonalTests.waitFor(() -> park.getAdapter() != null);
        return park.getAdapter().getItemCount();
    }

    /** Opens the screen afresh (so the first row's state is the server's), presses the row's button and confirms. */
    @SuppressWarnings("unchecked")
    private static void press(Object[] shelf, int button, String after) throws InterruptedException {
        Activity activity = Robolectric.buildActivity((Class<Activity>) shelf[0]).setup().get();
        RecyclerView list = activity.findViewById((Integer) shelf[1]);
        PersonalTests.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        ServiceTestSupport.firstRow(list).findViewById(button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PersonalTests.waitFor(() -> after.contentEquals(label(shelf, list)));
        assertEquals(activity.getClass().getSimpleName(), after, label(shelf, list));
    }

    private static CharSequence label(Object[] shelf, RecyclerView list) {
        return ((TextView) ServiceTestSupport.firstRow(list).findViewById((Integer) shelf[4])).getText();
    }
}
