/*
 * Checks that a company member whose real name is blank is grouped under the "#" heading in the
 * chooser of users who can receive a coupon. The test blanks that member's name through the API,
 * opens the chooser and waits for its adapter. The rename is undone in a finally block, so later
 * tests see the original name even when an assertion fails.
 */
package com.fenberix.shibeigaoxin.module.activity.personal;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.net.ApiClient;
import com.fenberix.shibeigaoxin.bean.CompanyCustList;

/** 选择可用券的用户: a member whose name is blank is listed under "#". */
@RunWith(RobolectricTestRunner.class)
public class ChooseParkingcouponActivityTest {

    @Test
    public void blankName_isListedUnderHash() throws Exception {
        PersonalTests.logIn("13800000004", "park0004");
        rename("");
        try {
            ChooseParkingcouponActivity auth = Robolectric.buildActivity(ChooseParkingcouponActivity.class).setup().get();
            PersonalTests.waitFor(() -> auth.recyclerView.getAdapter() != null);
            // The adapter shows exactly the entries in userList, so the first entry's head is what
            // the first row displays.
            assertEquals(auth.userList.size(), auth.recyclerView.getAdapter().getItemCount());
            assertEquals("#", ((CompanyCustList.UserListBean) auth.userList.get(0)).getHead());
        } finally {
            rename("班车签到员");
        }
    }

    /**
     * Sets relname for the member of company "1" identified by the telphone field, and blocks
     * until the server answers.
     */
    private static void rename(String name) {
        ApiClient.getApi(PersonalTests.data()).updateAddressBooName(PersonalTests.data("company_id", "1", "relname", name,
                "telphone", "13800000020")).toBlocking().first();
    }
}
