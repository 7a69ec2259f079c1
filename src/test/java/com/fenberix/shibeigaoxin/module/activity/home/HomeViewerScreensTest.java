/*
 * Covers the home-screen viewers and the more-services screen. The viewers are web pages, banner
 * details and image pagers opened from their callers' extras, and the park activity list leads to
 * its detail screen. More-services routing depends on login state, tab choice and park id. Screens
 * that fetch data are waited on through waitFor before their views are read, while viewers fed
 * only by extras are checked right after setup.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

import static com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport.firstRow;
import static com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport.login;
import static com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fenberix.shibeigaoxin.R;
import com.fenberix.shibeigaoxin.module.activity.ImgViewPagerActivity;
import com.fenberix.shibeigaoxin.module.activity.LoginActivity;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HomeViewerScreensTest {

    /**
     * Builds an intent from key/value pairs taken two at a time and runs the activity through
     * setup. For example, open(X, "url", p, "title", t) puts url=p at i=0 and title=t at i=2. An
     * odd count reads past the end of the array and throws.
     */
    private static <T extends Activity> T open(Class<T> cls, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    @Test
    public void pagesOpenWithTheirCallersExtras() {
        // An asset page is loaded as a URL, so the WebView's last loaded URL must equal it
        // exactly.
        String page = "file:///android_asset/jiaotong/hj.html";
        WordViewActivity word = open(WordViewActivity.class, "url", page, "title", "园区环境监测");
        assertEquals(page, shadowOf((WebView) word.findViewById(R.id.web_view)).getLastLoadedUrl());

        HomeImageActivity banner = open(HomeImageActivity.class, "url", page);
        assertEquals(page, shadowOf((WebView) banner.findViewById(R.id.webViewId)).getLastLoadedUrl());

        // Position 1 must become the pager's current item, which is the second of the two image
        // paths.
        Intent images = new Intent(RuntimeEnvironment.getApplication(), ImgViewPagerActivity.class)
                .putStringArrayListExtra("urlList", new ArrayList<>(Arrays.asList("upload/a.png", "upload/b.png")))
                .putExtra("position", 1);
        ImgViewPagerActivity pager = Robolectric.buildActivity(ImgViewPagerActivity.class, images).setup().get();
        assertEquals(1, ((ViewPager) pager.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void bannerDetail_fromServer() throws Exception {
        login();
        // With only an id and no url, the page body comes from the server and is loaded as data
        // with a base URL, not as a URL.
        HomeImageActivity banner = open(HomeImageActivity.class, "id", "1");
        WebView web = banner.findViewById(R.id.webViewId);
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("城北科创走廊"));
    }

    @Test
    public void parkActivities_list_detail() throws Exception {
        login();
        HomeActionActivity actions = Robolectric.setupActivity(HomeActionActivity.class);
        RecyclerView list = actions.findViewById(R.id.recyclerView);
        // The wait needs both an adapter and at least one row, since the list fills only after the
        // server answers.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        firstRow(list).findViewById(R.id.itemLayout).performClick();
        Intent toInfo = shadowOf(actions).getNextStartedActivity();
        // The detail screen must receive the tapped row's id as a string extra.
        assertEquals(ActiveInfoActivity.class.getName(), toInfo.getComponent().getClassName());
        assertEquals("1", toInfo.getStringExtra("id"));
    }

    /**
     * Both login states use this, so they tap the same module: the first module of the first group
     * on the second tab, which must be named "服务预约". It returns the intent that the tap started.
     */
    private static Intent tapEnterpriseModule() throws InterruptedException {
        MoreServiceActivityNew more = Robolectric.setupActivity(MoreServiceActivityNew.class);
        RecyclerView groups = more.findViewById(R.id.second_tab_recycler);
        waitFor(() -> groups.getAdapter() != null && groups.getAdapter().getItemCount() > 0);
        more.findViewById(R.id.tab_second).performClick();
        RecyclerView modules = firstRow(groups).findViewById(R.id.group_recycler);
        assertEquals("服务预约", ((TextView) firstRow(modules).findViewById(R.id.item_name)).getText().toString());
        firstRow(modules).findViewById(R.id.item_root).performClick();
        return shadowOf(more).getNextStartedActivity();
    }

    @Test
    public void moreServices_moduleOpensItsScreen_orLoginWhenLoggedOut() throws Exception {
        login();
        assertEquals(OrderCompanyServiceActivity.class.getName(), tapEnterpriseModule().getComponent().getClassName());
        // Emptying the stored token makes the same tap start LoginActivity instead.
        SpUtils.put(AppConstants.KEY_TOKEN, "");
        assertEquals(LoginActivity.class.getName(), tapEnterpriseModule().getComponent().getClassName());
    }

    @Test
    public void moreServices_firstTabTapped_listsEachServiceOnce() throws Exception {
        // No login here, so the grouping is checked without a session.
        MoreServiceActivityNew more = Robolectric.setupActivity(MoreServiceActivityNew.class);
        waitFor(() -> !more.grGroups.isEmpty());
        more.findViewById(R.id.tab_first).performClick();
        int listed = 0;
        // Sums the sizes of all group lists. For example, groups of 3 and 2 give 5, which must
        // equal menuItems.size(), so an item listed twice or in two groups makes the sum too
        // large.
        for (Object group : more.grGroups.values()) listed += ((java.util.List) group).size();
        assertEquals(more.menuItems.size(), listed);
    }

    @Test
    public void moreServices_inParkSixteen_showOneListWithoutTabs() throws Exception {
        // The park id is stored before the screen is built, so it is already in place when the
        // screen sets itself up.
        SpUtils.put(AppConstants.KEY_PARK_ID, "16");
        MoreServiceActivityNew more = Robolectric.setupActivity(MoreServiceActivityNew.class);
        RecyclerView list = more.findViewById(R.id.list_recycler);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // In this park the floating tabs are hidden, and the first row of list_recycler heads the
        // single list.
        assertEquals(View.GONE, more.findViewById(R.id.floating_tabs).getVisibility());
        assertEquals("第三方服务", ((TextView) firstRow(list).findViewById(R.id.group_title)).getText().toString());
    }
}
