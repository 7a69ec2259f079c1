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
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.net.ApiClient;

import com.fenberix.shibeigaoxin.R;

import com.fenberix.shibeigaoxin.module.activity.personal.PersonalTests;
import com.fenberix.shibeigaoxin.module.activity.personal.ThirdServiceHistoryListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;

@RunWith(RobolectricTestRunner.class)
public class ThirdpartyServicesActivityTest {

    private static int myApplies() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("pageSize", "100");
        return ApiClient.getApi(map).getMyThirdApply(map).toBlocking().first().getData().getMyApplylist().size();
    }

    @Test
    public void service_list_detail_apply_then_cancel() throws Exception {
        login();
        int before = myApplies();
        ThirdpartyServicesActivity list = Robolectric.setupActivity(ThirdpartyServicesActivity.class);
        RecyclerView recycler = list.findViewById(R.id.recycler_view);
        waitFor(() -> recycler.getAdapter() != null && recycler.getAdapter().getItemCount() > 0);
        firstRow(recycler).findViewById(R.id.ll_item).performClick();

        ThirdpartyServicesInfoActivity info = Robolectric.buildActivity(ThirdpartyServicesInfoActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        TextView company = info.findViewById(R.id.company_name);
        waitFor(() -> company.getText().length() > 0);
        assertEquals("第三方服务1", company.getText().toString());
        info.findViewById(R.id.consultButton).performClick();
        Dialog apply = ShadowDialog.getLatestDialog();
        ((EditText) apply.findViewById(R.id.edit_name)).setText("");
        apply.findViewById(R.id.submitView).performClick();
        assertEquals("请输入联系人姓名!", ShadowToast.getTextOfLatestToast());
        ((EditText) apply.findViewById(R.id.edit_name)).setText("王五");
        ((TextView) apply.findViewById(R.id.phone)).setText("13800000001");
        apply.findViewById(R.id.submitView).performClick();
        waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, myApplies());

        MyThirdServicelListActivity mine = Robolectric.setupActivity(MyThirdServicelListActivity.class);
        waitFor(() -> mine.findViewById(R.id.recycler_view) != null
                && ((RecyclerView) mine.findViewById(R.id.recycler_view)).getAdapter() != null);
        RecyclerView applies = mine.findViewById(R.id.recycler_view);
        applies.scrollToPosition(before);
        firstRow(applies);
        assertEquals("预约中", ((TextView) applies.findViewHolderForAdapterPosition(before).itemView.findViewById(R.id.state_text_view)).getText().toString());
        firstRow(mine.findViewById(R.id.recycler_view)).findViewById(R.id.cancel_view).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "取消成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("取消成功！", ShadowToast.getTextOfLatestToast());

        // the service's provider (the README's type 5) finds the application in 客户申请历史
        PersonalTests.logIn("13800000005", "park0005");
        assertTrue(ServiceTestSupport.shows(Robolectric.setupActivity(ThirdServiceHistoryListActivity.class), "王五"));
    }
}
