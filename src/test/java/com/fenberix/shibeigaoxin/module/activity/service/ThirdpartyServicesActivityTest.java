/*
 * Tests booking third-party services. The book helper goes from the service list to the detail and
 * fills the consult dialog. It checks the empty-name toast, then submits with a name and phone.
 * The first test counts the user's applications around a booking, cancels from the user's list,
 * and has the provider account find the applicant in its history. The second test checks the
 * copied fee and type and the order number on the provider's side. It then confirms the booking
 * and sees 预约成功 in the provider's history and the user's list. lastRow reads the newest row, which
 * assumes bookings are appended at the end.
 */
package com.fenberix.shibeigaoxin.module.activity.service;

import static com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport.firstRow;
import static com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport.login;
import static com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.net.ApiClient;

import com.fenberix.shibeigaoxin.R;

import com.fenberix.shibeigaoxin.module.activity.personal.PersonalTests;
import com.fenberix.shibeigaoxin.module.activity.personal.ThirdServiceHistoryListActivity;
import com.fenberix.shibeigaoxin.module.activity.personal.ThirdServicelListPermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;

@RunWith(RobolectricTestRunner.class)
public class ThirdpartyServicesActivityTest {

    /**
     * Requests a page size of 100 and returns the size of that page's application list.
     */
    private static int myApplies() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("pageSize", "100");
        return ApiClient.getApi(map).getMyThirdApply(map).toBlocking().first().getData().getMyApplylist().size();
    }

    /** Books the list's first service from its detail as the contact named. */
    private static void book(String name) throws Exception {
        ThirdpartyServicesActivity list = Robolectric.setupActivity(ThirdpartyServicesActivity.class);
        RecyclerView recycler = list.findViewById(R.id.recycler_view);
        // The list counts as loaded only once it has an adapter with at least one item.
        waitFor(() -> recycler.getAdapter() != null && recycler.getAdapter().getItemCount() > 0);
        firstRow(recycler).findViewById(R.id.ll_item).performClick();

        ThirdpartyServicesInfoActivity info = Robolectric.buildActivity(ThirdpartyServicesInfoActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        TextView company = info.findViewById(R.id.company_name);
        waitFor(() -> company.getText().length() > 0);
        assertEquals("石碑会务服务有限公司", company.getText().toString());
        info.findViewById(R.id.consultButton).performClick();
        // The consult button opens the application dialog, which is taken as the latest dialog.
        Dialog apply = ShadowDialog.getLatestDialog();
        ((EditText) apply.findViewById(R.id.edit_name)).setText("");
        apply.findViewById(R.id.submitView).performClick();
        // An empty name is rejected before anything is sent.
        assertEquals("请输入联系人姓名!", ShadowToast.getTextOfLatestToast());
        ((EditText) apply.findViewById(R.id.edit_name)).setText(name);
        ((TextView) apply.findViewById(R.id.phone)).setText("13800000001");
        apply.findViewById(R.id.submitView).performClick();
        // Submitting is asynchronous, so the test polls for the success toast.
        waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    /** The list's last row, laid out. */
    private static View lastRow(RecyclerView list) throws Exception {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // Scrolls the last position into view first, and the firstRow call then lays the list out.
        // With 5 items, this scrolls to and returns position 4. Without the scroll,
        // findViewHolderForAdapterPosition could return null for an off-screen row.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        firstRow(list);
        return list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void service_list_detail_apply_then_cancel() throws Exception {
        login();
        // The count taken before booking is also the position where the new row is expected.
        int before = myApplies();
        book("王五");
        assertEquals(before + 1, myApplies());

        MyThirdServicelListActivity mine = Robolectric.setupActivity(MyThirdServicelListActivity.class);
        waitFor(() -> mine.findViewById(R.id.recycler_view) != null
                && ((RecyclerView) mine.findViewById(R.id.recycler_view)).getAdapter() != null);
        RecyclerView applies = mine.findViewById(R.id.recycler_view);
        // If before is 3, the new application sits at position 3. Scrolling there first makes its
        // holder available.
        applies.scrollToPosition(before);
        firstRow(applies);
        // A fresh booking reads 预约中.
        assertEquals("预约中", ((TextView) applies.findViewHolderForAdapterPosition(before).itemView.findViewById(R.id.state_text_view)).getText().toString());
        // Taps the cancel button of the list's first row.
        firstRow(mine.findViewById(R.id.recycler_view)).findViewById(R.id.cancel_view).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The cancel request is asynchronous, so the test waits for its toast.
        waitFor(() -> "取消成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("取消成功！", ShadowToast.getTextOfLatestToast());
        MyThirdServicelListActivity reloaded = Robolectric.setupActivity(MyThirdServicelListActivity.class);
        waitFor(() -> reloaded.recyclerView.getAdapter() != null);
        // A freshly built list is used to check that the count has returned to its value before
        // the booking.
        assertEquals(before, reloaded.recyclerView.getAdapter().getItemCount());   // the cancelled one stays out, as the cancel removed its row

        // the service's provider (the README's type 5) finds the application in 客户申请历史
        PersonalTests.logIn("13800000005", "park0005");
        // The provider account logs in and the test checks that its history screen shows the
        // applicant's name.
        assertTrue(ServiceTestSupport.shows(Robolectric.setupActivity(ThirdServiceHistoryListActivity.class), "王五"));
    }

    /** The booking copies the booked service (fee, type) with an order number; the provider's 确认预约 makes it 预约成功 for both. */
    @Test
    public void booking_copiesTheService_andTheProviderConfirmsIt() throws Exception {
        login();
        book("赵六");
        // The last row is the booking just made.
        View row = lastRow(Robolectric.setupActivity(MyThirdServicelListActivity.class).recyclerView);
        assertEquals("100元/天", text(row, R.id.fee_text_view));
        assertEquals("会议服务", text(row, R.id.contact_duty_text_view));

        PersonalTests.logIn("13800000005", "park0005");
        ThirdServicelListPermissionActivity orders = Robolectric.setupActivity(ThirdServicelListPermissionActivity.class);
        View order = lastRow(orders.recyclerView);
        assertEquals("赵六", text(order, R.id.tv_user_name));
        // The order number must read 订单号： followed by exactly 18 digits.
        assertTrue(text(order, R.id.tv_order_no).matches("订单号：\\d{18}"));
        // The provider's confirm button opens a dialog whose positive button sends the
        // confirmation.
        order.findViewById(R.id.tv_sure_subscribe).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "预约成功！".equals(ShadowToast.getTextOfLatestToast()));

        ThirdServicelListPermissionActivity pending = Robolectric.setupActivity(ThirdServicelListPermissionActivity.class);
        waitFor(() -> pending.adapter != null);
        // A non-null adapter marks the pending screen as loaded. By then the confirmed applicant
        // must be gone from it.
        assertTrue(pending.list.stream().noneMatch(a -> "赵六".equals(a.getApplyer_name())));
        ThirdServiceHistoryListActivity history = Robolectric.setupActivity(ThirdServiceHistoryListActivity.class);
        // In the provider's history, the confirmed order is the last row, with status 预约成功.
        assertEquals("预约成功", text(lastRow(history.recyclerView), R.id.statusText));
        login();
        // After logging back in as the seed user, the user's own newest row also reads 预约成功.
        assertEquals("预约成功", text(lastRow(Robolectric.setupActivity(MyThirdServicelListActivity.class).recyclerView), R.id.state_text_view));
    }
}
