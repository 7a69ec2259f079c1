/*
 * Submits loan applications through LoanApplyActivity, opened for item id 1 of module 1. One test
 * checks a successful submit, confirmed by counting the user's applications on the server before
 * and after. The other checks that an amount with a leading zero is refused. Each test builds a
 * fresh screen through open.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

import static com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport.collect;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenberix.shibeigaoxin.bean.LoanList;
import com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import app.net.ApiClient;
import res.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class LoanApplyActivityTest {

    private LoanApplyActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoanApplyActivity.class);
        intent.putExtra("id", "1");
        intent.putExtra("module_id", "1");
        return Robolectric.buildActivity(LoanApplyActivity.class, intent).setup().get();
    }

    /**
     * Lists up to 100 applications from page 1. It returns an empty list when the server sends no
     * datalist, so the before count works for a user with no applications.
     */
    private static List<LoanList.DatalistBean> myApplications() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("pageNum", "1");
        map.put("pageSize", "100");
        List<LoanList.DatalistBean> list = ApiClient.getApi(map).getLoansApplyList(map).toBlocking().first().getData().getDatalist();
        return list == null ? new ArrayList<LoanList.DatalistBean>() : list;
    }

    /**
     * Clicks the Button at index 1 among those that collect finds in the latest dialog's view
     * tree; for the term dialog this picks "6期".
     */
    private static void pickFirstOption() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<Button> buttons = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), buttons);
        buttons.get(1).performClick();
    }

    @Test
    public void applyForLoanReachesMyApplications() throws Exception {
        ServiceTestSupport.login();
        int before = myApplications().size();
        LoanApplyActivity activity = open();
        ((EditText) activity.findViewById(ViewIds.loan_app_name_input)).setText("贷款测试人");
        ((EditText) activity.findViewById(ViewIds.loan_apply_phone_input)).setText("13800000001");
        ((EditText) activity.findViewById(ViewIds.loan_app_money_input)).setText("50");
        activity.findViewById(ViewIds.loan_app_term).performClick();
        pickFirstOption();
        assertEquals("6期", ((TextView) activity.findViewById(ViewIds.loan_app_term)).getText().toString());

        activity.findViewById(ViewIds.loan_app_commit).performClick();
        // The submit goes to the server, so the test waits for the screen to finish before it
        // checks the toast and the new count.
        ServiceTestSupport.waitFor(activity::isFinishing);

        assertTrue(activity.isFinishing());
        assertEquals("贷款申请提交成功！", ShadowToast.getTextOfLatestToast());
        // Exactly one more application must exist than before the submit.
        assertEquals(before + 1, myApplications().size());
    }

    @Test
    public void amountStartingWithZeroIsRefused() {
        ServiceTestSupport.login();
        LoanApplyActivity activity = open();
        ((EditText) activity.findViewById(ViewIds.loan_app_name_input)).setText("贷款测试人");
        ((EditText) activity.findViewById(ViewIds.loan_apply_phone_input)).setText("13800000001");
        ((EditText) activity.findViewById(ViewIds.loan_app_money_input)).setText("050");
        activity.findViewById(ViewIds.loan_app_commit).performClick();
        assertEquals("请输入正确的金额", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
