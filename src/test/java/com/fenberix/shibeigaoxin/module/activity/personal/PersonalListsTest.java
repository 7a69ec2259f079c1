/*
 * Opens each listed "my ..." screen with the extras its caller would pass, then polls its view
 * tree until it shows either an expected text or a RecyclerView with rows. Each table row gives
 * the activity class, the expected text or null, then key/value extra pairs. The appeal detail
 * needs a serializable bean, and the role screens need another login, so both run after the seed
 * user's table. A second test opens the loan plan screen for two loans and checks each lists its
 * own number of plans.
 */
package com.fenberix.shibeigaoxin.module.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenberix.shibeigaoxin.bean.MyMessageList;
import com.fenberix.shibeigaoxin.module.fragment.personal.MyWorkineduActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The "my ..." screens open with their callers' extras and show the stand-in server's records. */
@RunWith(RobolectricTestRunner.class)
public class PersonalListsTest {

    /** Screen, extras as its caller puts them (key, value, ...), and the text it must show, or null for list rows. */
    private static final Object[][] SCREENS = {
            {MyActiveActivity.class, null}, {MyAppealActivity.class, null}, {MyAppointmentActivity.class, null},
            {MyCollectlistActivity.class, null}, {MyCompanyServiceActivity.class, null}, {MyNeedListActivity.class, null},
            {MyIntegralActivity.class, null}, {IntegralruleActivity.class, null}, {MyLedListActivity.class, null},
            {MyLedInfoActivity.class, "园区用户", "id", "1"}, {MyLoanlistActivity.class, null},
            {LoanPlanActivity.class, null, "id", "1", "money", "1000"}, {MyMedicalAppActivity.class, null},
            {MyMeetingroomApplyActivity.class, null}, {MeetingApplyListActivity.class, null},
            {MyPropertyListActivity.class, null}, {MyQuestionnaireListActivity.class, null},
            {MyQuestionnaireInfoActivity.class, null, "id", "1"}, {ChooseSalerListActivity.class, null, "id", "1"},
            {MySignupProActivity.class, null}, {SignupPxInfoActivity.class, "技能培训1", "id", "1"},
            {MyTjListActivity.class, null}, {AddCompanyTjActivity.class, "软件外包与系统集成服务", "id", "1"},
            {AddCompanyNeedServiceActivity.class, "寻找软件外包团队", "id", "1"}, {MyVisitingActivity.class, null},
            {ParkAnnouncementFeedbackActivity.class, null},
            {MyHouseLeaseListPermissionActivity.class, null},
            {MyWorkineduActivity.class, null}, {DataActivity.class, "APP大数据分析"}, {AboutUsActivity.class, "V1.0"},
    };

    /** The role screens and the README user of the role: the salesperson's orders, the provider's pending applications and their history. */
    private static final Object[][] ROLE_SCREENS = {
            {"13800000006", MySalerJDListActivity.class}, {"13800000006", MyAllSalerListActivity.class},
            {"13800000006", HouseHistoryListActivity.class}, {"13800000005", ThirdServiceHistoryListActivity.class},
            {"13800000005", ThirdServicelListPermissionActivity.class},
    };

    @Test
    @SuppressWarnings("unchecked")
    public void eachScreenShowsTheServersRecords() throws Exception {
        PersonalTests.logInSeedUser();
        for (Object[] screen : SCREENS) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), (Class<?>) screen[0]);
            // Extras start at index 2 and come in pairs, so {LoanPlanActivity, null, "id", "1",
            // "money", "1000"} puts id=1 and money=1000.
            for (int i = 2; i < screen.length; i += 2) {
                intent.putExtra((String) screen[i], (String) screen[i + 1]);
            }
            // The cast is unchecked because the table holds plain Class objects; the activity is
            // fully set up before its view tree is searched.
            assertShows(Robolectric.buildActivity((Class<Activity>) screen[0], intent).setup().get(), (String) screen[1]);
        }
        // The appeal detail reads a serializable bean rather than string extras, so one is built
        // here with only its title set.
        MyMessageList.MessagelistBean appeal = new MyMessageList.MessagelistBean();
        appeal.setMessagetitle("园区标题1");
        assertShows(Robolectric.buildActivity(MyAppealInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MyAppealInfoActivity.class).putExtra("bean", appeal)).setup().get(), "园区标题1");
        // Role screens run last because each login replaces the stored token. The password is
        // "park" plus the phone from index 7 on, e.g. 13800000006 gives park0006.
        for (Object[] screen : ROLE_SCREENS) {
            PersonalTests.logIn((String) screen[0], "park" + ((String) screen[0]).substring(7));
            assertShows(Robolectric.buildActivity((Class<Activity>) screen[1]).setup().get(), null);
        }
    }

    @Test
    public void loanPlan_listsTheLoansOwnPlans() throws Exception {
        PersonalTests.logInSeedUser();
        for (String loan : new String[]{"1", "2"}) {
            LoanPlanActivity plan = Robolectric.buildActivity(LoanPlanActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                    LoanPlanActivity.class).putExtra("id", loan).putExtra("money", "1000")).setup().get();
            // An existing adapter is taken as the sign that the plans have loaded.
            PersonalTests.waitFor(() -> plan.adapter != null);
            // Loan 1 must list 2 plans and loan 2 none, which shows each screen lists only its own
            // loan's plans.
            assertEquals("1".equals(loan) ? 2 : 0, plan.planList.size());
        }
    }

    /**
     * Polls for up to about 200 steps, then asserts once more so a failure names the screen and
     * whether it lacked rows or the text.
     */
    private static void assertShows(Activity activity, String text) throws InterruptedException {
        View root = activity.getWindow().getDecorView();
        PersonalTests.waitFor(() -> shows(root, text));
        assertTrue(activity.getClass().getSimpleName() + " shows " + (text == null ? "rows" : text), shows(root, text));
    }

    private static boolean shows(View view, String text) {
        // With null text, any RecyclerView whose adapter holds at least one item counts, and the
        // search does not descend into its children.
        if (text == null && view instanceof RecyclerView) {
            RecyclerView.Adapter<?> adapter = ((RecyclerView) view).getAdapter();
            return adapter != null && adapter.getItemCount() > 0;
        }
        // The text only has to be contained in the TextView's text, so "V1.0" would also match
        // "V1.0.3".
        if (text != null && view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        // The search is depth-first and stops at the first matching child.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
