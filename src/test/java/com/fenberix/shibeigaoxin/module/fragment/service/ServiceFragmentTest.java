package com.fenberix.shibeigaoxin.module.fragment.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import androidx.fragment.app.FragmentActivity;

import com.fenberix.shibeigaoxin.R;
import com.fenberix.shibeigaoxin.app.App;
import com.fenberix.shibeigaoxin.module.activity.service.JiaotongActivity;
import com.fenberix.shibeigaoxin.module.activity.service.ThirdpartyServicesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServiceFragmentTest {

    private static void click(GridView grid, int position) {
        grid.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void gridsOpenTheirScreensAndTheRecentEntriesReopenThem() {
        App.recentApps.clear();
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        ServiceFragment service = new ServiceFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, service).commitNow();
        assertEquals(View.GONE, service.quickGrid.getVisibility());
        assertEquals(7, service.gridOne.getAdapter().getCount());

        click(service.gridTwo, 2);
        assertEquals(JiaotongActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        assertEquals("周边交通", App.recentApps.get(0).getName());

        service.getView().findViewById(R.id.tabTwoLayout).performClick();
        assertEquals(6, service.gridOne.getAdapter().getCount());
        click(service.gridOne, 2);
        assertEquals(ThirdpartyServicesActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        service.onResume();
        assertEquals(View.VISIBLE, service.quickGrid.getVisibility());
        click(service.quickGrid, 1);
        assertEquals(JiaotongActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        assertEquals("周边交通", App.recentApps.get(0).getName());
    }
}
