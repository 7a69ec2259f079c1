/*
 * Tests the visit booking flow from the list to the detail and then to the application form. On
 * the form it checks the validation order (people count, then time), picks a time through the
 * picker, attaches an album picture by feeding the form a faked activity result, and submits. It
 * then checks on the server that there is one more application, that it has the right name and a
 * visit time built from the form's date and time, and that only the tab chosen by the form's
 * applyType grew.
 */
package com.fenberix.shibeigaoxin.module.activity.service;

import static com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport.firstRow;
import static com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport.login;
import static com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.net.ApiClient;

import com.fenberix.shibeigaoxin.R;
import com.fenberix.shibeigaoxin.bean.VisitingList;
import com.fenberix.shibeigaoxin.util.DateUtils2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VisitingScreensTest {

    /** The user's visit applications, of the tab's type ("0" 展示中心, "1" 园区参观), all for "". */
    private static List<VisitingList.RecommendServiceApplyListBean> myVisits(String type) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("pageSize", "100");
        map.put("type", type);
        return ApiClient.getApi(map).selectRecommendApplyPage(map).toBlocking().first().getData()
                .getRecommendServiceApplyList();
    }

    /** The button of the given text in a view tree (the picker's confirm button). */
    static View button(View v, String text) {
        // Searches depth first in child order and returns the first Button whose text equals the
        // given text. It returns null when there is none. contentEquals compares the CharSequence
        // text without converting it.
        if (v instanceof Button && text.contentEquals(((Button) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = button(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void visit_list_detail_apply() throws Exception {
        login();
        // before counts all visits. tabs[0] holds the type "0" count and tabs[1] the type "1"
        // count.
        int before = myVisits("").size(), tabs[] = {myVisits("0").size(), myVisits("1").size()};
        VisitingAndPromotingActivityNew list = Robolectric.setupActivity(VisitingAndPromotingActivityNew.class);
        RecyclerView recycler = list.findViewById(R.id.recyclerview);
        // A non-null adapter marks the list as loaded before its first row's detail button is
        // tapped.
        waitFor(() -> recycler.getAdapter() != null);
        firstRow(recycler).findViewById(R.id.detailBtn).performClick();

        VisitingPromotingInfoActivity info = Robolectric.buildActivity(VisitingPromotingInfoActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        TextView name = info.findViewById(R.id.name_text);
        // The detail name is filled asynchronously.
        waitFor(() -> name.getText().length() > 0);
        assertEquals("参观推介1", name.getText().toString());
        // 我要参观 stays in the window below the detail, with a height to tap
        assertTrue(ServiceTestSupport.shows(info, "我要参观") && info.findViewById(R.id.action_button).getHeight() > 0);
        info.findViewById(R.id.action_button).performClick();

        Intent toForm = shadowOf(info).getNextStartedActivity();
        VisitingPromotingAppActivity form = Robolectric.buildActivity(VisitingPromotingAppActivity.class, toForm).setup().get();
        // a visit asks for the company and the number of people: both fields show
        assertTrue(form.findViewById(R.id.et_company_name).isShown() && form.findViewById(R.id.et_people_num).isShown());
        ((EditText) form.findViewById(R.id.et_applyer_name)).setText("王五");
        ((EditText) form.findViewById(R.id.et_company_name)).setText("石碑名称1");
        form.findViewById(R.id.btn_submit).performClick();
        // With a name and company given but no people count, the people check fails first.
        assertEquals("请输入人数!", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.et_people_num)).setText("3");
        form.findViewById(R.id.btn_submit).performClick();
        // Once a count is entered, the missing time is reported next. The time picker is then
        // taken as the latest dialog.
        assertEquals("请选择预约时间!", ShadowToast.getTextOfLatestToast());
        Dialog picker = ShadowDialog.getLatestDialog();
        // Tapping the picker's 确定 button accepts its default time.
        button(picker.getWindow().getDecorView(), "确定").performClick();
        // createTempFile creates an empty file.
        java.io.File photo = java.io.File.createTempFile("visit", ".png");   // an album picture under 100 KB
        // Camera and storage permissions are granted before the image slot is tapped, so the
        // picture choice is not held up by a permission request.
        shadowOf(form.getApplication()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The first image slot opens a source dialog, and rl_album selects the album.
        form.imageContainer.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_album).performClick();
        // peekNextStartedActivityForResult finds the album request. receiveResult answers it with
        // RESULT_OK and the temp file's URI.
        shadowOf(form).receiveResult(shadowOf(form).peekNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(photo)));
        // The static App.imagePaths list fills once the picture has been handled, and the submit
        // below must wait for it.
        waitFor(() -> !com.fenberix.shibeigaoxin.app.App.imagePaths.isEmpty());
        form.findViewById(R.id.btn_submit).performClick();
        // The success dialog is recognized by its tv_dialog_title view.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_title) != null);
        assertEquals("提交成功", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_title)).getText().toString());
        assertTrue(photo.exists());   // the album's own picture stays after the upload
        List<VisitingList.RecommendServiceApplyListBean> visits = myVisits("");
        assertEquals(before + 1, visits.size());
        // The new visit is appended, so it sits at index before.
        assertEquals("参观推介1", visits.get(before).getRecommendservice_name());
        assertNotNull(DateUtils2.parseDateTime(visits.get(before).getVisittime()));   // the day chosen, as the list reads it
        // The stored time is the form's date, a space, the picked time and ":00". For example, a
        // picked time of 09:30 is stored as the date followed by " 09:30:00".
        assertEquals(form.appointTime + " " + form.timeSelectView.getText() + ":00", visits.get(before).getVisittime());   // and the time picked
        // applyType 2 maps to tab 1 and any other value to tab 0. For example, with applyType 2,
        // tab 1 grows by one and tab 0 keeps its count.
        int tab = form.applyType == 2 ? 1 : 0;   // 企业自荐 sends no way of visiting
        assertEquals(tabs[tab] + 1, myVisits("" + tab).size());
        assertEquals(tabs[1 - tab], myVisits("" + (1 - tab)).size());
    }
}
