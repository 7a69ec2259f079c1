/*
 * Exercises the news list: two tabs, opening a detail from the first tab, sharing from that
 * detail, and paging in the second tab. The paging tests depend on ten items per page. A full
 * first page leaves autoLoadMore on, and the one-item second page turns it off. The list helper
 * finds each fragment's LoadMoreRecyclerView by id, so it works only once the fragment has a view.
 */
package com.fenberix.shibeigaoxin.module.activity.find;

import static com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenberix.shibeigaoxin.module.fragment.find.NewsFragment;
import com.fenberix.shibeigaoxin.view.LoadMoreRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


import app.res.ResourceIds;

@RunWith(RobolectricTestRunner.class)
public class NewsListActivityTest {

    private static LoadMoreRecyclerView list(NewsFragment fragment) {
        return fragment.getView().findViewById(ResourceIds.recyclerView);
    }

    @Test
    public void newsTypesListDetailAndShare() throws Exception {
        NewsListActivity activity = Robolectric.setupActivity(NewsListActivity.class);
        waitFor(() -> activity.tabLayout != null);
        assertEquals(2, activity.tabLayout.getTabCount());
        assertEquals("园区动态", activity.tabLayout.getTabAt(0).getText().toString());

        RecyclerView list = list((NewsFragment) activity.fragments.get(0));
        waitFor(() -> list.getChildCount() > 0);
        // Clicking the first item's container must start NewInfoActivity with that item's id as a
        // string extra, here "1".
        list.getChildAt(0).findViewById(ResourceIds.itemContainer).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("id"));

        NewInfoActivity info = Robolectric.buildActivity(NewInfoActivity.class, detail).setup().get();
        // The detail loads asynchronously, and non-empty scan-count text is the sign that it
        // arrived.
        waitFor(() -> info.scanCountView.getText().length() > 0);
        assertEquals("园区新闻1", info.newsTitleView.getText().toString());
        assertEquals("浏览量：11", info.scanCountView.getText().toString());

        // Share opens a dialog sheet. Tapping the session option closes it even though WeChat is
        // absent under Robolectric, which the last assert records.
        info.shareView.performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        ((TextView) sheet.findViewById(ResourceIds.share_session)).performClick();
        assertFalse(sheet.isShowing());
        assertFalse("WeChat is absent here", info.wxApi.isWXAppInstalled());
    }

    /** The second tab of a new news list, once its first full page shows. */
    private static NewsFragment policiesWithAFullFirstPage() throws Exception {
        NewsListActivity activity = Robolectric.setupActivity(NewsListActivity.class);
        waitFor(() -> activity.tabLayout != null);
        NewsFragment policies = (NewsFragment) activity.fragments.get(1);
        // The null check keeps the condition from throwing before an adapter is set. Waiting for
        // at least ten items means a full first page is showing.
        waitFor(() -> list(policies).getAdapter() != null && list(policies).getAdapter().getItemCount() >= 10);
        return policies;
    }

    @Test
    public void aFullPageOfTenLetsTheListLoadMore() throws Exception {
        NewsFragment policies = policiesWithAFullFirstPage();
        LoadMoreRecyclerView list = list(policies);
        assertTrue(list.autoLoadMore);

        int shown = list.getAdapter().getItemCount();
        // With ten items shown, onLoadMore asks for page 2. Its single item, the 11th, ends
        // paging, which the test sees as autoLoadMore turning false.
        policies.onLoadMore();
        waitFor(() -> !list.autoLoadMore);
        assertFalse(list.autoLoadMore);
        assertEquals("page 2 holds the 11th item", 1, list.getAdapter().getItemCount() - shown);
    }

    @Test
    public void aPullWhileTheNextPageLoads_theNextPageStillFollows() throws Exception {
        NewsFragment policies = policiesWithAFullFirstPage();
        LoadMoreRecyclerView list = list(policies);

        // Setting loadingMore by hand puts the list in the state a scroll to the end leaves, so
        // the load and the refresh overlap.
        list.loadingMore = true;   // scrolled to the end: page 2 is asked for
        policies.onLoadMore();
        policies.onRefresh();      // and pulled at once
        // The fixed pause lets both the refresh and the page-2 request be under way before
        // loadingMore is polled.
        Thread.sleep(1000);
        waitFor(() -> !list.loadingMore);
        // After the refresh, a new onLoadMore must still bring page 2, giving 10 + 1 = 11 items
        // with nothing lost or doubled.
        policies.onLoadMore();
        waitFor(() -> !list.autoLoadMore);
        assertEquals("page 2 follows the refreshed page", 11, list.getAdapter().getItemCount());
    }
}
