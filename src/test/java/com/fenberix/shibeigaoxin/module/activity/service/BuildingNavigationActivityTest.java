/*
 * Exercises the building navigation screen against server data. The first test expands the first
 * of two buildings into its house numbers and registers a map app package as installed. It then
 * taps a house and the dialog's map option, and checks the route intent's scheme and destination
 * coordinates within 0.0005. The second test picks the second entry in the area popup, which
 * narrows the list to one building. It then picks a road from the road popup that matches no
 * building, which hides the list.
 */
package com.fenberix.shibeigaoxin.module.activity.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenberix.shibeigaoxin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BuildingNavigationActivityTest {

    /** A building's house numbers come from the server; a tapped number opens the map app at its converted place. */
    @Test
    public void houseNumberOpensMapAppRoute() throws Exception {
        BuildingNavigationActivity activity = Robolectric.setupActivity(BuildingNavigationActivity.class);
        RecyclerView list = activity.findViewById(R.id.rv_list_content);
        ServiceTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertEquals(2, list.getAdapter().getItemCount());

        View row = ServiceTestSupport.firstRow(list);
        assertEquals("科创大楼1", ((TextView) row.findViewById(R.id.tv_build_name)).getText().toString());
        // Expanding asks for the building's houses; the wait ends when the first building's
        // collapse state becomes 1, after which its nested list holds them.
        row.findViewById(R.id.ll_expand).performClick();
        ServiceTestSupport.waitFor(() -> activity.navigateBuildings.size() > 0
                && ((com.fenberix.shibeigaoxin.bean.BuildingNaviList.BuildNavigateListBean) activity.navigateBuildings.get(0)).getCollapse_state() == 1);
        // The houses sit in a list nested inside the expanded row, found under the same id as the
        // outer list.
        RecyclerView houses = ServiceTestSupport.firstRow(list).findViewById(R.id.rv_list_content);
        assertEquals(1, houses.getAdapter().getItemCount());
        View house = ServiceTestSupport.firstRow(houses);
        assertEquals("10号", ((TextView) house.findViewById(R.id.tv_item_name)).getText().toString());

        PackageInfo mapApp = new PackageInfo();
        mapApp.packageName = "com.autonavi.minimap";
        // Registering the package with the shadow package manager lets the screen see the map app
        // as installed.
        shadowOf(activity.getPackageManager()).installPackage(mapApp);
        house.findViewById(R.id.tv_item_name).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.autonavi).performClick();
        Uri route = shadowOf(activity).getNextStartedActivity().getData();
        assertEquals("amapuri", route.getScheme());
        // The tolerance of 0.0005 allows for the coordinate conversion; for example 31.2702 would
        // still pass, while 31.2710 would not.
        assertEquals(31.2698, Double.parseDouble(route.getQueryParameter("dlat")), 0.0005);
        assertEquals(121.4578, Double.parseDouble(route.getQueryParameter("dlon")), 0.0005);
    }

    /** The 区域 popup offers the areas by name; an area chosen, then a road it isn't on, narrow the list. */
    @Test
    public void areaAndRoadFilterTheBuildings() throws Exception {
        BuildingNavigationActivity activity = Robolectric.setupActivity(BuildingNavigationActivity.class);
        RecyclerView list = ServiceTestSupport.filled(activity.findViewById(R.id.rv_list_content));
        activity.findViewById(R.id.ll_filter_build_btn).performClick();
        ServiceTestSupport.waitFor(() -> activity.buildPopup != null);
        RecyclerView areas = activity.buildPopup.getContentView().findViewById(R.id.rv_list_content);
        ServiceTestSupport.firstRow(areas);
        // The second area entry is expected to read 科创大楼2, the same name as the one building left
        // in the list after it is chosen.
        TextView second = areas.getChildAt(1).findViewById(R.id.tv_item_name);
        assertEquals("科创大楼2", second.getText().toString());
        second.performClick();
        ServiceTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("科创大楼2", ((TextView) ServiceTestSupport.firstRow(list).findViewById(R.id.tv_build_name)).getText().toString());

        activity.findViewById(R.id.ll_filter_road_btn).performClick();
        ServiceTestSupport.waitFor(() -> activity.roadPopup != null);
        RecyclerView roads = activity.roadPopup.getContentView().findViewById(R.id.rv_list_content);
        ServiceTestSupport.firstRow(roads).findViewById(R.id.tv_item_name).performClick();   // 石碑路: area 1's road
        // An empty result hides the list, so the wait is on its visibility; the adapter is then
        // checked to be empty as well.
        ServiceTestSupport.waitFor(() -> list.getVisibility() == View.GONE);
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
