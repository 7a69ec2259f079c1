/*
 * Drives the scene-market list and detail screens under Robolectric, following the click path from
 * a list row to the detail screen to the traffic page, and separately checking the search box.
 * Each test starts a fresh list activity and polls with waitFor until asynchronous loading has
 * filled the adapter or dataList, because assertions made before the load lands would see empty
 * state. The detail screen is built from the exact Intent the list fired, so the test covers both
 * the extras the list puts and how the detail screen reads them.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

import static com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport.firstRow;
import static com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;

import com.fenberix.shibeigaoxin.bean.BuildInfoList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SceneMarketListActivityTest {

    @Test
    public void market_list_detail_traffic() throws Exception {
        SceneMarketListActivity list = Robolectric.setupActivity(SceneMarketListActivity.class);
        // The adapter is only set once loading completes, so a row to click exists only after this
        // holds.
        waitFor(() -> list.adapter != null);
        firstRow(list.recyclerView).performClick();
        // getNextStartedActivity pops the intent the list just started; it is passed unchanged to
        // build the detail screen.
        Intent toInfo = shadowOf(list).getNextStartedActivity();

        SceneMarketInfoActivity info = Robolectric.buildActivity(SceneMarketInfoActivity.class, toInfo).setup().get();
        waitFor(() -> info.adapter != null);
        // The first list row is expected to be this building, and its detail to hold exactly one
        // hairList entry.
        assertEquals("科创大楼1", info.tvBuildName.getText().toString());
        assertEquals(1, info.hairList.size());
        info.tvTraffic.performClick();
        Intent toTraffic = shadowOf(info).getNextStartedActivity();
        assertEquals(WordViewActivity.class.getName(), toTraffic.getComponent().getClassName());
        // The traffic page URL is built from AppConstants.BASE_URL, so a change to the base
        // address moves this expectation with it.
        assertEquals(com.fenberix.shibeigaoxin.util.AppConstants.BASE_URL + "upload/traffic.html", toTraffic.getStringExtra("url"));
    }

    @Test
    public void search_findsOnlyTheBuildingsNamedSo() throws Exception {
        SceneMarketListActivity list = Robolectric.setupActivity(SceneMarketListActivity.class);
        waitFor(() -> !list.dataList.isEmpty());
        list.searchEdit.setText("无此楼宇");
        list.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A query that matches no building must empty the list rather than keep the old rows, so
        // waiting for emptiness proves the search replaced dataList.
        waitFor(() -> list.dataList.isEmpty());
        assertEquals(0, list.dataList.size());
        list.searchEdit.setText("科创");
        list.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> !list.dataList.isEmpty());
        assertEquals("科创大楼1", ((BuildInfoList.BuildInfoListBean) list.dataList.get(0)).getBuild_name());
    }
}
