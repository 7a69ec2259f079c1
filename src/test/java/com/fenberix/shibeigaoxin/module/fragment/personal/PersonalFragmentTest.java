package com.fenberix.shibeigaoxin.module.fragment.personal;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.fenberix.shibeigaoxin.module.activity.MainActivity;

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
        shadowOf(Looper.getMainLooper()).idle();
        PersonalFragment personal = main.personalFragment;
        assertTrue(personal.loginText.isShown());
        View[] rows = {personal.staffVerifyLayout, personal.enterpriseLayout, personal.needListLayout,
                personal.thirdServiceLayout, personal.salerJdLayout, personal.houseLeaseLayout};
        for (View row : rows) {
            assertFalse(row.isShown());
        }
    }
}
