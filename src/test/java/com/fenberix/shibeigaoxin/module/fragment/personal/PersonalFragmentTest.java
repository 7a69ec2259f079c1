/*
 * Builds MainActivity, switches to the personal tab and inspects fields of main.personalFragment
 * once the tab's data arrives. The tests cover a guest's hidden role rows, the 当前园区 text taken
 * from the home tab's data, and the url of the 我的勋章 grid item. They also check the review badge
 * for a member and for a company administrator, the 我的诉求 mark, and a new user's zero points. Most
 * tests sign in first through ServiceTestSupport or PersonalTests, because what the tab shows
 * depends on who is signed in. The waitFor conditions test personalFragment for null first, since
 * it is only created by the tab click.
 */
package com.fenberix.shibeigaoxin.module.fragment.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import java.util.LinkedHashMap;

import app.net.ApiClient;

import com.fenberix.shibeigaoxin.bean.PersonalFunctionBean;
import com.fenberix.shibeigaoxin.module.activity.MainActivity;
import com.fenberix.shibeigaoxin.module.activity.personal.PersonalTests;
import com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.SpUtils;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import res.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class PersonalFragmentTest {

    /** A guest's personal tab shows the login entry and none of the role rows. */
    @Test
    public void guestSeesNoRoleRows() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(ViewIds.tabPersonalLayout).performClick();
        // Idling lets the fragment transaction started by the tab click finish, so
        // personalFragment and its views exist.
        shadowOf(Looper.getMainLooper()).idle();
        PersonalFragment personal = main.personalFragment;
        assertTrue(personal.loginText.isShown());
        View[] rows = {personal.staffVerifyLayout, personal.enterpriseLayout, personal.needListLayout,
                personal.thirdServiceLayout, personal.salerJdLayout, personal.houseLeaseLayout};
        // isShown is false when the view or any ancestor is not visible, so this also covers rows
        // hidden through their parent layout.
        for (View row : rows) {
            assertFalse(row.isShown());
        }
    }

    /** 当前园区 shows the park that the home tab chose, not the user's own address. */
    @Test
    public void currentPark_isTheHomesChosenPark() throws Exception {
        ServiceTestSupport.login();
        // Storing a REGION for the user's own area lets the assertion prove that the text comes
        // from the home tab's park and not from this stored value.
        SpUtils.put(AppConstants.REGION, "浙江省杭州市西湖区");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home tab has to finish loading its data first, because the personal tab's park text
        // is taken from it.
        ServiceTestSupport.waitFor(() -> main.homeFragment.homeData != null);
        main.findViewById(ViewIds.tabPersonalLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("当前园区：石碑高新园区", main.personalFragment.communityText.getText().toString());
    }

    @Test
    public void badgeItem_opensThePagesOfTheParkServer() throws Exception {
        ServiceTestSupport.login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(ViewIds.tabPersonalLayout).performClick();
        // A one-element array lets the lambda pass the found options out, since a lambda can only
        // capture effectively final locals.
        Bundle[] badge = {null};
        ServiceTestSupport.waitFor(() -> {
            if (main.personalFragment == null || main.personalFragment.gridAdapter == null) return false;
            for (Object item : main.personalFragment.gridAdapter.getItems()) {
                Bundle options = ((PersonalFunctionBean) item).getOptions();
                // Only an item that already carries a "url" counts, so the wait goes on until its
                // options are filled in, not merely until the item is listed.
                if ("我的勋章".equals(((PersonalFunctionBean) item).getTitle()) && options.containsKey("url")) badge[0] = options;
            }
            return badge[0] != null;
        });
        // The url doubles as the failure message, so a wrong prefix reports the actual value.
        assertTrue(badge[0].getString("url"), badge[0].getString("url").startsWith(AppConstants.BASE_URL + "upload/"));
        // A real HTTP GET on the url must answer 200, proving the page is served and not only well
        // formed.
        assertEquals(200, new OkHttpClient().newCall(new Request.Builder().url(badge[0].getString("url")).build()).execute().code());
    }

    /** The tab's badges count the staff verifications waiting in the user's company for those who review them (types 4 and 13), none for a member; 我的诉求 is marked once one of the user's appeals has a reply. */
    @Test
    public void waitingVerifications_andRepliedAppeal_showOnTheTab() throws Exception {
        PersonalTests.logInNewUser("123456");
        PersonalTests.joinCompanies("2"); // one application waits there, which a member doesn't review
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(ViewIds.tabPersonalLayout).performClick();
        // Waits for the text "0" itself rather than for any text, so the visibility check below
        // sees the state after loading.
        ServiceTestSupport.waitFor(() -> main.personalFragment != null && main.personalFragment.waitReviewBadge != null
                && "0".contentEquals(main.personalFragment.waitReviewBadge.getText()));
        assertEquals(View.GONE, main.personalFragment.waitReviewBadge.getVisibility());
        assertFalse(appealMarked(main.personalFragment));

        PersonalTests.logIn("13800000004", "park0004"); // the company administrator: as many as 员工审核 lists
        // Asks the server for the same list that 员工审核 shows, so the expected badge is however many
        // are waiting when the test runs, not a fixed count.
        int waiting = ApiClient.getApi(new LinkedHashMap<>()).checkAppList(new LinkedHashMap<>()).toBlocking().first().getData().getList().size();
        MainActivity admin = Robolectric.buildActivity(MainActivity.class).setup().get();
        admin.findViewById(ViewIds.tabPersonalLayout).performClick();
        ServiceTestSupport.waitFor(() -> admin.personalFragment != null && admin.personalFragment.waitReviewBadge != null
                && admin.personalFragment.waitReviewBadge.getText().length() > 0);
        assertEquals(String.valueOf(waiting), admin.personalFragment.waitReviewBadge.getText().toString());

        PersonalTests.logIn("13800000001", "123456"); // the seed user's appeal has the park's reply
        MainActivity seed = Robolectric.buildActivity(MainActivity.class).setup().get();
        seed.findViewById(ViewIds.tabPersonalLayout).performClick();
        // appealMarked is part of the wait condition because the mark appears only after the
        // appeal data has loaded.
        ServiceTestSupport.waitFor(() -> seed.personalFragment != null && seed.personalFragment.listAdapter != null && appealMarked(seed.personalFragment));
        assertTrue(appealMarked(seed.personalFragment));
    }

    /**
     * Finds the 我的诉求 row in the list adapter and returns its "mark" option, or false if the row is
     * absent.
     */
    private static boolean appealMarked(PersonalFragment personal) {
        for (Object item : personal.listAdapter.getItems())
            if ("我的诉求".equals(((PersonalFunctionBean) item).getTitle())) return ((PersonalFunctionBean) item).getOptions().getBoolean("mark");
        return false;
    }

    /** A new user's tab reads no points, not a blank. */
    @Test
    public void newUser_hasNoPoints() throws Exception {
        PersonalTests.logInNewUser("abc12345");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(ViewIds.tabPersonalLayout).performClick();
        // Waits until INTEGRAL_KEY is stored and the text has the form of digits followed by 积分,
        // so a blank or pending value cannot pass as zero.
        ServiceTestSupport.waitFor(() -> SpUtils.contains(AppConstants.INTEGRAL_KEY) && main.personalFragment != null && main.personalFragment.integralText != null
                && main.personalFragment.integralText.getText().toString().matches("\\d+积分"));
        assertEquals("0积分", main.personalFragment.integralText.getText().toString());
    }
}
