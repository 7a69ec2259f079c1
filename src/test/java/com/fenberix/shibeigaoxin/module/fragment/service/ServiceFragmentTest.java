/*
 * Exercises the service screen in two ways. ServiceFragment alone in a bare FragmentActivity has
 * its GridViews clicked, and the test checks the started Intent and App.recentApps. MainActivity's
 * Service tab has its server-loaded menus laid out by hand and read back as entry views.
 * App.recentApps and App.recentResList are static and shared across tests, so tests that count
 * them clear them first. Recent entries show only after a resume, triggered with onResume or
 * pause().resume(). The checks cover header taps keeping the entries, the last group being laid
 * out, 园区介绍 opening its subtype tabs with their news, and the tab bar pinning as the page scrolls.
 */
package com.fenberix.shibeigaoxin.module.fragment.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fenberix.shibeigaoxin.R;
import com.fenberix.shibeigaoxin.app.App;
import com.fenberix.shibeigaoxin.module.activity.MainActivity;
import com.fenberix.shibeigaoxin.module.activity.home.ParkIntroduceActivity;
import com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport;
import com.fenberix.shibeigaoxin.module.fragment.home.ParkIntroduceFragment;
import com.fenberix.shibeigaoxin.bean.NTNewsList;
import com.fenberix.shibeigaoxin.module.activity.service.JiaotongActivity;
import com.fenberix.shibeigaoxin.module.activity.service.ThirdpartyServicesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import res.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class ServiceFragmentTest {

    private static void click(GridView grid, int position) {
        // performItemClick with a null view calls the grid's item click listener for that
        // position; idling then runs whatever the click posted.
        grid.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void gridsOpenTheirScreensAndTheRecentEntriesReopenThem() {
        // Clearing the static list makes index 0 this test's click and not one left over from an
        // earlier test.
        App.recentApps.clear();
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        ServiceFragment service = new ServiceFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, service).commitNow();
        // The quick grid stays GONE while there are no recent entries.
        assertEquals(View.GONE, service.quickGrid.getVisibility());
        assertEquals(7, service.gridOne.getAdapter().getCount());

        click(service.gridTwo, 2);
        assertEquals(JiaotongActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        // The entry just clicked becomes the first recent app.
        assertEquals("周边交通", App.recentApps.get(0).getName());

        // The second tab swaps gridOne's adapter, so the same position 2 now opens a different
        // screen.
        service.getView().findViewById(R.id.tabTwoLayout).performClick();
        assertEquals(6, service.gridOne.getAdapter().getCount());
        click(service.gridOne, 2);
        assertEquals(ThirdpartyServicesActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        // Calling onResume directly refreshes the recent grid. Position 1 in it opens the 周边交通
        // screen clicked first, and reopening that screen puts it back at index 0 of recentApps.
        service.onResume();
        assertEquals(View.VISIBLE, service.quickGrid.getVisibility());
        click(service.quickGrid, 1);
        assertEquals(JiaotongActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        assertEquals("周边交通", App.recentApps.get(0).getName());
    }

    /** The Service tab of the main window, its menus loaded from the server, laid out whole. */
    private static RecyclerView serviceMenus(MainActivity main) throws InterruptedException {
        main.findViewById(ViewIds.tabServiceLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The Service menus are a RecyclerView, looked up by the id R.id.tabLayout.
        RecyclerView menus = main.serviceFragment.getView().findViewById(R.id.tabLayout);
        // entries() measures and lays out the list on every call, so the wait ends once a laid-out
        // section has bound entries.
        ServiceTestSupport.waitFor(() -> entries(menus).size() > 0);
        return menus;
    }

    /** The entries of every type section, by name. */
    private static java.util.List<View> entries(RecyclerView menus) {
        // An exact 1080 px width with an unspecified height lets the list lay out at its full
        // height instead of one screen's worth.
        menus.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        menus.layout(0, 0, 1080, menus.getMeasuredHeight());
        java.util.List<View> entries = new java.util.ArrayList<>();
        for (int i = 0; i < menus.getChildCount(); i++) {
            RecyclerView section = menus.getChildAt(i).findViewById(R.id.type_items);
            for (int j = 0; section.getAdapter() != null && j < section.getAdapter().getItemCount(); j++) {
                // Each entry gets a fresh holder bound at position j, so entries are read even if
                // the section itself has laid out none; view type 0 is used for every item.
                RecyclerView.ViewHolder holder = section.getAdapter().createViewHolder(section, 0);
                section.getAdapter().bindViewHolder(holder, j);
                entries.add(holder.itemView);
            }
        }
        return entries;
    }

    @Test
    public void serviceHeaderTapsKeepItsEntries() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView menus = serviceMenus(main);
        int shown = entries(menus).size();
        // Two taps on the tab bar header; the entry count must come out unchanged.
        main.findViewById(R.id.tab_service).performClick();
        main.findViewById(R.id.tab_service).performClick();
        assertEquals(shown, entries(menus).size());
    }

    /** The Service tab, laid out in the window, holds every group down to the last one (党建服务), not only those that fit one screen height. */
    @Test
    public void serviceTabLaysOutItsLastGroup() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView menus = serviceMenus(main);
        // This check relies on the window's own layout pass: it requests a layout and runs posted
        // work for a second.
        menus.requestLayout();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // Equal child and item counts mean every group, the last one included, has a view.
        assertEquals(menus.getAdapter().getItemCount(), menus.getChildCount());
    }

    /** 园区介绍 opens a titled tab per subtype, each listing its own news, and comes back as a recent entry. */
    @Test
    public void parkIntroductionOpensItsSubtypeTabsAndIsRecent() throws Exception {
        // Cleared so that the single recent entry counted at the end is this test's.
        App.recentResList.clear();
        ActivityController<MainActivity> window = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = window.get();
        for (View entry : entries(serviceMenus(main))) {
            // contentEquals compares directly against the CharSequence that getText returns.
            if ("园区介绍".contentEquals(((TextView) entry.findViewById(R.id.main_item_name)).getText())) {
                // The click goes to the main_type_item view inside the entry, not to the entry's
                // root view.
                entry.findViewById(R.id.main_type_item).performClick();
            }
        }
        // Built from the Intent that main recorded, so the activity receives the same extras the
        // click put there.
        ParkIntroduceActivity park = Robolectric.buildActivity(ParkIntroduceActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        String[] titles = {"园区概况", "园区新闻"};
        String[] news = {"石碑高新园区概况", "一站式企业服务大厅开放"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], park.tabLayout.getTabAt(i).getText().toString());
            java.util.List listed = ((ParkIntroduceFragment) park.fragments.get(i)).newsList;
            // Each fragment fills newsList asynchronously, so the test waits until it is non-empty
            // before checking that it holds exactly one story.
            ServiceTestSupport.waitFor(() -> !listed.isEmpty());
            assertEquals(1, listed.size());
            assertEquals(news[i], ((NTNewsList.NTnewsListBean) listed.get(0)).getTitle());
        }
        // Pausing and resuming the window makes the service fragment show the new recent entry.
        window.pause().resume();
        RecyclerView recent = main.serviceFragment.getView().findViewById(R.id.res_items);
        assertEquals(1, recent.getAdapter().getItemCount());
        assertEquals("园区介绍", App.recentResList.get(0).getName());
    }

    /** A recent entry shows above the tab bar, and the tab bar stays pinned at the top as the page scrolls. */
    @Test
    public void recentEntriesShowAboveThePinnedTabBar() throws Exception {
        App.recentResList.clear();
        ActivityController<MainActivity> window = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = window.get();
        for (View entry : entries(serviceMenus(main))) {
            if ("周边交通".contentEquals(((TextView) entry.findViewById(R.id.main_item_name)).getText())) {
                entry.findViewById(R.id.main_type_item).performClick();
            }
        }
        window.pause().resume();
        // Running posted work for a second lets the resumed window finish laying out before
        // positions are read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        View recent = main.findViewById(R.id.res_items), bar = main.findViewById(R.id.tab_service);
        View scroller = main.findViewById(R.id.main_scroller);
        assertTrue(recent.isShown());
        // In window coordinates, the bottom of the recent entries must be at or above the top of
        // the tab bar.
        assertTrue(top(recent) + recent.getHeight() <= top(bar));
        // After a 600 px scroll, the pinned bar's top must match the scroller's top.
        scroller.scrollTo(0, 600);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(top(scroller), top(bar));
    }

    /**
     * Returns the view's y in window coordinates, so views under different parents can be
     * compared.
     */
    private static int top(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }
}
