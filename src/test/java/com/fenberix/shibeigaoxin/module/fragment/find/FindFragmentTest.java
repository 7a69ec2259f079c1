/*
 * Drives FindFragment inside a bare FragmentActivity under Robolectric. Each test polls with
 * waitFor until server-loaded content appears, then clicks rows and checks the Intent the host
 * recorded. The first test reads the news tab titles and switches to the activities tab. There a
 * server row opens ActiveInfoActivity with its id, and a fixed entry sends a signed-out user to
 * LoginActivity. The second test logs in first, taps the same fixed entry and answers the
 * permission request as granted, which opens WordViewActivity with a title.
 */
package com.fenberix.shibeigaoxin.module.fragment.find;

import static com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fenberix.shibeigaoxin.module.activity.LoginActivity;
import com.fenberix.shibeigaoxin.module.activity.home.ActiveInfoActivity;
import com.fenberix.shibeigaoxin.module.activity.home.WordViewActivity;
import com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;


import app.res.ResourceIds;

@RunWith(RobolectricTestRunner.class)
public class FindFragmentTest {

    @Test
    public void findTabShowsNewsThenActivitiesThatOpenTheirDetail() throws Exception {
        // A plain FragmentActivity is the host, so only FindFragment's own views and child
        // fragments are under test; android.R.id.content is its root container.
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        FindFragment find = new FindFragment();
        // commitNow runs the transaction synchronously, so find.getView() is already non-null on
        // the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, find).commitNow();

        TabLayout newsTypes = find.getView().findViewById(ResourceIds.tabLayout);
        // The tab titles arrive asynchronously, so the test polls until exactly two tabs exist
        // before reading the second one at index 1.
        waitFor(() -> newsTypes.getTabCount() == 2);
        assertEquals("政策解读", newsTypes.getTabAt(1).getText().toString());

        find.getView().findViewById(ResourceIds.activeTab).performClick();
        // Idling the main looper lets the click's fragment switch and any posted work run before
        // the child fragments are inspected.
        shadowOf(Looper.getMainLooper()).idle();
        // The cast assumes that, once the activities tab is shown, the activity list is the second
        // child fragment, at index 1.
        RecyclerView activities = ((ActiveListFragment) find.getChildFragmentManager().getFragments().get(1))
                .getView().findViewById(ResourceIds.recyclerView);
        // Waits for both the adapter count and at least three laid-out children, because
        // getChildAt(2) below needs a bound view, not just an adapter entry.
        waitFor(() -> activities.getAdapter().getItemCount() == 4 && activities.getChildCount() >= 3);
        assertEquals(4, activities.getAdapter().getItemCount());   // two fixed entries, then the server's

        // Row 2 is the first server row after the two fixed entries, so its detail Intent carries
        // the server's id "1".
        activities.getChildAt(2).performClick();
        // getNextStartedActivity pops the recorded Intent, so the later call after the row 0 click
        // sees only that launch.
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(ActiveInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("id"));

        activities.getChildAt(0).performClick();   // a fixed web entry asks a signed-out user to log in
        assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    /** A signed-in user without location asked for it on a fixed web entry: granting it opens the page. */
    @Test
    public void fixedWebEntry_locationGranted_opensThePage() throws Exception {
        // Signing in first gets the fixed entry past the login check, so the tap reaches the
        // location permission request instead.
        ServiceTestSupport.login();
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        FindFragment find = new FindFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, find).commitNow();
        find.getView().findViewById(ResourceIds.activeTab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView activities = find.getChildFragmentManager().getFragments().get(1).getView().findViewById(ResourceIds.recyclerView);
        waitFor(() -> activities.getChildCount() >= 1);

        activities.getChildAt(0).performClick();
        // Robolectric records the request instead of showing a dialog; its request code and
        // permission names are fed back below.
        ShadowActivity.PermissionsRequest asked = shadowOf(host).getLastRequestedPermission();
        // Granting in the shadow application makes later permission checks pass, which delivering
        // the result callback alone would not.
        shadowOf(host.getApplication()).grantPermissions(asked.requestedPermissions);
        // Both results are PERMISSION_GRANTED; the array's length of two must match the number of
        // permissions that were asked for.
        host.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent page = shadowOf(host).getNextStartedActivity();
        assertEquals(WordViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("漫步打卡-打卡赢激励", page.getStringExtra("title"));
    }
}
