/*
 * Robolectric tests of the park-introduction news and training screens. Three of them call
 * ApiClient.getApi(map) directly with toBlocking().first(), to build intents or to check what a
 * screen saved. Screens are chained by clicking the first row and building the next activity from
 * the intent that click started. filledList waits for a populated list, and assertNewsShown opens
 * and checks the news detail the last click started; both block through waitFor. The training
 * tests cover list to detail to sign-up form to a new application, the share icon in the detail's
 * title bar, and editing an existing application.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

import static com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport.firstRow;
import static com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport.login;
import static com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.net.ApiClient;

import com.fenberix.shibeigaoxin.R;
import com.fenberix.shibeigaoxin.bean.MyTrainList;
import com.fenberix.shibeigaoxin.bean.NTModuletype;
import com.fenberix.shibeigaoxin.bean.TrainDetail;
import com.fenberix.shibeigaoxin.module.fragment.service.WrokInEduActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ParkAndTrainingScreensTest {

    /**
     * Looks the view up again on each poll, since it may not exist or have an adapter yet. It
     * returns only once the view holds at least one item, so the caller can click firstRow.
     */
    private static RecyclerView filledList(Activity activity, int id) throws InterruptedException {
        waitFor(() -> activity.findViewById(id) != null && ((RecyclerView) activity.findViewById(id)).getAdapter() != null
                && ((RecyclerView) activity.findViewById(id)).getAdapter().getItemCount() > 0);
        return activity.findViewById(id);
    }

    /**
     * Consumes the next started intent and requires it to target ParkIntroduceInfoActivity. It
     * then builds that activity and waits for its title to load before comparing it with news.
     */
    private static void assertNewsShown(Activity from, String news) throws InterruptedException {
        Intent toInfo = shadowOf(from).getNextStartedActivity();
        assertEquals(ParkIntroduceInfoActivity.class.getName(), toInfo.getComponent().getClassName());
        ParkIntroduceInfoActivity info = Robolectric.buildActivity(ParkIntroduceInfoActivity.class, toInfo).setup().get();
        TextView title = info.findViewById(R.id.txt_title);
        waitFor(() -> title.getText().length() > 0);
        assertEquals(news, title.getText().toString());
    }

    @Test
    public void parkIntroduce_subtypeTabs_news_detail() throws Exception {
        login();
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // The first module type from the API is passed as "listbean", so the screen gets a real
        // TypeListBean instead of a hand-made one.
        NTModuletype.TypeListBean type = ApiClient.getApi(map).getNTModuleType(map).toBlocking().first()
                .getData().getTypeList().get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ParkIntroduceActivity.class)
                .putExtra("listbean", type).putExtra("title", "园区介绍");
        ParkIntroduceActivity park = Robolectric.buildActivity(ParkIntroduceActivity.class, intent).setup().get();
        // That type's screen must show exactly two subtype tabs.
        assertEquals(2, ((com.google.android.material.tabs.TabLayout) park.findViewById(R.id.tabLayoutId)).getTabCount());
        firstRow(filledList(park, R.id.recycler_view)).findViewById(R.id.item_layout).performClick();
        assertNewsShown(park, "石碑高新园区概况");
    }

    @Test
    public void parkNewsWithoutSubtypes_list_detail() throws Exception {
        login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ParkIntroduceNoTypeActivity.class)
                .putExtra("title", "领导关怀").putExtra("typeid", "4");
        ParkIntroduceNoTypeActivity news = Robolectric.buildActivity(ParkIntroduceNoTypeActivity.class, intent).setup().get();
        // This screen's rows use layout_item, while the subtype screen's use item_layout.
        firstRow(filledList(news, R.id.recycler_view)).findViewById(R.id.layout_item).performClick();
        assertEquals(1, news.newsList.size()); // the type's own news only
        assertNewsShown(news, "园区领导走访入驻企业");
    }

    @Test
    public void training_list_detail_signUp() throws Exception {
        login();
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // A page size of 100 lets the before and after counts cover the user's applications in one
        // page.
        map.put("pageSize", "100");
        // The number of applications before signing up, for the +1 check below.
        int before = ApiClient.getApi(map).getMyTrain(map).toBlocking().first().getData().getList().size();
        WrokInEduActivity trainings = Robolectric.setupActivity(WrokInEduActivity.class);
        waitFor(() -> trainings.dataList.size() > 0);
        firstRow(trainings.findViewById(R.id.recyclerview_view)).findViewById(R.id.ll_train_item).performClick();

        WrokInEduInfoActivity info = Robolectric.buildActivity(WrokInEduInfoActivity.class,
                shadowOf(trainings).getNextStartedActivity()).setup().get();
        TextView title = info.findViewById(R.id.train_title);
        waitFor(() -> title.getText().length() > 0);
        assertTrue(info.findViewById(R.id.btn_apply).isClickable());   // the open training takes sign-ups
        info.findViewById(R.id.btn_apply).performClick();

        WorkInEduAppointmentActivity form = Robolectric.buildActivity(WorkInEduAppointmentActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        ((EditText) form.findViewById(R.id.et_name)).setText("");
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入联系人姓名!", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_name)).setText("李四");
        ((EditText) form.findViewById(R.id.et_phone)).setText("13800000001");
        ((EditText) form.findViewById(R.id.et_company)).setText("石碑科技");
        form.findViewById(R.id.btn_submit).performClick();
        // A dialog appearing after submit marks the sign-up's answer.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Queried again with the same map. The new application sits at index before: with 2
        // before, it is element 2.
        List<MyTrainList.ListBean> mine = ApiClient.getApi(map).getMyTrain(map).toBlocking().first().getData().getList();
        assertEquals(before + 1, mine.size());
        assertEquals("石碑高新园区A座3楼培训室", mine.get(before).getTraincenter_address());   // the training's place, and the applicant
        assertEquals(1, mine.get(before).getApply_custid());
    }

    @Test
    public void trainingDetail_shareIconInTheTitleBar_opensTheShareMenu() throws Exception {
        // Opens the detail for id "1" directly, without logging in first.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WrokInEduInfoActivity.class).putExtra("id", "1");
        WrokInEduInfoActivity info = Robolectric.buildActivity(WrokInEduInfoActivity.class, intent).setup().get();
        // Waits until trainInfo is set, that is, until the detail has loaded.
        waitFor(() -> info.trainInfo != null);
        View root = info.getWindow().getDecorView();
        // The decor view is measured and laid out again at its own size after the detail arrives.
        // That gives the title bar's share button real bounds for getGlobalVisibleRect.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());   // the window's own size, after the detail came in
        Rect shown = new Rect();
        // The share button must be visible with positive width and height, not just present.
        assertTrue(info.shareButton.getGlobalVisibleRect(shown) && shown.height() > 0 && shown.width() > 0);
        info.shareButton.performClick();
        // The dialog opened by the share button must contain the share_friends view.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.share_friends));
    }

    @Test
    public void trainingSignUp_withAnApplication_editsIt() throws Exception {
        login();
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // Fetches application "1" and passes it in with its apply_id, so the form opens with the
        // existing application.
        map.put("apply_id", "1");
        TrainDetail detail = ApiClient.getApi(map).getMyTrainDetail(map).toBlocking().first().getData();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorkInEduAppointmentActivity.class)
                .putExtra("id", "1").putExtra("apply_id", "1").putExtra("trainDetail", detail);
        WorkInEduAppointmentActivity form = Robolectric.buildActivity(WorkInEduAppointmentActivity.class, intent).setup().get();
        EditText name = form.findViewById(R.id.et_name);
        // The form is prefilled with the fetched applicant name.
        assertEquals(detail.getData().getApply_name(), name.getText().toString());

        name.setText("王五");
        ((EditText) form.findViewById(R.id.et_phone)).setText("13800000001");
        form.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // Editing reports "修改成功" in the dialog title.
        assertEquals("修改成功", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_title)).getText().toString());
        // Fetching the application again shows that the edit was saved.
        assertEquals("王五", ApiClient.getApi(map).getMyTrainDetail(map).toBlocking().first().getData().getData().getApply_name());
    }
}
