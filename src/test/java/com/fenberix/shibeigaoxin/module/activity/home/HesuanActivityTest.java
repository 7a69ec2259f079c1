/*
 * Drives the sampling point screens under Robolectric with a logged-in user: the point list with
 * its distances and navigation dialog, the queue-time report flow, and the refusal to report a
 * resting point. Every test runs with a fixed position supplied through the amap.location system
 * property. located sets that property before each test and unlocated clears it afterwards, so the
 * property does not leak into other test classes.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

import static com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport.firstRow;
import static com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport.login;
import static com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import app.res.ResourceIds;

import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.SpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HesuanActivityTest {

    /**
     * Sets a fixed latitude,longitude pair and grants both coarse and fine location permissions
     * before any activity is built.
     */
    @Before
    public void located() {
        System.setProperty("amap.location", "31.2,121.4");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void unlocated() {
        System.clearProperty("amap.location");
    }

    @Test
    public void points_nearby_navigate() throws Exception {
        login();
        HesuanActivity points = Robolectric.setupActivity(HesuanActivity.class);
        // The first row's distance is read only once it is non-null, because distances can fill in
        // after the list itself.
        waitFor(() -> !points.dataList.isEmpty() && points.dataList.get(0).getDistance() != null);
        TextView distance = firstRow(points.recyclerView).findViewById(ResourceIds.tv_hesuan_item_distance);
        assertTrue(distance.getText().toString().startsWith("距我"));
        // The shown text must differ from the fixed "距我30km  | " string, so a hard-coded distance
        // fails the test.
        assertNotEquals("the distance is the app's own, from where the user is", "距我30km  | ", distance.getText().toString());
        waitFor(() -> points.dataList.stream().allMatch(p -> p.getDistance() != null));
        // Every point must have a distance below 50, not just the first, once all of them are
        // filled. Double.parseDouble throws if a distance is not numeric.
        assertTrue("the points are in the park, near the user", points.dataList.stream().allMatch(p -> Double.parseDouble(p.getDistance()) < 50));

        firstRow(points.recyclerView).performClick();
        // No navigation client is installed under Robolectric, so tapping txt_amap in the dialog
        // the row opened must end in the not-installed toast.
        ShadowDialog.getLatestDialog().findViewById(ResourceIds.txt_amap).performClick();
        assertEquals("未发现高德导航客户端,请前往应用市场下载!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reporter_reportsQueueTime_andListReloads() throws Exception {
        login();
        // The reporter flag is stored before setupActivity, so the screen is created with the flag
        // already in place.
        SpUtils.put(AppConstants.IS_REPORTER, "1");
        HesuanActivity points = Robolectric.setupActivity(HesuanActivity.class);
        waitFor(() -> !points.dataList.isEmpty());
        points.uploadButton.performClick();
        Intent toReport = shadowOf(points).getNextStartedActivity();

        HesuanCommitActivity report = Robolectric.buildActivity(HesuanCommitActivity.class, toReport).setup().get();
        waitFor(() -> !report.points.isEmpty());
        // Emptying the list means the wait below passes only after the list screen reloads in
        // response to the report.
        points.dataList.clear();
        firstRow(report.recyclerView).performClick();
        PropertyScreensTest.confirmPicker();
        waitFor(() -> !points.dataList.isEmpty());
        // After the reload the list holds two points, and the first one carries the 0-minute wait
        // that was just reported.
        assertEquals(2, points.dataList.size());
        assertEquals(0, points.dataList.get(0).getPlanqueuetime()); // the reported wait, "0分钟"
    }

    @Test
    public void restingPoint_cannotBeReported() throws Exception {
        login();
        HesuanCommitActivity report = Robolectric.setupActivity(HesuanCommitActivity.class);
        waitFor(() -> report.points.size() == 2);
        // findViewByPosition returns null for a position with no laid-out view, so the rows are
        // laid out through firstRow before the second row is tapped.
        firstRow(report.recyclerView);
        report.recyclerView.getLayoutManager().findViewByPosition(1).performClick();
        assertEquals("当前核酸采样点休息中！", ShadowToast.getTextOfLatestToast());
    }
}
