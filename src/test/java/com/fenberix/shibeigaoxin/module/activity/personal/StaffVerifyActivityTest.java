package com.fenberix.shibeigaoxin.module.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.SpUtils;

import app.res.ResourceIds;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Verifying the company's staff: the chosen applications are passed or rejected by their phones. */
@RunWith(RobolectricTestRunner.class)
public class StaffVerifyActivityTest {

    @Test
    public void allChosen_arePassed() throws Exception {
        StaffVerifyActivity verify = opened();
        verify.checkAll.setChecked(true);
        verify.passButton.performClick();
        PersonalTests.waitFor(() -> "处理成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", status(0));
        assertEquals("1", status(1));
    }

    @Test
    public void oneChosen_isRejected() throws Exception {
        StaffVerifyActivity verify = opened();
        verify.recyclerView.getChildAt(0).findViewById(ResourceIds.ll_item).performClick();
        verify.rejectButton.performClick();
        PersonalTests.waitFor(() -> "处理成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", status(0));
        // the check goes into the checker's history
        assertTrue(ServiceTestSupport.shows(Robolectric.setupActivity(StaffVerifyRecordActivity.class), "拒绝"));
    }

    private static StaffVerifyActivity opened() throws Exception {
        PersonalTests.logInSeedUser();
        StaffVerifyActivity verify = Robolectric.buildActivity(StaffVerifyActivity.class).setup().get();
        PersonalTests.waitFor(() -> verify.recyclerView.getChildCount() > 0);
        return verify;
    }

    /** The status the stand-in keeps on the application of the given row. */
    private static String status(int row) throws Exception {
        String list = new OkHttpClient().newCall(new Request.Builder().header("token", SpUtils.getString(AppConstants.KEY_TOKEN))
                .url(AppConstants.BASE_URL + "cnp/webservice.cnp?action=checkAppList").build()).execute().body().string();
        JSONArray rows = JSON.parseObject(list).getJSONObject("data").getJSONArray("list");
        return rows.getJSONObject(row).getString("status");
    }
}
