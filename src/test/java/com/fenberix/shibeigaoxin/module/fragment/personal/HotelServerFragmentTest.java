package com.fenberix.shibeigaoxin.module.fragment.personal;

import static com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import androidx.recyclerview.widget.RecyclerView;

import com.fenberix.shibeigaoxin.module.activity.personal.MyCollectlistActivity;
import com.fenberix.shibeigaoxin.module.activity.personal.PersonalTests;

import java.util.LinkedHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.net.ApiClient;
import app.res.ResourceIds;

/** My collections: a scroll to the end of a full page loads the next page below the rows shown. */
@RunWith(RobolectricTestRunner.class)
public class HotelServerFragmentTest {

    @Test
    public void scrollToEnd_appendsTheNextPage() throws Exception {
        PersonalTests.logInNewUser("col12345");
        for (int i = 1; i <= 11; i++) {
            LinkedHashMap<String, String> collect = new LinkedHashMap<>();
            collect.put("server_id", "" + i);
            collect.put("servertypestate", "1");
            ApiClient.getApi(collect).UserCollecction(collect).toBlocking().first();
        }
        MyCollectlistActivity list = Robolectric.buildActivity(MyCollectlistActivity.class).setup().get();
        RecyclerView rows = list.findViewById(ResourceIds.recycler_view);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 10);
        RecyclerView.Adapter shown = rows.getAdapter();
        rows.scrollBy(0, 5000);
        waitFor(() -> rows.getAdapter().getItemCount() == 11);
        assertEquals(11, rows.getAdapter().getItemCount()); // the eleventh row, and no "正在加载..." footer left
        assertSame(shown, rows.getAdapter()); // kept, so the list stays where it was scrolled to
    }
}
