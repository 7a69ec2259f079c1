package com.fenberix.shibeigaoxin.module.activity.personal;

import static org.junit.Assert.assertEquals;


import androidx.recyclerview.widget.RecyclerView;

import com.fenberix.shibeigaoxin.bean.CompanyList;
import com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.SpUtils;

import app.res.ResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Switching company: the chosen company is sent, then the user logs in again and keeps the new company. */
@RunWith(RobolectricTestRunner.class)
public class ChooseCompanyListActivityTest {

    @Test
    public void chooseOtherCompany_switchesAndLogsInAgain() throws Exception {
        PersonalTests.logInNewUser("123456");
        SpUtils.put(AppConstants.KEY_USERNAME, SpUtils.getString(AppConstants.KEY_PHONE));
        SpUtils.put(AppConstants.KEY_PASSWORD, "123456");
        ChooseCompanyListActivity activity = Robolectric.buildActivity(ChooseCompanyListActivity.class).setup().get();
        PersonalTests.waitFor(() -> activity.items.size() > 1);
        int other = 0;
        while (!"0".equals(((CompanyList.CompanyListBean) activity.items.get(other)).getIsdefault())) {
            other++;
        }
        CompanyList.CompanyListBean company = (CompanyList.CompanyListBean) activity.items.get(other);
        RecyclerView list = activity.recyclerView;
        ServiceTestSupport.firstRow(list);
        list.getChildAt(other).findViewById(ResourceIds.optionLayout).performClick();

        activity.submitButton.performClick();
        PersonalTests.waitFor(activity::isFinishing);
        assertEquals(company.getCompanyid(), SpUtils.getString(AppConstants.KEY_COMPANY_ID));
        assertEquals(company.getCompany_name(), SpUtils.getString(AppConstants.KEY_COMPANY_NAME));
    }
}
