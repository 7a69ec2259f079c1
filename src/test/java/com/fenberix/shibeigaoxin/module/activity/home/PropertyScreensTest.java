/*
 * Tests the property repair screens against the server. The newer tabbed screen submits a repair
 * with a photo, lists it, opens its detail and withdraws it. The records tab cancels pending
 * repairs down to an empty page, and the older list and form screens validate and submit. The
 * evaluation and park-introduction screens both lead to repair. myRepairs counts the user's
 * repairs directly through the API, so each test measures its effect as a change from a count
 * taken first; confirmPicker accepts picker dialogs, and addPendingRepair seeds a repair for the
 * current user by a direct form post.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

import static com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport.firstRow;
import static com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport.login;
import static com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;


import androidx.recyclerview.widget.RecyclerView;

import app.net.ApiClient;
import app.net.HttpUtils;
import app.res.ResourceIds;

import com.fenberix.shibeigaoxin.bean.GovernmentList;
import com.fenberix.shibeigaoxin.bean.NTModuletype;
import com.fenberix.shibeigaoxin.module.activity.personal.PersonalTests;
import com.fenberix.shibeigaoxin.module.fragment.home.AddPropertyRepairFragment;
import com.fenberix.shibeigaoxin.module.fragment.home.PropertyRepairNTFragment;
import com.fenberix.shibeigaoxin.module.fragment.home.PropertyRepairOrderFragment;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PropertyScreensTest {

    /**
     * Asks the API for one page of up to 100 repair records and blocks until the answer arrives,
     * then returns the list's length; the count is exact only while the user has at most 100
     * repairs.
     */
    private static int myRepairs() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("pageSize", "100");
        return ApiClient.getApi(map).getTenementServiceList(map).toBlocking().first().getData().getList().size();
    }

    /** Presses the picker's "确定" (the last button of the latest dialog). */
    static void confirmPicker() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        Button last = null;
        // The loop overwrites last with each Button it meets, so the final one in touchable order
        // wins; if the dialog holds no Button, last stays null and the click throws.
        for (View v : dialog.getWindow().getDecorView().getTouchables()) {
            if (v instanceof Button) last = (Button) v;
        }
        last.performClick();
    }

    @Test
    public void repair_submit_list_detail_cancel() throws Exception {
        login();
        SpUtils.put(AppConstants.KEY_PARK_ID, "1");
        // The starting count is kept so the submit can be checked as exactly one more record.
        int before = myRepairs();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PropertyRepairActivityNew.class);
        intent.putExtra("park_id", "1");
        PropertyRepairActivityNew screen = Robolectric.buildActivity(PropertyRepairActivityNew.class, intent).setup().get();
        AddPropertyRepairFragment add = screen.addFragment;
        waitFor(() -> !add.partNames.isEmpty() && !screen.orderFragment.loading);   // the records' first page is in too: no late answer undoes the reload after the submit

        // With the content empty, submit stops at this toast without sending; the later before + 1
        // check confirms nothing was added here.
        add.submitButton.performClick();
        assertEquals("请输入报修内容!", ShadowToast.getTextOfLatestToast());

        add.contentEdit.setText("窗户关不上");
        add.partText.performClick();
        confirmPicker();
        add.locationText.performClick();
        // quarterNames may fill only after the tap, so it is awaited before the location picker is
        // confirmed.
        waitFor(() -> !add.quarterNames.isEmpty());
        confirmPicker();
        assertEquals("石碑高新园区A座101", add.locationText.getText().toString());
        add.addressEdit.setText("A座101");
        add.nameEdit.setText("张三");
        // A three-byte temp file is written so the album result points at a real file, whose name
        // can later be found at the end of the uploaded image URL.
        java.io.File photo = java.io.File.createTempFile("fault", ".png");
        java.nio.file.Files.write(photo.toPath(), new byte[]{1, 2, 3});
        add.addImageButton.performClick();   // the host has external storage: the photo dialog, then the album
        ShadowDialog.getLatestDialog().findViewById(ResourceIds.albumOption).performClick();
        // The album request is read from the shadow and answered with RESULT_OK and the file's
        // URI, as a system picker would answer.
        Intent pick = shadowOf(screen).peekNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(photo)));
        // App.imagePaths is a static list on the app class; the submit is held until the picked
        // photo's path appears in it.
        waitFor(() -> !com.fenberix.shibeigaoxin.app.App.imagePaths.isEmpty());
        add.submitButton.performClick();
        // The submit is over when the result dialog with its confirm button is showing.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(ResourceIds.confirmButton) != null);
        assertEquals(before + 1, myRepairs());
        assertTrue(photo.exists());   // the album's own picture stays after the upload

        PropertyRepairOrderFragment orders = screen.orderFragment;
        waitFor(() -> orders.repairList.size() == before + 1);
        // Called before findViewByPosition so that rows are laid out. The new repair is the last
        // row, at index before; with before = 3, the list holds 4 and the row is index 3.
        firstRow(orders.recyclerView);
        orders.recyclerView.getLayoutManager().findViewByPosition(before).findViewById(ResourceIds.order_item_layout).performClick();
        Intent toDetail = shadowOf(screen).getNextStartedActivity();
        PropertyOrderActivity detail = Robolectric.buildActivity(PropertyOrderActivity.class, toDetail).setup().get();
        waitFor(() -> detail.propertyInfo != null);
        // A newly submitted repair reads as 待受理.
        assertEquals("待受理", detail.tvStatus.getText().toString());
        assertEquals("石碑高新园区A座101", detail.tvRoom.getText().toString());   // the building and room picked
        assertEquals(1, detail.imageUrls.size());   // the photo sent is the repair's picture
        // The URL ending with the temp file's name ties the detail's picture to the uploaded
        // photo.
        assertTrue(detail.imageUrls.get(0).endsWith(photo.getName()));

        detail.btnCancel.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The detail finishes itself after the withdrawal is confirmed.
        waitFor(detail::isFinishing);
        assertEquals("撤销成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(before, myRepairs()); // gone from the records, as the lists drop it (not back as 已维修)
    }

    @Test
    public void pendingRepair_cancelledFromRecords() throws Exception {
        login();
        // The seeded repair ensures at least one pending row to cancel, whatever the user already
        // has.
        addPendingRepair();
        int count = myRepairs();
        PropertyRepairActivityNew screen = Robolectric.setupActivity(PropertyRepairActivityNew.class);
        PropertyRepairOrderFragment orders = screen.orderFragment;
        waitFor(() -> orders.repairList.size() == count);
        firstRow(orders.recyclerView);
        // The last row, at count - 1, is cancelled; with count = 5 that is index 4.
        orders.recyclerView.getLayoutManager().findViewByPosition(count - 1).findViewById(ResourceIds.cancel_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The list shrinks by one once the server confirms the cancel.
        waitFor(() -> orders.repairList.size() == count - 1);
        assertEquals("取消成功！", ShadowToast.getTextOfLatestToast());
    }

    /** A user's only pending repair cancelled from the records: the list gives way to the empty page. */
    @Test
    public void onlyRepair_cancelled_showsTheEmptyPage() throws Exception {
        PersonalTests.logIn("13800000004", "park0004"); // a user with no repairs of his own
        addPendingRepair();
        PropertyRepairOrderFragment orders = Robolectric.setupActivity(PropertyRepairActivityNew.class).orderFragment;
        waitFor(() -> orders.repairList.size() == 1);
        // With a single repair, the first row is the seeded one.
        firstRow(orders.recyclerView).findViewById(ResourceIds.cancel_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(orders.repairList::isEmpty);
        // Once the list is empty, the empty view replaces the recycler.
        assertEquals(View.VISIBLE, orders.emptyView.getVisibility());
        assertEquals(View.GONE, orders.recyclerView.getVisibility());
    }

    /**
     * Posts the add action straight to the web service, with a JSON data field and img set to
     * "false", for whoever is logged in; the answer is not read.
     */
    private static void addPendingRepair() throws Exception {
        LinkedHashMap<String, String> form = new LinkedHashMap<>();
        form.put("data", "{\"repaircontent\":\"门锁坏了\",\"repairpart\":\"门窗\"}");
        form.put("img", "false");
        HttpUtils.post(AppConstants.BASE_URL + "cnp/webservice.cnp?action=addTenementService", form, new LinkedHashMap<String, Object>());
    }

    @Test
    public void repairList_addForm_submits() throws Exception {
        login();
        SpUtils.put(AppConstants.KEY_PARK_ID, "1");
        int before = myRepairs();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PropertyRepairActivity.class);
        intent.putExtra("park_id", "1");
        PropertyRepairActivity list = Robolectric.buildActivity(PropertyRepairActivity.class, intent).setup().get();
        // A non-null adapter marks the end of the list's first load.
        waitFor(() -> list.adapter != null);
        list.addButton.performClick();
        Intent toForm = shadowOf(list).getNextStartedActivity();
        // The list forwards its park_id extra to the form.
        assertEquals("1", toForm.getStringExtra("park_id"));

        PropertyContentActivity form = Robolectric.buildActivity(PropertyContentActivity.class, toForm).setup().get();
        // Both the parts and the quarters must be loaded, because the pickers opened below read
        // them.
        waitFor(() -> !form.partBeans.isEmpty() && !form.quartersNames.isEmpty());
        form.btn_submit.performClick();
        // With every field empty, the reporter check fires, so the form checks the reporter before
        // the content.
        assertEquals("请输入报修人!", ShadowToast.getTextOfLatestToast());
        form.text_repairman.setText("李四");
        form.text_address.setText("B座202");
        form.roomText.performClick();
        confirmPicker();
        form.repair_part_text.performClick();
        confirmPicker();
        form.text_content.setText("灯不亮");
        form.btn_submit.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(ResourceIds.btn_text) != null);
        // The result dialog's btn_text button closes the form, after which the count must be one
        // higher.
        ShadowDialog.getLatestDialog().findViewById(ResourceIds.btn_text).performClick();
        assertTrue(form.isFinishing());
        assertEquals(before + 1, myRepairs());
    }

    /**
     * Shared setup for the form tests: it logs in, stores park id 1, opens the form and waits for
     * its parts and quarters.
     */
    private static PropertyContentActivity repairForm() throws Exception {
        login();
        SpUtils.put(AppConstants.KEY_PARK_ID, "1");
        PropertyContentActivity form = Robolectric.setupActivity(PropertyContentActivity.class);
        waitFor(() -> !form.partBeans.isEmpty() && !form.quartersNames.isEmpty());
        return form;
    }

    /** A quarter without buildings, picked after a room of another: the label is the quarter alone, and no room is sent. */
    @Test
    public void repairForm_quarterWithoutBuildings_picked() throws Exception {
        PropertyContentActivity form = repairForm();
        // the seed's park has no such quarter: one is added as the park's answer would give it
        GovernmentList.ListBeanX.ListBean quarter = new GovernmentList.ListBeanX.ListBean();
        quarter.setQuartersname("B区");
        form.quartersList.add(quarter);
        form.quartersNames.add("B区");
        // Each per-quarter list gets an empty entry so that all of them stay aligned with
        // quartersList, which the picker reads by the same index.
        form.buildingLists.add(new ArrayList<>());
        form.buildingAddresses.add(new ArrayList<>());
        form.roomLists.add(new ArrayList<>());
        form.roomNumberLists.add(new ArrayList<>());
        form.roomText.performClick();
        confirmPicker();   // 石碑高新园区A座101
        form.roomText.performClick();
        // The dialog content's second child is taken as the wheel group, and its first
        // NumberPicker as the quarter wheel; value 1 is the index B区 takes after a single seeded
        // quarter.
        ViewGroup wheels = (ViewGroup) ((ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        ((NumberPicker) wheels.getChildAt(0)).setValue(1);
        confirmPicker();
        assertEquals("B区", form.roomText.getText().toString());
        assertNull(form.roomId);   // A座101 goes no more with it
    }

    /** A submit that can't reach the server (the device offline): the failure is told, and the loading ends. */
    @Test
    public void repairForm_submitOffline_failureTold() throws Exception {
        PropertyContentActivity form = repairForm();
        // The default selector is kept so the finally block can restore it; otherwise later tests
        // in the same JVM would also be cut off.
        ProxySelector online = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {   // no way out: every connection is refused
            // Every URI is routed through a proxy at port 1 on the loopback address, so each
            // connection attempt fails.
            public List<Proxy> select(URI uri) { return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1))); }
            public void connectFailed(URI uri, SocketAddress address, IOException e) { }
        });
        try {
            form.submitRepair();
            waitFor(() -> !form.isRefreshing());
        } finally {
            ProxySelector.setDefault(online);
        }
        assertFalse(form.isRefreshing());
        // The toast begins with 提交失败! and may carry the error text after it.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("提交失败!"));
    }

    @Test
    public void judge_offersRepair() {
        PropertyJudgeActivity judge = Robolectric.setupActivity(PropertyJudgeActivity.class);
        judge.evaluateButton.performClick();
        // Only navigation is checked: the evaluation dialog's btn_repair must start the newer
        // repair screen.
        ShadowDialog.getLatestDialog().findViewById(ResourceIds.btn_repair).performClick();
        assertEquals(PropertyRepairActivityNew.class.getName(), shadowOf(judge).getNextStartedActivity().getComponent().getClassName());
    }

    /** 园区管理 (a park-introduction module) holds 报修服务: its tab is the repair form and the records. */
    @Test
    public void parkManagementRepairTab_showsFormAndRecords() throws Exception {
        login();
        // The module types are fetched with a blocking call, and the last one named 园区管理 is kept;
        // if none matches, management stays null and is passed on as null.
        NTModuletype.TypeListBean management = null;
        for (NTModuletype.TypeListBean type : ApiClient.getApi(new LinkedHashMap<>()).getNTModuleType(new LinkedHashMap<>()).toBlocking().first().getData().getTypeList())
            if ("园区管理".equals(type.getTypename())) management = type;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ParkIntroduceActivity.class).putExtra("listbean", management).putExtra("title", "园区管理");
        ParkIntroduceActivity park = Robolectric.buildActivity(ParkIntroduceActivity.class, intent).setup().get();
        // The tab is found by its title, so the position of 报修服务 in tabTitles does not matter.
        int tab = java.util.Arrays.asList(park.tabTitles).indexOf("报修服务");
        park.tabLayout.getTabAt(tab).select();
        PropertyRepairNTFragment tabs = (PropertyRepairNTFragment) park.fragments.get(tab);
        // The repair tab's order fragment is awaited together with its rows before its tabs are
        // checked.
        waitFor(() -> tabs.orderFragment != null && !tabs.orderFragment.repairList.isEmpty());
        assertEquals(2, tabs.tabLayout.getTabCount());
        assertTrue(tabs.addFragment.submitButton.isShown());
    }
}
