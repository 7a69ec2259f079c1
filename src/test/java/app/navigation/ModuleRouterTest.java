package app.navigation;

import static org.junit.Assert.assertEquals;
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

import android.content.Intent;

@RunWith(RobolectricTestRunner.class)
public class ModuleRouterTest {

    /** A module behind the login check opens the login screen for a guest, and its own screen once logged in. */
    @Test
    public void loginCheckedModuleOpensLoginForGuests() {
        GuideActvity host = Robolectric.buildActivity(GuideActvity.class).setup().get();
        ModuleRouter.openModule(host, "智慧停车", "", ModuleRouter.moduleIdOf("智慧停车"));
        assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        SpUtils.put(AppConstants.KEY_TOKEN, "token");
        ModuleRouter.openModule(host, "智慧停车", "", ModuleRouter.moduleIdOf("智慧停车"));
        assertEquals(ParkingManageActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        ModuleRouter.openModule(host, "共享会议室", "", ModuleRouter.moduleIdOf("共享会议室"));
        Intent rooms = shadowOf(host).getNextStartedActivity();
        assertEquals(MeetingRoomListActivity.class.getName(), rooms.getComponent().getClassName());
        assertEquals("2", rooms.getExtras().getString("type"));
    }

    /** Each tap puts the module first in the recent list, once; "更多" isn't kept; park 16 has a list of its own. */
    @Test
    public void recentModulesKeepTheLatestTapFirst() {
        GuideActvity host = Robolectric.buildActivity(GuideActvity.class).setup().get();
        App.recentResList.clear();
        App.ntRecentResList.clear();
        ModuleRouter.openModule(host, "园区新闻", "", ModuleRouter.moduleIdOf("园区新闻"));
        ModuleRouter.openModule(host, "热门活动", "", ModuleRouter.moduleIdOf("热门活动"));
        ModuleRouter.openModule(host, "园区新闻", "", ModuleRouter.moduleIdOf("园区新闻"));
        ModuleRouter.openModule(host, "更多", "", ModuleRouter.moduleIdOf("更多"));
        assertEquals(2, App.recentResList.size());
        assertEquals("园区新闻", App.recentResList.get(0).getName());
        SpUtils.put(AppConstants.KEY_PARK_ID, "16");
        ModuleRouter.openModule(host, "热门活动", "", ModuleRouter.moduleIdOf("热门活动"));
        assertEquals(1, App.ntRecentResList.size());
        assertEquals("园区新闻", App.recentResList.get(0).getName());
    }
}
