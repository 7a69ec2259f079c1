/*
 * Drives the shared-lab screens end to end under Robolectric against the live API. The first test
 * goes from the list to the detail, then to the booking form, and reads the new application back
 * through applyLaborList. The second test cancels the user's first application in status 1 from
 * the lab tab of the personal application screen and checks the reopened row. The third test needs
 * no login and checks the order in which the form's fields are validated. Screens started by a
 * click are not launched automatically, so each test rebuilds the next activity from the intent
 * that was recorded.
 */
package com.fenberix.shibeigaoxin.module.activity.service;

import static com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport.firstRow;
import static com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport.login;
import static com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.net.ApiClient;
import app.res.ResourceIds;

import com.fenberix.shibeigaoxin.bean.laborApplyList;
import com.fenberix.shibeigaoxin.module.activity.personal.MyMeetingroomApplyActivity;
import com.fenberix.shibeigaoxin.module.fragment.personal.MyShiyanshiApplyFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class ShiyanshiAppointActivityTest {

    @Test
    public void sharedLab_list_detail_application() throws Exception {
        login();
        ShareShiyanshiActivity list = Robolectric.setupActivity(ShareShiyanshiActivity.class);
        // The list loads asynchronously, so the test polls until at least one row arrives before
        // it taps the first one.
        waitFor(() -> list.list.size() > 0);
        firstRow(list.recyclerView).findViewById(ResourceIds.ll_item).performClick();

        // getNextStartedActivity hands back the intent the row click recorded, and buildActivity
        // then starts the detail screen with it.
        Intent toInfo = shadowOf(list).getNextStartedActivity();
        ShiyanshiInfoActivity info = Robolectric.buildActivity(ShiyanshiInfoActivity.class, toInfo).setup().get();
        TextView name = info.findViewById(ResourceIds.tv_labor_name);
        // The detail fills its name only after its own request returns, so asserting before this
        // wait would read empty text.
        waitFor(() -> name.getText().length() > 0);
        assertEquals("共享实验室1", name.getText().toString());
        info.findViewById(ResourceIds.btn_apply).performClick();

        Intent toForm = shadowOf(info).getNextStartedActivity();
        ShiyanshiAppointActivity form = Robolectric.buildActivity(ShiyanshiAppointActivity.class, toForm).setup().get();
        ((EditText) form.findViewById(ResourceIds.et_name)).setText("李四");
        ((EditText) form.findViewById(ResourceIds.et_info)).setText("下周借用三天");
        form.findViewById(ResourceIds.btn_submit).performClick();
        // The form finishes itself only on a successful submit, so waiting for isFinishing comes
        // before the toast check.
        waitFor(form::isFinishing);
        assertEquals("提交成功!", ShadowToast.getTextOfLatestToast());

        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // toBlocking().first() waits for the first emission, so the server's list is read
        // synchronously right after the submit.
        laborApplyList mine = ApiClient.getApi(map).applyLaborList(map).toBlocking().first().getData();
        assertTrue(mine.getLaborApplyList().stream().anyMatch(a -> "下周借用三天".equals(a.getApplyinfo())));
    }

    @Test
    public void cancelledApplicationOffersNoCancel() throws Exception {
        login();
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // Maps each application to its status and takes the index of the first one equal to 1,
        // which is the pending one. The test relies on that index also being the row position in
        // the lab tab.
        int pending = ApiClient.getApi(map).applyLaborList(map).toBlocking().first().getData().getLaborApplyList().stream().map(a -> a.getStatus()).collect(Collectors.toList()).indexOf(1);
        View row = labRow(pending);
        assertTrue(row.findViewById(ResourceIds.cancel).isShown());
        row.findViewById(ResourceIds.cancel).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Polls the server until the application at the same index reaches status 4, so the list
        // order must not change when the application is cancelled.
        waitFor(() -> ApiClient.getApi(map).applyLaborList(map).toBlocking().first().getData().getLaborApplyList().get(pending).getStatus() == 4);

        // the list opened again shows the cancelled (state 4) application with 删除 and without 取消申请
        View cancelled = labRow(pending);
        assertEquals("取消申请", ((TextView) cancelled.findViewById(ResourceIds.status)).getText().toString());
        assertTrue(cancelled.findViewById(ResourceIds.delete).isShown());
        assertFalse(cancelled.findViewById(ResourceIds.cancel).isShown());
    }

    /**
     * Builds a fresh personal application screen with extra type 1 each time, so the data reloads.
     * It then returns the view at the given position of its shiyanshiFragment list.
     */
    private static View labRow(int position) throws Exception {
        Intent labsTab = new Intent(RuntimeEnvironment.getApplication(), MyMeetingroomApplyActivity.class).putExtra("type", 1);
        MyShiyanshiApplyFragment labs = Robolectric.buildActivity(MyMeetingroomApplyActivity.class, labsTab).setup().get().shiyanshiFragment;
        // Waits for position + 1 rows; for example, position 2 needs at least 3 loaded.
        waitFor(() -> labs.dataList.size() > position);
        // The row firstRow returns is dropped. The call only has to happen before
        // findViewByPosition, which returns null for a position with no laid-out view.
        firstRow(labs.recyclerView);
        return labs.recyclerView.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void applicationChecksEachFieldInTurn() {
        // No login is done here, because each rejected field stops the submit before any request
        // is made.
        ShiyanshiAppointActivity form = Robolectric.setupActivity(ShiyanshiAppointActivity.class);
        ((EditText) form.findViewById(ResourceIds.et_name)).setText("");
        form.findViewById(ResourceIds.btn_submit).performClick();
        assertEquals("请输入联系人姓名!", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(ResourceIds.et_name)).setText("李四");
        ((EditText) form.findViewById(ResourceIds.et_phone)).setText("12345");
        form.findViewById(ResourceIds.btn_submit).performClick();
        // A name is now present, so the short phone number "12345" is the first check to fail.
        assertEquals("请输入正确的手机号码!", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(ResourceIds.et_phone)).setText("13800000001");
        form.findViewById(ResourceIds.btn_submit).performClick();
        // With a valid name and phone, the empty message is the remaining failure.
        assertEquals("请输入留言内容!", ShadowToast.getTextOfLatestToast());
        // None of the failed checks closes the form.
        assertFalse(form.isFinishing());
    }
}
