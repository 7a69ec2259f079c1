/*
 * Robolectric tests of ModuleRouter.openModule, which takes a host activity, a module name, a
 * second string and the id from moduleIdOf, and starts that module's screen. They cover the login
 * gate, a live web booking page, the recent-module lists kept in App, and the name-to-screen
 * mapping, checked by tapping every cell of the More services screen. Each started intent is read
 * back from the host's shadow queue.
 */
package app.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.fenberix.shibeigaoxin.app.App;
import com.fenberix.shibeigaoxin.module.activity.GuideActvity;
import com.fenberix.shibeigaoxin.module.activity.LoginActivity;
import com.fenberix.shibeigaoxin.module.activity.home.ParkingManageActivity;
import com.fenberix.shibeigaoxin.module.activity.service.MeetingRoomListActivity;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.res.ResourceIds;

import com.fenberix.shibeigaoxin.module.activity.home.MoreServiceActivityNew;
import com.fenberix.shibeigaoxin.module.activity.home.WordViewActivity;
import com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class ModuleRouterTest {

    /** A module behind the login check opens the login screen for a guest, and its own screen once logged in. */
    @Test
    public void loginCheckedModuleOpensLoginForGuests() {
        // getNextStartedActivity takes the intent off the queue, so each assert reads only the
        // intent from the call just before it.
        GuideActvity host = Robolectric.buildActivity(GuideActvity.class).setup().get();
        ModuleRouter.openModule(host, "智慧停车", "", ModuleRouter.moduleIdOf("智慧停车"));
        assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        // After a token is stored under KEY_TOKEN, the same call opens the parking screen instead
        // of login.
        SpUtils.put(AppConstants.KEY_TOKEN, "token");
        ModuleRouter.openModule(host, "智慧停车", "", ModuleRouter.moduleIdOf("智慧停车"));
        assertEquals(ParkingManageActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        ModuleRouter.openModule(host, "共享会议室", "", ModuleRouter.moduleIdOf("共享会议室"));
        Intent rooms = shadowOf(host).getNextStartedActivity();
        assertEquals(MeetingRoomListActivity.class.getName(), rooms.getComponent().getClassName());
        // The meeting room module passes type 2 as a string extra to MeetingRoomListActivity.
        assertEquals("2", rooms.getExtras().getString("type"));
    }

    /** 球场预定 opens the park site's court booking page; a slot booked from it shows as booked. */
    @Test
    public void courtBookingOpensTheParksBookingPage() throws Exception {
        GuideActvity host = Robolectric.buildActivity(GuideActvity.class).setup().get();
        ModuleRouter.openModule(host, "球场预定", "", ModuleRouter.moduleIdOf("球场预定"));
        WordViewActivity page = Robolectric.buildActivity(WordViewActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        OkHttpClient http = new OkHttpClient();
        // The URL the page loaded is fetched again over the real network, so this test needs the
        // park site to be reachable.
        String url = shadowOf(page.webView).getLastLoadedUrl();
        Response site = http.newCall(new Request.Builder().url(url).build()).execute();
        assertTrue(site.header("Content-Type").startsWith("text/html"));
        // The regex finds a free slot, meaning slot text followed by a 预定 link. Group 1 is the
        // slot text and group 2 the link's href.
        Matcher free = Pattern.compile("<p>([^<]*) <a href=\"([^\"]*)\">预定</a>").matcher(site.body().string());
        assertTrue(free.find());
        // The href is appended to the page URL. The reply must confirm the booking and list the
        // same slot text followed by 已预定.
        String booked = http.newCall(new Request.Builder().url(url + free.group(2)).build()).execute().body().string();
        assertTrue(booked, booked.contains("预定成功") && booked.contains(free.group(1) + " 已预定"));
    }

    /** Each tap puts the module first in the recent list, once; "更多" isn't kept; park 16 has a list of its own. */
    @Test
    public void recentModulesKeepTheLatestTapFirst() {
        GuideActvity host = Robolectric.buildActivity(GuideActvity.class).setup().get();
        // Both recent lists are static in App, so they are cleared first to start from empty.
        App.recentResList.clear();
        App.ntRecentResList.clear();
        ModuleRouter.openModule(host, "园区新闻", "", ModuleRouter.moduleIdOf("园区新闻"));
        ModuleRouter.openModule(host, "热门活动", "", ModuleRouter.moduleIdOf("热门活动"));
        ModuleRouter.openModule(host, "园区新闻", "", ModuleRouter.moduleIdOf("园区新闻"));
        ModuleRouter.openModule(host, "更多", "", ModuleRouter.moduleIdOf("更多"));
        // Tapping news, then activities, then news again moves news to the front without adding a
        // second entry. 更多 is not added, which leaves 2 entries with news first.
        assertEquals(2, App.recentResList.size());
        assertEquals("园区新闻", App.recentResList.get(0).getName());
        // With park id 16 the tap goes to ntRecentResList instead, so that list holds one entry
        // and recentResList is unchanged.
        SpUtils.put(AppConstants.KEY_PARK_ID, "16");
        ModuleRouter.openModule(host, "热门活动", "", ModuleRouter.moduleIdOf("热门活动"));
        assertEquals(1, App.ntRecentResList.size());
        assertEquals("园区新闻", App.recentResList.get(0).getName());
    }

    /** Every module name that the router opens stands in the park's More services tabs, and its cell opens its screen. */
    @Test
    public void eachMenuCellOfTheParkOpensItsModule() throws Exception {
        ServiceTestSupport.login();
        MoreServiceActivityNew more = Robolectric.buildActivity(MoreServiceActivityNew.class).setup().get();
        // Waits until grNames is filled before any cell is tapped.
        ServiceTestSupport.waitFor(() -> !more.grNames.isEmpty());
        Map<String, String> opened = new HashMap<>();
        tapCells(more, more.getWindow().getDecorView(), opened);
        // Switching to the second tab shows its cells. tapCells skips cells that are not shown, so
        // each pass records only the current tab.
        more.tabTwoPanel.performClick();
        tapCells(more, more.getWindow().getDecorView(), opened);
        // Each row is a module name and what its cell must open: a screen's simple class name, an
        // intent action, - for no started activity, or ? for any result.
        String[] table = {"LED广告屏 LEDListActivity", "WIFI认证 WIFISettingActivity", "共享会议室 MeetingRoomListActivity",
                "共享实验室 ShareShiyanshiActivity", "第三方服务 ThirdpartyServicesActivity", "公租房 PublicRentalHousingActivity",
                "园区企业推介 EnterpriseTjActivity", "企业供需 CompanyNeedActivity", "党建新闻 PartyNewsActivity", "党费缴纳 ZhifuActivity",
                "入驻企业 CompanyListActivity", "医疗门诊 MedicalMainActivity", "办证办照 DocumentinquiryActivity", "助贷咨询 LoanActivity",
                "商务服务 HotelMenuActivity", "周边交通 JiaotongActivity", "园区公告 ParkAnnouncementListActivity",
                "园区参观 VisitingAndPromotingActivityNew", "园区新闻 NewsActivity", "场景集市 SceneMarketListActivity",
                "在职培训 WrokInEduActivity", "市北金融 LoanActivity", "酒店会议室 MeetingRoomListActivity", "心链e站 WordViewActivity",
                "房屋租赁 HouseLeaseListActivity", "招商服务 MerchantsActivity", "掌上餐饮 WordViewActivity", "智慧停车 ParkingManageActivity",
                "服务诉求 WordsActivity", "服务预约 OrderCompanyServiceActivity", "楼宇导航 BuildingNavigationActivity",
                "物业报修 PropertyRepairActivityNew", "热门活动 HomeActionActivity", "环境监测 WordViewActivity", "球场预定 WordViewActivity",
                "积分商城 IntegralMainActivity", "自主填报 WordViewActivity", "订阅新闻 SubscribeManageActivity", "邀请入驻 ContactMainActivity",
                "问卷调查 QuestionnaireActivityNew", "餐饮美食 DeliciousFoodActivity", "餐饮评分 FoodScoreActivity", "市北好邻居 VidoListActivity",
                "党建党服 android.intent.action.VIEW", "客服中心 -", "园区介绍 ?", "园区管理 ?", "企业服务 ?", "领导关怀 ?"};
        for (String row : table) {
            String[] cell = row.split(" ");
            assertTrue(cell[0], opened.containsKey(cell[0]));   // "?": the module types' screens, opened by the type loaded from the server
            // For ? the expected value is the recorded value itself, so only the presence check on
            // the line before applies.
            assertEquals(cell[0], cell[1].equals("?") ? opened.get(cell[0]) : cell[1], opened.get(cell[0]));
        }
    }

    /** Taps each shown menu cell under the view and notes what it started: the screen, an action, or "-" (the call dialog). */
    private static void tapCells(Activity host, View view, Map<String, String> opened) {
        if (view == host.getWindow().getDecorView()) {
            // Lays the whole window out at 1080 by 20000 pixels before walking it, so tall
            // scrolling content gets a size; only the root call does this.
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 1080, 20000);
        }
        if (view.getId() == ResourceIds.item_root && view.isShown()) {
            // Clearing first means a cell that starts nothing yields null and is recorded as -,
            // rather than picking up an older intent.
            shadowOf(host).clearNextStartedActivities();
            view.performClick();
            Intent next = shadowOf(host).getNextStartedActivity();
            String name = ((TextView) view.findViewById(ResourceIds.item_name)).getText().toString();
            // The greedy pattern strips everything up to the last dot, so a.b.LoanActivity becomes
            // LoanActivity. An intent with no component is recorded by its action.
            opened.put(name, next == null ? "-" : next.getComponent() == null ? next.getAction()
                    : next.getComponent().getClassName().replaceAll(".*\\.", ""));
        }
        // Walks all children depth first; a name tapped on both tabs keeps the last result.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            tapCells(host, ((ViewGroup) view).getChildAt(i), opened);
        }
    }
}
