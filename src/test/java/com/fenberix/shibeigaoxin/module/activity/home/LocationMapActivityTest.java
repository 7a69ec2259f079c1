/*
 * Drives the map screen through Robolectric with an intent that carries a destination's
 * coordinates, name and address, and checks the labels, the destination marker and the camera's
 * starting target. It then puts a position in the "amap.location" system property and clicks the
 * locate button twice. The first click leaves the camera on the destination until the main looper
 * is idled and the position lands in myLocation and locationMarker. The second click then moves
 * the camera to that position. Last, the route button and the dialog's navigation option are
 * expected to produce a toast saying the navigation client was not found.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.amap.api.maps2d.model.LatLng;
import com.fenberix.shibeigaoxin.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LocationMapActivityTest {

    @After
    public void tearDown() {
        // Cleared after each test so a position set for one test can't feed the locate button of a
        // later test in the same JVM.
        System.clearProperty("amap.location");
    }

    /** The hotel's place on the map, then the own position from the locate button, then the route choice. */
    @Test
    public void showsPlaceLocatesMeAndOffersRoute() {
        // The extras are read back below: 31.2703/121.4539 as the marker and camera, and the two
        // strings as the name and address labels.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocationMapActivity.class)
                .putExtra("lat", 31.2703).putExtra("lon", 121.4539)
                .putExtra("name", "园区酒店").putExtra("address", "共和新路1号");
        LocationMapActivity activity = Robolectric.buildActivity(LocationMapActivity.class, intent).setup().get();

        assertEquals("园区酒店", ((TextView) activity.findViewById(R.id.name_text)).getText().toString());
        assertEquals("共和新路1号", ((TextView) activity.findViewById(R.id.address_text)).getText().toString());
        // Coordinates are doubles, so they are compared with a 1e-9 tolerance rather than exactly.
        assertEquals(31.2703, activity.destinationMarker.getPosition().latitude, 1e-9);
        assertEquals("园区酒店", activity.destinationMarker.getTitle());
        LatLng camera = activity.aMap.getCameraPosition().target;
        assertEquals(121.4539, camera.longitude, 1e-9);

        System.setProperty("amap.location", "31.2800,121.4600");
        activity.findViewById(R.id.locate_button).performClick();
        // Right after the first click the camera still targets the destination (31.2703), because
        // the located position is only delivered through the main looper.
        assertEquals(31.2703, activity.aMap.getCameraPosition().target.latitude, 1e-9);
        // Idling runs the posted work, so "31.2800,121.4600" becomes myLocation 31.28 and a marker
        // at longitude 121.46.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(31.28, activity.myLocation.latitude, 1e-9);
        assertEquals(121.46, activity.locationMarker.getPosition().longitude, 1e-9);
        // With a known position, a second click recenters the camera on latitude 31.28 instead of
        // the destination.
        activity.findViewById(R.id.locate_button).performClick();
        assertEquals(31.28, activity.aMap.getCameraPosition().target.latitude, 1e-9);

        activity.findViewById(R.id.route_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.amap_text).performClick();
        assertEquals("未发现高德导航客户端,请前往应用市场下载!", ShadowToast.getTextOfLatestToast());
    }
}
