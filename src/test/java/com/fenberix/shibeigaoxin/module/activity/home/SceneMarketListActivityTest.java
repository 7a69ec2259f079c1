package com.fenberix.shibeigaoxin.module.activity.home;

import static com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport.firstRow;
import static com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SceneMarketListActivityTest {

    @Test
    public void market_list_detail_traffic() throws Exception {
        SceneMarketListActivity list = Robolectric.setupActivity(SceneMarketListActivity.class);
        waitFor(() -> list.adapter != null);
        firstRow(list.recyclerView).performClick();
        Intent toInfo = shadowOf(list).getNextStartedActivity();

        SceneMarketInfoActivity info = Robolectric.buildActivity(SceneMarketInfoActivity.class, toInfo).setup().get();
        waitFor(() -> info.adapter != null);
        assertEquals("科创大楼1", info.tvBuildName.getText().toString());
        assertEquals(1, info.hairList.size());
        info.tvTraffic.performClick();
        Intent toTraffic = shadowOf(info).getNextStartedActivity();
        assertEquals(WordViewActivity.class.getName(), toTraffic.getComponent().getClassName());
        assertEquals("说明1", toTraffic.getStringExtra("url"));
    }
}
