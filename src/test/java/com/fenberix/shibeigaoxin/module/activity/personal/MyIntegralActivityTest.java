package com.fenberix.shibeigaoxin.module.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.fenberix.shibeigaoxin.module.fragment.home.MyIntegralFragment;

import java.util.LinkedHashMap;

import app.net.ApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** My points: the all, expense and income tabs hold the records of their type, under the user's points, and keep their labels on one line; the title bar leaves the status bar and the content their room. */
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
        assertEquals(all.items.size(), expense.items.size() + income.items.size());
        assertTrue(expense.items.stream().allMatch(r -> r.getType() == 2) && !expense.items.isEmpty());
        assertTrue(income.items.stream().allMatch(r -> r.getType() == 1) && !income.items.isEmpty());
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        assertEquals(ApiClient.getApi(map).getPersonalInformation(map).toBlocking().first().getData().getIntegral(),
                integral.totalText.getText().toString());
    }

    @Test
    @Config(qualifiers = "w360dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tabLabels_keepToOneLine() {
        MyIntegralActivity integral = Robolectric.buildActivity(MyIntegralActivity.class).setup().get();
        for (int i = 0; i < integral.tabLayout.getTabCount(); i++) {
            ViewGroup tab = integral.tabLayout.getTabAt(i).view;
            for (int j = 0; j < tab.getChildCount(); j++) {
                if (tab.getChildAt(j) instanceof TextView) assertEquals(1, ((TextView) tab.getChildAt(j)).getLineCount());
            }
        }
    }

    @Test
    public void titleBar_leavesTheContentItsHeight() {
        // this screen sets no title bar colour or picture: its toolbar still sits below the tinted status bar
        MyIntegralActivity integral = Robolectric.buildActivity(MyIntegralActivity.class).setup().get();
        assertTrue(integral.viewPager.getHeight() > 0);
        int[] at = new int[2];
        integral.toolbar.getLocationInWindow(at);
        assertTrue(integral.getStatusBarHeight() > 0 && at[1] >= integral.getStatusBarHeight());
    }
}
