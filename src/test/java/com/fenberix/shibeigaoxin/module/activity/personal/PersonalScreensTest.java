/*
 * Opens personal screens as activities and checks them against the seed user's server data in two
 * ways. List screens must end up with at least one row in some RecyclerView or AdapterView of
 * their view tree. Detail screens must stop refreshing and show an expected text in a visible
 * TextView. Intents come from open with key/value extras, and each activity class is read back
 * from its intent's component, so one loop serves every screen. The appeal detail's expected title
 * is taken from the first message the server returns.
 */
package com.fenberix.shibeigaoxin.module.activity.personal;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.module.fragment.personal.MyWorkineduActivity;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.SpUtils;

import java.util.LinkedHashMap;

import app.net.ApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The personal screens open with their callers' extras and show the seed user's records from the server. */
@RunWith(RobolectricTestRunner.class)
public class PersonalScreensTest {

    /**
     * Extras are read as key, value pairs, e.g. open(X, "id", "1", "money", "100"); an odd count
     * throws at the last key.
     */
    private static Intent open(Class<? extends Activity> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return intent;
    }

    /** The most rows any list of the screen holds. */
    private static int rows(View view) {
        // A view's own count comes from getItemCount for a RecyclerView or getCount for an
        // AdapterView. The maximum over all descendants is then taken, so a screen with tabs
        // passes if any one tab's list has rows.
        int rows = 0;
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            rows = ((RecyclerView) view).getAdapter().getItemCount();
        } else if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            rows = ((AdapterView<?>) view).getAdapter().getCount();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                rows = Math.max(rows, rows(((ViewGroup) view).getChildAt(i)));
            }
        }
        return rows;
    }

    private static boolean shows(View view, String text) {
        // isShown() needs the view and every ancestor to be visible, so text inside a hidden
        // layout does not count.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void lists_showTheServersRows() throws Exception {
        PersonalTests.logInSeedUser();
        // The user type is stored before any screen is built, so every screen in the loop reads
        // the same stored value.
        SpUtils.put(AppConstants.KEY_USER_TYPE, 4);
        Intent[] screens = {
                open(MsgListActivity.class), open(MyHotelOrderActivity.class), open(MyHotelOrderActivityNew.class),
                open(MyParkingcouponActivty.class), open(ChooseParkingcouponActivity.class), open(QRCodeListActivity.class),
                open(ChooseCompanyListActivity.class), open(StaffVerifyRecordActivity.class),
                open(MyActiveActivity.class), open(MyAppealActivity.class), open(MyAppointmentActivity.class),
                open(MyCollectlistActivity.class), open(MyCompanyServiceActivity.class), open(MyNeedListActivity.class),
                open(IntegralruleActivity.class), open(MyLedListActivity.class), open(MyLoanlistActivity.class),
                open(LoanPlanActivity.class, "id", "1", "money", "100"), open(MyMedicalAppActivity.class),
                open(MyMeetingroomApplyActivity.class), open(MeetingApplyListActivity.class),
                open(MyPropertyListActivity.class), open(MyQuestionnaireListActivity.class),
                open(MyQuestionnaireInfoActivity.class, "id", "1"),
                open(ChooseSalerListActivity.class, "id", "1"), open(MySignupProActivity.class),
                open(MyTjListActivity.class), open(MyVisitingActivity.class), open(ParkAnnouncementFeedbackActivity.class),
                open(MyHouseLeaseListPermissionActivity.class),
                open(EnterpriseActivity.class), open(MyWorkineduActivity.class)};
        for (Intent intent : screens) {
            // The class is loaded by name from the intent's component, which open set to the
            // screen class; the cast is unchecked.
            Activity activity = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
            View window = activity.getWindow().getDecorView();
            // Polls until some list of the screen has a row, then asserts so a failure is labelled
            // with the screen's short class name.
            PersonalTests.waitFor(() -> rows(window) > 0);
            assertTrue(intent.getComponent().getShortClassName(), rows(window) > 0);
        }
    }

    @Test
    public void details_showTheServersRecord() throws Exception {
        PersonalTests.logInSeedUser();
        // The message list is fetched for page 1, and its first message becomes the appeal
        // screen's bean, so the expected title is whatever the server sends.
        LinkedHashMap<String, String> page = new LinkedHashMap<>();
        page.put("pageNum", "1");
        Intent appeal = open(MyAppealInfoActivity.class).putExtra("bean",
                ApiClient.getApi(page).getMyMessageList(page).toBlocking().first().getData().getMessagelist().get(0));
        Object[][] screens = {
                {open(PersonalInfoActivity.class), "园区用户"}, {open(AccountInfoActivity.class), "13800000001"},
                {open(MyLedInfoActivity.class, "id", "1"), "园区用户"}, {open(SignupPxInfoActivity.class, "id", "1"), "技能培训1"},
                {open(HotelRefundResultActivity.class, "id", "1"), "¥100.0"}, {open(MeetRefundResultActivity.class, "id", "1"), "¥100.0"},
                {open(AddCompanyTjActivity.class, "id", "1"), "石碑科技有限公司"},
                {open(AddCompanyNeedServiceActivity.class, "id", "1"), "寻找软件外包团队"}, {open(WordsActivity.class), "园区用户"},
                {appeal, ((com.fenberix.shibeigaoxin.bean.MyMessageList.MessagelistBean) appeal.getSerializableExtra("bean")).getMessagetitle()}};
        for (Object[] screen : screens) {
            Intent intent = (Intent) screen[0];
            Activity activity = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
            View window = activity.getWindow().getDecorView();
            // Waiting for refreshing to end, as well as for the text, means each screen has
            // finished loading before it is judged; the cast needs every detail screen to extend
            // BaseActivity.
            PersonalTests.waitFor(() -> !((BaseActivity) activity).isRefreshing() && shows(window, (String) screen[1]));
            assertTrue(intent.getComponent().getShortClassName(), shows(window, (String) screen[1]));
        }
    }
}
