/*
 * Checks the e-card screens. The first test logs in and opens the first card in the list. It
 * checks that the detail shows the parking ticket's car park and duration, then exchanges the card
 * through a confirmation dialog. The order screen must start with the card's info attached. The
 * second test builds the detail screen from a bare id, without logging in, and checks its web view
 * settings.
 */
package com.fenberix.shibeigaoxin.module.activity.service;

import static com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport.firstRow;
import static com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport.login;
import static com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import res.Ids;
import res.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AllECardActivityTest {

    @Test
    public void eCard_list_info_exchange() throws Exception {
        login();
        AllECardActivity list = Robolectric.setupActivity(AllECardActivity.class);
        RecyclerView rows = list.findViewById(Ids.recycler_view);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        // Tapping the row's layout starts the detail screen; the intent it queued is then used to
        // build that screen.
        firstRow(rows).findViewById(Ids.item_linearlayout).performClick();

        ECardInfoActivity info = Robolectric.buildActivity(ECardInfoActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        TextView park = info.findViewById(ViewIds.tv_park_name); // a parking ticket: the car park and its time
        // The car park name is filled in only when the detail request answers.
        waitFor(() -> park.getText().length() > 0);
        assertEquals("石碑高新园区停车场", park.getText().toString());
        assertEquals("2小时", ((TextView) info.findViewById(ViewIds.tv_duration)).getText().toString());
        info.findViewById(ViewIds.text_exchange).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the exchange sends a request, and the order screen is started after its
        // answer, so the test waits for a queued intent.
        waitFor(() -> shadowOf(info).peekNextStartedActivity() != null);
        Intent toOrder = shadowOf(info).getNextStartedActivity();
        assertEquals(GoodOrderInfoActivity.class.getName(), toOrder.getComponent().getClassName());
        // The order screen receives the card as a serializable under the info extra.
        assertNotNull(toOrder.getSerializableExtra("info"));
    }

    /** The coupon's description is the server's HTML: it shows with neither script nor file access. */
    @Test
    public void eCardDetailRunsNoScriptNorFiles() {
        // Only an id is put in the intent, and the settings are read straight after setup.
        ECardInfoActivity info = Robolectric.buildActivity(ECardInfoActivity.class, new Intent().putExtra("id", "1")).setup().get();
        WebSettings settings = ((WebView) info.findViewById(ViewIds.ecard_detail_web)).getSettings();
        // The assertion fails if either JavaScript or file access is on.
        assertFalse(settings.getJavaScriptEnabled() || settings.getAllowFileAccess());
    }
}
