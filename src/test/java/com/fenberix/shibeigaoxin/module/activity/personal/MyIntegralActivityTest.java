package com.fenberix.shibeigaoxin.module.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenberix.shibeigaoxin.module.fragment.home.MyIntegralFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My points: the all, expense and income tabs hold the records of their type; the title bar leaves the content its room. */
@RunWith(RobolectricTestRunner.class)
public class MyIntegralActivityTest {

    @Test
    public void tabs_holdTheirTypesRecords() throws Exception {
        PersonalTests.logInSeedUser();
        MyIntegralActivity integral = Robolectric.buildActivity(MyIntegralActivity.class).setup().get();
        MyIntegralFragment all = (MyIntegralFragment) integral.fragments.get(0);
        MyIntegralFragment expense = (MyIntegralFragment) integral.fragments.get(1);
        MyIntegralFragment income = (MyIntegralFragment) integral.fragments.get(2);
        PersonalTests.waitFor(() -> all.pageNum > 1 && expense.pageNum > 1 && income.pageNum > 1);
        assertEquals(2, all.items.size());
        assertEquals(1, expense.items.size());
        assertEquals(2, expense.items.get(0).getType());
        assertEquals(1, income.items.size());
        assertEquals(1, income.items.get(0).getType());
    }

    @Test
    public void titleBar_leavesTheContentItsHeight() {
        // this screen sets no title bar colour or picture, so the bar keeps the height that its layout gives
        MyIntegralActivity integral = Robolectric.buildActivity(MyIntegralActivity.class).setup().get();
        assertTrue(integral.viewPager.getHeight() > 0);
    }
}
