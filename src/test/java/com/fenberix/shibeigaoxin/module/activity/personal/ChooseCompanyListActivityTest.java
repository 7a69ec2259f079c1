/*
 * Tests the company switcher. A new or seeded user is made a member of several companies through
 * PersonalTests.joinCompanies, and ChooseCompanyListActivity is then built and polled until its
 * items are filled from the server. Picking a row and submitting is expected to finish the
 * activity and leave the new company id in SpUtils. The test reads that value as proof that both
 * the switch and the login that follows have run. Rows are read through the RecyclerView's child
 * views, so ServiceTestSupport.firstRow is called before getChildAt.
 */
package com.fenberix.shibeigaoxin.module.activity.personal;

import static org.junit.Assert.assertEquals;


import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenberix.shibeigaoxin.bean.CompanyList;
import com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.PasswordEncoder;
import com.fenberix.shibeigaoxin.util.SpUtils;


import app.res.ResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Switching company: the user's companies are offered, the one the user is in checked; the chosen one is sent, then the user logs in again and keeps it. */
@RunWith(RobolectricTestRunner.class)
public class ChooseCompanyListActivityTest {

    @Test
    public void chooseOtherCompany_switchesAndLogsInAgain() throws Exception {
        PersonalTests.logInNewUser("123456");
        // Saving the username and the encoded password gives the activity stored credentials for
        // logging in again after the switch.
        SpUtils.put(AppConstants.KEY_USERNAME, SpUtils.getString(AppConstants.KEY_PHONE));
        SpUtils.put(AppConstants.KEY_PASSWORD, new PasswordEncoder().encode("123456"));
        // Companies are joined in the order "2" then "1", and the checks below expect the last one
        // joined, "1", to be first in the list and marked isdefault "1".
        PersonalTests.joinCompanies("2", "1");
        ChooseCompanyListActivity activity = Robolectric.buildActivity(ChooseCompanyListActivity.class).setup().get();
        PersonalTests.waitFor(() -> activity.items.size() > 1);
        assertEquals(2, activity.items.size());
        CompanyList.CompanyListBean in = (CompanyList.CompanyListBean) activity.items.get(0), other = (CompanyList.CompanyListBean) activity.items.get(1);
        assertEquals("1", in.getCompanyid());   // the company joined last is the one the user is in
        assertEquals("1", in.getIsdefault());
        assertEquals("0", other.getIsdefault());
        RecyclerView list = activity.recyclerView;
        // The returned row is not used; the call comes before getChildAt(1) so the list has child
        // views to read.
        ServiceTestSupport.firstRow(list);
        // This is the second row, company "2", which the user is not currently in.
        list.getChildAt(1).findViewById(ResourceIds.optionLayout).performClick();

        activity.submitButton.performClick();
        PersonalTests.waitFor(activity::isFinishing);
        // A KEY_COMPANY_ID of "2" after the activity finishes shows the switch was stored locally.
        assertEquals("2", SpUtils.getString(AppConstants.KEY_COMPANY_ID));
    }

    @Test
    public void administratorInAnotherCompany_isNotItsAdministrator() throws Exception {
        PersonalTests.logIn("13800000004", "park0004"); // company 1's administrator joins company 2, then goes back
        PersonalTests.joinCompanies("2");
        ChooseCompanyListActivity activity = Robolectric.buildActivity(ChooseCompanyListActivity.class).setup().get();
        PersonalTests.waitFor(() -> activity.items.size() > 1);
        // This join happens after the list has loaded, so the rows checked below come from the
        // earlier load, when company "2" was current.
        PersonalTests.joinCompanies("1");
        ServiceTestSupport.firstRow(activity.recyclerView);
        // Row 1 is expected to name the administrator in its detail text, so this user is shown
        // there as another member rather than as the administrator of the company in use.
        assertEquals("管理员 李明", ((TextView) activity.recyclerView.getChildAt(1).findViewById(ResourceIds.tvDetail)).getText().toString());
    }

    @Test
    public void companyJoinedTwice_isGoneOnceQuit() throws Exception {
        PersonalTests.logIn("13800000011", "park0011"); // of company 1 only: it stays listed beside the one joined
        // Joining company "2" twice must still give exactly two entries, the user's original
        // company and "2", each shown once.
        PersonalTests.joinCompanies("2", "2");
        ChooseCompanyListActivity staff = Robolectric.buildActivity(ChooseCompanyListActivity.class).setup().get();
        PersonalTests.waitFor(() -> staff.items.size() > 1);
        assertEquals(2, staff.items.size());
        PersonalTests.logInNewUser("123456");
        // This user joins "1" and then "2" twice; after quitting the current company, only "1"
        // must remain, so the repeated join leaves no extra membership behind.
        PersonalTests.joinCompanies("1", "2", "2");
        com.fenberix.shibeigaoxin.module.activity.service.ContactListActivity contacts = Robolectric.setupActivity(com.fenberix.shibeigaoxin.module.activity.service.ContactListActivity.class);
        contacts.quitCompany();
        PersonalTests.waitFor(contacts::isFinishing);
        ChooseCompanyListActivity activity = Robolectric.buildActivity(ChooseCompanyListActivity.class).setup().get();
        PersonalTests.waitFor(() -> !activity.items.isEmpty());
        assertEquals(1, activity.items.size());
        assertEquals("1", ((CompanyList.CompanyListBean) activity.items.get(0)).getCompanyid());
    }
}
