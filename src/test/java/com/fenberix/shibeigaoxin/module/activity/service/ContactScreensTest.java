package com.fenberix.shibeigaoxin.module.activity.service;

import static com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport.firstRow;
import static com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport.login;
import static com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenberix.shibeigaoxin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactScreensTest {

    @Test
    public void company_contacts_and_join_records() throws Exception {
        login();
        ContactMainActivity main = Robolectric.setupActivity(ContactMainActivity.class);
        TextView company = main.findViewById(R.id.tv_company_name);
        waitFor(() -> company.getText().length() > 0);
        assertEquals("石碑名称1", company.getText().toString());
        assertEquals("11", main.memberCountView.getText().toString());

        main.findViewById(R.id.rl_contact_list).performClick();
        ContactListActivity contacts = Robolectric.buildActivity(ContactListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        waitFor(() -> contacts.adapter != null);
        assertEquals("石碑名称1", ((TextView) firstRow(contacts.recyclerView).findViewById(R.id.name)).getText().toString());

        main.findViewById(R.id.tv_right).performClick();
        JoinCompanyRecordListActivity records = Robolectric.buildActivity(JoinCompanyRecordListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView list = records.findViewById(R.id.rv_data);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        firstRow(list).findViewById(R.id.ll_detail).performClick();
        CompanyApplyedDetailActivity detail = Robolectric.buildActivity(CompanyApplyedDetailActivity.class,
                shadowOf(records).getNextStartedActivity()).setup().get();
        TextView name = detail.findViewById(R.id.company_name);
        waitFor(() -> name.getText().length() > 0);
        assertEquals("石碑名称1", name.getText().toString());
    }
}
