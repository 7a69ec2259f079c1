/*
 * Runs MainActivity and the screens it opens under Robolectric against the server at
 * AppConstants.BASE_URL. The tests cover the launch through the guide pages, tab switching and its
 * one-second throttle, a fresh login from stored credentials, and the first-run guide tips. They
 * also cover the home's shortcuts, module grid, rows, banner and park picker, the Service tab
 * after park changes, and each role's Personal row. Server answers come in while the test sleeps
 * and take effect when the main looper is idled, so tests poll with settle or
 * ServiceTestSupport.waitFor before asserting. Started activities are only recorded: a test reads
 * getNextStartedActivity and builds the next screen itself where it matters.
 */
package com.fenberix.shibeigaoxin.module.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fenberix.shibeigaoxin.R;
import com.fenberix.shibeigaoxin.bean.HomeData;
import com.fenberix.shibeigaoxin.module.activity.home.MoreServiceActivityNew;
import com.fenberix.shibeigaoxin.module.activity.home.HesuanActivity;
import com.fenberix.shibeigaoxin.module.activity.home.HomeImageActivity;
import com.fenberix.shibeigaoxin.module.activity.personal.EnterpriseActivity;
import com.fenberix.shibeigaoxin.module.activity.personal.MyHouseLeaseListPermissionActivity;
import com.fenberix.shibeigaoxin.module.activity.personal.MySalerJDListActivity;
import com.fenberix.shibeigaoxin.module.activity.personal.ThirdServicelListPermissionActivity;
import com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport;
import com.fenberix.shibeigaoxin.module.fragment.find.FindFragment;
import com.fenberix.shibeigaoxin.module.fragment.home.HomeFragmentNew;
import com.fenberix.shibeigaoxin.module.fragment.personal.PersonalFragment;
import com.fenberix.shibeigaoxin.module.fragment.service.ServiceFragmentNew;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.PasswordEncoder;
import com.fenberix.shibeigaoxin.util.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.res.ColorIds;
import app.res.ResourceIds;
import res.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** start: launcher -> guide pages -> start button -> main window -> each tab. */
    @Test
    public void launcherOpensTheMainWindowAndEachTab() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The manifest's launcher is the guide screen, not the main window.
        assertEquals(GuideActvity.class.getName(), launch.getComponent().getClassName());
        GuideActvity guide = Robolectric.buildActivity(GuideActvity.class, launch).setup().get();
        // There are three guide pages. The start button shows only on the last, where the first
        // indicator is hidden.
        assertEquals(3, guide.viewPager.getAdapter().getCount());
        View first = (View) guide.pageViews.get(0);
        View last = (View) guide.pageViews.get(2);
        assertEquals(View.GONE, first.findViewById(ResourceIds.rl_start).getVisibility());
        guide.indicatorSecond.performClick();
        assertEquals(1, guide.viewPager.getCurrentItem());
        // false turns the page at once, with no scroll animation to wait for.
        guide.viewPager.setCurrentItem(2, false);
        assertEquals(View.VISIBLE, last.findViewById(ResourceIds.rl_start).getVisibility());
        assertEquals(View.GONE, guide.indicatorFirst.getVisibility());

        last.findViewById(ResourceIds.btn_start).performClick();
        // Robolectric records the started intent instead of starting it, so the main window is
        // built from that intent by hand below.
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(main.currentFragment instanceof HomeFragmentNew);
        // The order visits each tab once and ends on Home, so the last check compares against
        // homeFragment.
        int[] tabs = {ViewIds.tabFindLayout, ViewIds.tabServiceLayout, ViewIds.tabPersonalLayout, ViewIds.tabHomeLayout};
        Class<?>[] kinds = {FindFragment.class, ServiceFragmentNew.class, PersonalFragment.class, HomeFragmentNew.class};
        for (int i = 0; i < tabs.length; i++) {
            Fragment before = main.currentFragment;
            main.findViewById(tabs[i]).performClick();
            // Fragment commits run later on the main looper; idling applies them before the
            // checks.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(kinds[i].isInstance(main.currentFragment));
            assertTrue(main.currentFragment.isAdded() && !main.currentFragment.isHidden());
            assertTrue(before.isHidden());
        }
        assertSame(main.homeFragment, main.currentFragment);
        // Only the selected tab's text takes tabSelectedColor: Home has it and Personal does not.
        int selected = main.getResources().getColor(ColorIds.tabSelectedColor);
        assertEquals(selected, main.tabHomeText.getCurrentTextColor());
        assertFalse(selected == main.tabPersonalText.getCurrentTextColor());
    }

    /** A second tap on a tab within a second is dropped; a later one goes through. */
    @Test
    public void tabTapsWithinOneSecondAreDropped() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View find = main.findViewById(ViewIds.tabFindLayout);
        // Kept before the taps, because its lastClickTime is moved back below.
        View.OnClickListener findTap = shadowOf(find).getOnClickListener();
        find.performClick();
        main.findViewById(ViewIds.tabHomeLayout).performClick();
        // This Find tap comes within a second of the first on the same listener, so it is dropped
        // and Home stays.
        find.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.currentFragment instanceof HomeFragmentNew);
        ((MainActivity.ThrottledClickListener) findTap).lastClickTime -= 1001;
        // The last Find tap was moved 1001 ms back, so this one counts as more than a second later
        // and passes.
        find.performClick();
        assertTrue(main.currentFragment instanceof FindFragment);
    }

    /** A logged-in start logs in again with the stored account and keeps the user's token and profile flags. */
    @Test
    public void loggedInStartLogsInAgainWithTheStoredAccount() throws Exception {
        // A stored token, name and encoded password make the main window log in again on start.
        SpUtils.put(AppConstants.KEY_TOKEN, "old");
        SpUtils.put(AppConstants.KEY_USERNAME, "13800000001");
        SpUtils.put(AppConstants.KEY_PASSWORD, new PasswordEncoder().encode("123456"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Up to 200 rounds of 50 ms, about ten seconds, until the login's answer stores the
        // customer id.
        for (int i = 0; i < 200 && SpUtils.isEmpty(AppConstants.KEY_CUST_ID); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("1", SpUtils.getString(AppConstants.KEY_CUST_ID));
        assertEquals("1", SpUtils.getString(AppConstants.IS_STATIC_VIEW));
        // The fresh login replaced the stored token.
        assertFalse("old".equals(SpUtils.getString(AppConstants.KEY_TOKEN)));
        main.findViewById(ViewIds.tabPersonalLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        boolean dataEntry = false; // the user's statistics view flag gives the data analysis entry
        // Personal rows come from its list adapter, and the data entry is found by its title.
        for (Object f : main.personalFragment.listAdapter.getItems()) {
            dataEntry |= "APP大数据分析".equals(((com.fenberix.shibeigaoxin.bean.PersonalFunctionBean) f).getTitle());
        }
        assertTrue(dataEntry);
    }

    /** First run: the home page's guide tips (scan, contact, menu) follow one another, each closed by its next button; a second start shows none. */
    @Test
    public void firstRunShowsTheHomeGuideChainOnce() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (String tip : new String[] {"点击这里扫一扫", "点击这里打开通讯录", "常用功能都在这里"}) {
            // Each tip appears only after the previous one is closed, so each is awaited before
            // its text is checked.
            ServiceTestSupport.waitFor(() -> ServiceTestSupport.guideTip(main) != null);
            assertTrue(tip, ServiceTestSupport.shows(main, tip));
            ServiceTestSupport.guideTip(main).findViewById(ResourceIds.guide_next).performClick();
        }
        assertNull(ServiceTestSupport.guideTip(main));

        // Running the app's onCreate again starts the app afresh in this process; the chain
        // finished above must not show again.
        RuntimeEnvironment.getApplication().onCreate();
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until the home data has arrived, so a missing tip is not simply a tip not yet
        // shown.
        ServiceTestSupport.waitFor(() -> again.homeFragment.homeData != null);
        assertNull(ServiceTestSupport.guideTip(again));
    }

    /** The park's home shortcuts open their screens, and its business services carry the park's hotel. */
    @Test
    public void homeShortcutsAndTheParkHotelOpenTheirScreens() throws Exception {
        ServiceTestSupport.login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The shortcuts come from the server, so the test waits until the list is filled.
        settle(() -> !main.homeFragment.shortcutList.isEmpty());
        String[] opens = {"HesuanActivity", "WIFISettingActivity", "ElecFeeMainActivity", "FeeMainActivity", "WordsActivity"};
        RecyclerView shortcuts = main.findViewById(ResourceIds.rv_shortcut);
        assertTrue(shortcuts.isShown());
        ServiceTestSupport.firstRow(shortcuts);
        for (int i = 0; i < opens.length; i++) {
            shortcuts.getChildAt(i).findViewById(ResourceIds.ll_item).performClick();
            // Matched by suffix with a dot, so only the simple class name is fixed and the package
            // is not.
            assertTrue(opens[i], shadowOf(main).getNextStartedActivity().getComponent().getClassName().endsWith("." + opens[i]));
        }
        main.findViewById(ResourceIds.tv_hotel_menu).performClick();
        // The hotel entry carries hotel_id 1.
        assertEquals("1", shadowOf(main).getNextStartedActivity().getStringExtra("hotel_id"));
    }

    /** A cell on page 2 of the home's module grid opens its own module: 更多 opens More services. */
    @Test
    public void moduleGridPageTwoOpensItsOwnModule() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragmentNew home = main.homeFragment;
        // At least two grid pages are needed, since 更多 must sit past the first.
        settle(() -> home.gridViews != null && home.gridViews.size() > 1);
        // Linear search by module name; a missing 更多 runs past the list's end and throws.
        int more = 0;
        while (!"更多".equals(((HomeData.IndexDataBean.InfoListBean.ModuleListBean) home.moduleList.get(more)).getModulename())) more++;
        assertTrue(more >= home.pageSize);
        // The page is the index divided by pageSize and the cell is the remainder. With a pageSize
        // of 8, index 9 is page 1, cell 1. performItemClick with no view goes straight to the
        // grid's item listener.
        home.vpModules.setCurrentItem(more / home.pageSize, false);
        ((GridView) home.gridViews.get(more / home.pageSize)).performItemClick(null, more % home.pageSize, 0);
        assertEquals(MoreServiceActivityNew.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** The home's rows are the park's records that they open: its own activity (not another park's), the rooms, the newest news first. */
    @Test
    public void homeRowsAreTheParksRecordsTheyOpen() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragmentNew home = main.homeFragment;
        settle(() -> !home.activityList.isEmpty());
        // Only one activity is listed: another park's is left out.
        assertEquals(1, home.activityList.size());
        // Each row gives its list, the clickable child's id, the text that the first title must
        // contain, and the id extra that its tap must send.
        Object[][] rows = {{home.rvActivities, ResourceIds.ll_item, "园区活动1", "1"}, {home.rvMeetings, ResourceIds.rl_item, "会议室2", "2"},
                {home.rvNews, ResourceIds.rl_item, "孵化器入驻指南", "13"}};
        for (Object[] row : rows) {
            View first = ServiceTestSupport.firstRow((RecyclerView) row[0]);
            assertTrue(((TextView) first.findViewById(ResourceIds.tv_title)).getText().toString().contains((String) row[2]));
            first.findViewById((int) row[1]).performClick();
            assertEquals(row[3], shadowOf(main).getNextStartedActivity().getStringExtra("id"));
        }
        assertTrue(ServiceTestSupport.shows(main, "园区公告1"));
    }

    /** Near park 16 (located, within 2 km of it) the home is that park's: each banner page opens its picture's page, by url or by id (its own park's text). */
    @Test
    public void nearParkSixteenTheBannerOpensItsPages() throws Exception {
        // Sets a position in the amap.location property and grants the location permissions. The
        // finally block clears the property, so later tests in this process see none.
        System.setProperty("amap.location", "31.3300,121.4400");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.READ_PHONE_STATE);
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            HomeFragmentNew home = main.homeFragment;
            settle(() -> home.slidingBanner.pageViews.size() == 2);
            // The first banner page opens by url and the second by id. Each pair is the extra's
            // name and its value.
            String[][] opens = {{"url", AppConstants.BASE_URL + "upload/a.html"}, {"id", "3"}};
            Intent page = null;
            for (int i = 0; i < opens.length; i++) {
                home.slidingBanner.pageViews.get(i).performClick();
                page = shadowOf(main).getNextStartedActivity();
                assertEquals(HomeImageActivity.class.getName(), page.getComponent().getClassName());
                assertEquals(opens[i][1], page.getStringExtra(opens[i][0]));
            }
            // The detail screen is built from the id intent, the last one opened, and the test
            // waits until its web view loads the park's text.
            HomeImageActivity detail = Robolectric.buildActivity(HomeImageActivity.class, page).setup().get();
            settle(() -> shadowOf(detail.webView).getLastLoadDataWithBaseURL() != null);
            assertTrue(shadowOf(detail.webView).getLastLoadDataWithBaseURL().data.contains("石碑高新北园"));
        } finally {
            System.clearProperty("amap.location");
        }
    }

    /** Picked in the park picker from the default park's home (which hides the banner), park 16's home shows its banner. */
    @Test
    public void parkSixteenPickedFromTheDefaultParkShowsItsBanner() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragmentNew home = main.homeFragment;
        // The default park's home shows the park selector once its data is in.
        settle(() -> home.layoutParkSelector.isShown());
        pickPark(home, 1);
        assertEquals("石碑高新北园", home.tvParkTitle.getText().toString());
        assertTrue(home.slidingBanner.isShown());
        home.ivEcoPic3.performClick(); // its third eco picture opens the viewer at that picture
        // Positions count from 0, so the third picture is 2.
        assertEquals(2, shadowOf(main).getNextStartedActivity().getIntExtra("position", -1));
    }

    /** Let to locate where no fix can be had: the park picked stays, the failed reports don't bring the default park back. */
    @Test
    public void withoutAFixThePickedParkStays() throws Exception {
        // Permissions are granted but no position is set, so locating runs yet yields no fix.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.READ_PHONE_STATE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragmentNew home = main.homeFragment;
        settle(() -> home.layoutParkSelector.isShown());
        pickPark(home, 1);
        // Five seconds of looper time let the failed location reports arrive before the title is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("石碑高新北园", home.tvParkTitle.getText().toString());
    }

    /** Park 16 picked before the Service tab is first opened, then park 1: the tab shows park 1's groups again, its bar in its slot below the recent grid. */
    @Test
    public void serviceTabFollowsTheParkPickedBack() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragmentNew home = main.homeFragment;
        settle(() -> home.layoutParkSelector.isShown());
        GridView modules = (GridView) home.gridViews.get(0);
        modules.performItemClick(modules.getChildAt(0), 0, 0); // 共享会议室, a recent entry of park 1
        pickPark(home, 1);
        View service = main.findViewById(ViewIds.tabServiceLayout);
        service.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Park 16's list and park 1's groups list live in the same fragment. Which one shows tells
        // which park's menus the tab holds.
        RecyclerView parkSixteen = main.serviceFragment.getView().findViewById(R.id.tab_Layout_third);
        RecyclerView groups = main.serviceFragment.getView().findViewById(R.id.tabLayout);
        // Waits until park 16's list is filled while the tab is open.
        settle(() -> parkSixteen.getAdapter() != null);
        main.findViewById(ViewIds.tabHomeLayout).performClick();
        pickPark(home, 0);
        View slot = main.findViewById(R.id.headerContainer);
        settle(() -> slot.getVisibility() == View.VISIBLE); // park 1's menus came while the tab is hidden
        home.getView().requestLayout(); // and the home lays out again, as when its pictures arrive
        shadowOf(Looper.getMainLooper()).idle();
        ((MainActivity.ThrottledClickListener) shadowOf(service).getOnClickListener()).lastClickTime -= 1001;
        // The earlier Service tap's time was moved back 1001 ms, so this tap is not dropped as a
        // repeat.
        service.performClick();
        settle(groups::isShown);
        assertTrue(groups.isShown());
        assertFalse(parkSixteen.isShown());
        assertEquals(3, groups.getAdapter().getItemCount()); // 园区服务, 生活服务, 党建服务
        assertEquals("园区服务", ((TextView) ServiceTestSupport.firstRow(groups).findViewById(R.id.type_name)).getText().toString());
        // The bar sits in its slot: the slot is below the top, and the container is shifted down
        // by exactly the slot's top.
        assertTrue(slot.getTop() > 0);
        assertEquals(slot.getTop(), main.findViewById(R.id.resContainer).getTranslationY(), 0);
    }

    /** Each role's user of the README logs in, and the Personal tab shows the role's row, which opens its screen. */
    @Test
    public void eachRoleLogsInAndItsRowOpensItsScreen() throws Exception {
        logIn("13800000020", "park0020");   // a bus signer: the home's 班车签到 shortcut
        // The token of this login, so the wait below can tell when the main window's own login has
        // replaced it.
        String token = SpUtils.getString(AppConstants.KEY_TOKEN);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // and the main window's own login is in: a late answer would undo the roles' logins below
        settle(() -> main.homeFragment.shortcutList.size() > 5 && !token.equals(SpUtils.getString(AppConstants.KEY_TOKEN)));
        RecyclerView shortcuts = main.findViewById(ResourceIds.rv_shortcut);
        ServiceTestSupport.firstRow(shortcuts);
        // The sixth shortcut, at index 5, is this role's sign-in entry.
        shortcuts.getChildAt(5).findViewById(ResourceIds.ll_item).performClick();
        assertEquals(SignActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Each role gives a phone, the Personal row it must see, and the screen that row opens.
        Object[][] roles = {{"13800000004", R.id.rl_enterprise, EnterpriseActivity.class},
                {"13800000005", R.id.rl_third_services, ThirdServicelListPermissionActivity.class},
                {"13800000006", R.id.rl_saler_jd, MySalerJDListActivity.class},
                {"13800000013", R.id.rl_enterprise, EnterpriseActivity.class},
                {"13800000011", R.id.rl_house_lease, MyHouseLeaseListPermissionActivity.class}};
        Intent opened = null;
        for (Object[] role : roles) {
            // The password is park plus the phone's last four digits: 13800000004 gives park0004.
            logIn((String) role[0], "park" + ((String) role[0]).substring(7));
            // A bare host with a new PersonalFragment, so the rows reflect the role just logged in
            // rather than an earlier one.
            FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new PersonalFragment()).commitNow();
            View row = host.findViewById((int) role[1]);
            assertTrue((String) role[0], row.isShown());
            row.performClick();
            opened = shadowOf(host).getNextStartedActivity();
            assertEquals(((Class<?>) role[2]).getName(), opened.getComponent().getClassName());
        }
        // the house-leasing staff's orders: the park's house-viewing applications
        MyHouseLeaseListPermissionActivity orders = Robolectric.buildActivity(MyHouseLeaseListPermissionActivity.class, opened).setup().get();
        // The last role's screen is built from its intent and must list at least one order.
        assertTrue(ServiceTestSupport.filled(orders.recyclerView).getAdapter().getItemCount() > 0);
    }

    /** The README's seed user reports the sampling points' waits: 数据上报 shows on the points' screen. */
    @Test
    public void seedUserIsAReporter() throws Exception {
        logIn("13800000001", "123456");
        // The upload button shows for this user on the sampling points' screen.
        assertEquals(View.VISIBLE, Robolectric.setupActivity(HesuanActivity.class).uploadButton.getVisibility());
    }

    /** Picks the park at that place in the home's park picker. */
    private static void pickPark(HomeFragmentNew home, int index) {
        // The picker opens in a dialog. Its NumberPicker is reached as the parent of the
        // platform's internal input field, looked up by name.
        home.layoutParkSelector.performClick();
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((NumberPicker) picker.findViewById(Resources.getSystem().getIdentifier("numberpicker_input", "id", "android")).getParent()).setValue(index);
        // Pressing the dialog's last button applies the value set above.
        ServiceTestSupport.lastButton(picker).performClick();
    }

    /** Logs in on the login screen as a user would. */
    private static void logIn(String phone, String password) throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(ResourceIds.usernameEdit)).setText(phone);
        ((EditText) login.findViewById(ResourceIds.passwordEdit)).setText(password);
        ((CheckBox) login.findViewById(ResourceIds.agreeCheckBox)).setChecked(true);
        login.findViewById(ResourceIds.loginButton).performClick();
        // Waits until the login screen finishes, which it does on a successful login.
        settle(login::isFinishing);
        assertTrue(phone, login.isFinishing());
    }

    /** Runs the main looper, its clock going on, until the server's answers have come. */
    private static void settle(BooleanSupplier done) throws InterruptedException {
        // Up to 100 rounds, each a 50 ms real sleep plus 100 ms of looper time: about five seconds
        // of real time and ten on the looper's clock. It returns quietly if done never holds,
        // leaving the failure to the caller's asserts.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
