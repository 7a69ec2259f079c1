package com.fenberix.shibeigaoxin.module.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import androidx.recyclerview.widget.RecyclerView;
import com.fenberix.shibeigaoxin.bean.CompanyCustList;

import com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import app.res.ResourceIds;

import res.ViewIds;

/** My company management: a company admin (type 4) and a coupon manager (type 13) get their own menus, each entry opening its screen. */
@RunWith(RobolectricTestRunner.class)
public class EnterpriseActivityTest {

    @Test
    public void menuFollowsTheUserType() throws Exception {
        PersonalTests.logInSeedUser();
        SpUtils.put(AppConstants.KEY_USER_TYPE, 4);
        assertEquals(MyNeedListActivity.class.getName(), open(9, 3));
        SpUtils.put(AppConstants.KEY_USER_TYPE, 13);
        assertEquals(MyParkListActivity.class.getName(), open(6, 3));
    }

    /** 选择可用券的用户: the user tapped is switched, as the screen shows when opened again. */
    @Test
    public void couponUser_keepsTheChoice() throws Exception {
        PersonalTests.logInSeedUser();
        ChooseParkingcouponActivity choose = Robolectric.buildActivity(ChooseParkingcouponActivity.class).setup().get();
        PersonalTests.waitFor(() -> !choose.userList.isEmpty());
        CompanyCustList.UserListBean tapped = (CompanyCustList.UserListBean) choose.userList.get(0);
        String expected = "1".equals(tapped.getIscouponauth()) ? "0" : "1";
        ServiceTestSupport.firstRow(choose.recyclerView).findViewById(ResourceIds.layout_item).performClick();
        choose.confirmView.performClick();
        PersonalTests.waitFor(choose::isFinishing);

        ChooseParkingcouponActivity again = Robolectric.buildActivity(ChooseParkingcouponActivity.class).setup().get();
        PersonalTests.waitFor(() -> !again.userList.isEmpty());
        assertEquals(expected, ((CompanyCustList.UserListBean) again.userList.stream()
                .filter(u -> tapped.getCustccid().equals(((CompanyCustList.UserListBean) u).getCustccid())).findFirst().get()).getIscouponauth());
    }

    /** Opens the screen, checks the menu's size and gives the screen that the entry at the position opens. */
    private static String open(int entries, int position) throws InterruptedException {
        EnterpriseActivity activity = Robolectric.buildActivity(EnterpriseActivity.class).setup().get();
        RecyclerView menu = activity.findViewById(ViewIds.qygygl_rv);
        ServiceTestSupport.waitFor(() -> menu.getAdapter() != null); // the menu is bound once the order count has come
        assertEquals(entries, menu.getAdapter().getItemCount());
        ServiceTestSupport.firstRow(menu);
        menu.getChildAt(position).findViewById(ViewIds.item_mymenu_ll).performClick();
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }
}
