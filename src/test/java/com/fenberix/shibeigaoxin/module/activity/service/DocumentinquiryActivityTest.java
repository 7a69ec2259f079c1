/*
 * Queries document records by phone number and follows the first result into its progress screen.
 * It then repeats the query with a number that has no records. The list screen keeps its results
 * in mList, which the test polls to know when each query has answered.
 */
package com.fenberix.shibeigaoxin.module.activity.service;

import static com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport.firstRow;
import static com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport.login;
import static com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.ResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DocumentinquiryActivityTest {

    @Test
    public void queryByPhoneListsRecordsAndOpensTheirProgress() throws Exception {
        login();
        DocumentinquiryActivity activity = Robolectric.setupActivity(DocumentinquiryActivity.class);
        ((EditText) activity.findViewById(ResourceIds.et_phone)).setText("13900000008");
        activity.findViewById(ResourceIds.tv_query).performClick();
        // The query answers asynchronously, so the rows are read only once mList holds data.
        waitFor(() -> activity.mList.size() > 0);

        RecyclerView list = activity.findViewById(ResourceIds.recyclerview);
        assertEquals("石碑新材料科技有限公司", ((TextView) firstRow(list).findViewById(ResourceIds.tv_name)).getText().toString());

        firstRow(list).findViewById(ResourceIds.ll_item).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The intent is checked for its target before being used to build the info screen.
        assertEquals(DocumentinquiryInfoActivity.class.getName(), next.getComponent().getClassName());
        DocumentinquiryInfoActivity info = Robolectric.buildActivity(DocumentinquiryInfoActivity.class, next).setup().get();
        // every step of the record has a time, so all five steps are listed, newest first
        assertEquals(5, info.mScheduleList.size());
        assertEquals("营业执照签收", info.mScheduleList.get(0).getRemark());

        // another phone has no records
        ((EditText) activity.findViewById(ResourceIds.et_phone)).setText("13900000000");
        activity.findViewById(ResourceIds.tv_query).performClick();
        // The same screen is reused for the second query, so mList must be emptied by the new
        // answer rather than start empty.
        waitFor(() -> activity.mList.isEmpty());
        assertEquals(0, activity.mList.size());
    }
}
