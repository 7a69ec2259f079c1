/*
 * Checks the loan screens against server data. One test applies from the loan home and then finds
 * the application under my applications. Another reads the home's current bill and its repayment
 * breakdown. A third covers the product, info, policy and company screens. shownText and webPage
 * wait for content before reading it, so callers can assert right after building a screen.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

import static com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport.lastButton;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.ResourceIds;

import com.fenberix.shibeigaoxin.R;
import com.fenberix.shibeigaoxin.bean.Loan;
import com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import res.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class LoanScreensTest {

    /**
     * A null bundle leaves the intent without extras, for screens that need none.
     */
    private static <T extends Activity> T open(Class<T> type, Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        if (extras != null) intent.putExtras(extras);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Waits until the view's text is non-empty, then returns it as a String.
     */
    private static String shownText(Activity activity, int id) throws InterruptedException {
        TextView view = activity.findViewById(id);
        ServiceTestSupport.waitFor(() -> view.getText().length() > 0);
        return view.getText().toString();
    }

    /**
     * Returns the HTML last passed to loadDataWithBaseURL, waiting until one has been set.
     */
    private static String webPage(Activity activity, int id) throws InterruptedException {
        WebView view = activity.findViewById(id);
        ServiceTestSupport.waitFor(() -> shadowOf(view).getLastLoadDataWithBaseURL() != null);
        return shadowOf(view).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void applyFromLoanHomeShowsInMyApplication() throws Exception {
        ServiceTestSupport.login();
        LoanActivity home = Robolectric.setupActivity(LoanActivity.class);
        assertEquals("50", shownText(home, ViewIds.loan_info_money));
        home.findViewById(ViewIds.loan_app).performClick();
        LoanAppActivity apply = Robolectric.buildActivity(LoanAppActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ((EditText) apply.findViewById(ViewIds.loan_app_name_input)).setText("贷款测试人");
        apply.findViewById(ViewIds.loan_app_commit).performClick();
        // A name alone is not enough: a missing amount stops the submit with the amount toast.
        assertEquals("请输入贷款金额（万元）", ShadowToast.getTextOfLatestToast());

        ((EditText) apply.findViewById(ViewIds.loan_app_money_input)).setText("30");
        // The product dialog is opened only after productList has loaded, so it has entries to
        // show.
        ServiceTestSupport.waitFor(() -> !apply.productList.isEmpty());
        apply.findViewById(ViewIds.loan_app_product).performClick();
        lastButton(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performClick();
        // The last button in the product dialog sets the product to "科创贷".
        assertEquals("科创贷", ((TextView) apply.findViewById(ViewIds.loan_app_product)).getText().toString());
        apply.findViewById(ViewIds.loan_app_commit).performClick();
        ServiceTestSupport.waitFor(apply::isFinishing);
        assertEquals("提交申请成功", ShadowToast.getTextOfLatestToast());

        home.findViewById(ViewIds.loan_my_app).performClick();
        MyLoanAppListActivity mine = Robolectric.buildActivity(MyLoanAppListActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // The application shows the 30 entered earlier, in units of 万元, along with its status,
        // contract and applicant name.
        assertEquals("借款金额：30万元", shownText(mine, ResourceIds.tv_loan_amount));
        assertEquals("材料审核", ((TextView) mine.findViewById(ResourceIds.tv_status)).getText().toString());
        assertEquals("未完成", ((TextView) mine.findViewById(ResourceIds.tv_contract_number)).getText().toString());
        assertEquals("贷款测试人", ((TextView) mine.findViewById(ResourceIds.tv_apply_name)).getText().toString());
    }

    /** The loan home shows the user's loan and the bill it owes next; 还款查询 splits each repayment into capital and the interest on what is owed. */
    @Test
    public void loanHomeAndRepaymentsFollowTheUsersLoan() throws Exception {
        ServiceTestSupport.login();
        LoanActivity home = Robolectric.setupActivity(LoanActivity.class);
        // The bill amounts agree: 41666.67 plus 2291.67 is 43958.34, the amount owed that the home
        // screen shows and that the bill list repeats with a ¥ prefix.
        assertEquals("43958.34", shownText(home, ViewIds.loan_info_should_money));
        assertEquals("0.5", shownText(home, ViewIds.loan_info_rate));
        home.findViewById(ViewIds.loan_info_more).performClick();
        RepaymentListActivity bills = Robolectric.buildActivity(RepaymentListActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("¥43958.34", shownText(bills, R.id.nb));
        assertEquals("¥41666.67", shownText(bills, R.id.re));
        assertEquals("¥2291.67", shownText(bills, R.id.se));
        // The first row of the repayment list is read as a settled installment of ¥2500.00.
        View settled = ServiceTestSupport.firstRow(bills.findViewById(R.id.lc));
        assertEquals("¥2500.00", ((TextView) settled.findViewById(R.id.B8)).getText().toString());
        assertEquals("已结清", ((TextView) settled.findViewById(R.id.Ye)).getText().toString());
    }

    @Test
    public void loanScreensShowServerData() throws Exception {
        ServiceTestSupport.login();
        Bundle type = new Bundle();
        // The list is opened with loantype "1" as its only extra.
        type.putString("loantype", "1");
        LoanProductListActivity list = open(LoanProductListActivity.class, type);
        RecyclerView rows = list.findViewById(ResourceIds.recycler_view);
        ServiceTestSupport.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        ServiceTestSupport.firstRow(rows).findViewById(ResourceIds.layout_item).performClick();
        LoanProductInfoActivity product = Robolectric.buildActivity(LoanProductInfoActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // The expected text keeps its four leading full-width spaces, so the comparison is on the
        // exact string.
        assertEquals("　　　　在园区注册满一年、拥有自主知识产权的科技型中小企业。", shownText(product, ResourceIds.tv_fit_people));

        Bundle info = new Bundle();
        info.putString("id", "2");
        info.putString("module_id", "1");
        info.putString("title", "人才贷");
        assertEquals("人才贷", shownText(open(LoanInfoActivity.class, info), ResourceIds.tv_product_name));
        // The policy screen needs no extras, and its page must be loaded as data that contains
        // "贴息".
        assertTrue(webPage(open(LoanZCActivity.class, null), res.id.web_view).contains("贴息"));

        // The company screen is filled from a bean passed as a Serializable under "intentdata".
        Loan.TModuleTableBean company = new Loan.TModuleTableBean();
        company.setModule_name("园区金融");
        company.setPhoto_path("upload/a.png");
        Bundle companyExtras = new Bundle();
        companyExtras.putSerializable("intentdata", company);
        assertEquals("园区金融", shownText(open(LoanCompanyInfoActivity.class, companyExtras), ResourceIds.tv_company_name));
        // Opening the other screens must leave the product list open.
        assertFalse(list.isFinishing());
    }
}
