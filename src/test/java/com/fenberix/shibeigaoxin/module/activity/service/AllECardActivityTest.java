package com.fenberix.shibeigaoxin.module.activity.service;

import static com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport.firstRow;
import static com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport.login;
import static com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import res.Ids;
import res.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AllECardActivityTest {

    @Test
    public void eCard_list_info_exchange() throws Exception {
        login();
        AllECardActivity list = Robolectric.setupActivity(AllECardActivity.class);
        RecyclerView rows = list.findViewById(Ids.recycler_view);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        firstRow(rows).findViewById(Ids.item_linearlayout).performClick();

        ECardInfoActivity info = Robolectric.buildActivity(ECardInfoActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        TextView merchant = info.findViewById(ViewIds.tv_merchant_name);
        waitFor(() -> merchant.getText().length() > 0);
        assertEquals("园区咖啡厅", merchant.getText().toString()); // the first e-card, a merchant's
        info.findViewById(ViewIds.text_exchange).performClick();
        waitFor(() -> shadowOf(info).peekNextStartedActivity() != null);
        Intent toOrder = shadowOf(info).getNextStartedActivity();
        assertEquals(GoodOrderInfoActivity.class.getName(), toOrder.getComponent().getClassName());
        assertNotNull(toOrder.getSerializableExtra("info"));
    }
}
