/*
 * Runs the company-related home screens after login and checks them against the server data that
 * ApiClient reads and writes. The flows covered are company needs and services by type tab, the
 * needs search, the company directory with its image viewer, service appointment booking, and the
 * company profile and recommended-service details. Each next screen is built from the intent the
 * previous one recorded, taken with getNextStartedActivity, or from a hand-built intent. waitFor
 * bridges the asynchronous loads before views are read. The text helper reads a TextView's text by
 * id.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

import static com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport.firstRow;
import static com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport.login;
import static com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport.shows;
import static com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.net.ApiClient;

import com.fenberix.shibeigaoxin.R;
import com.fenberix.shibeigaoxin.bean.ApplyedServiceDemand;
import com.fenberix.shibeigaoxin.bean.CompanyNeed;
import com.fenberix.shibeigaoxin.module.activity.ImgViewPagerActivity;
import com.fenberix.shibeigaoxin.module.fragment.home.CompanyNeedFragment;
import com.fenberix.shibeigaoxin.util.DateUtils2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CompanyScreensTest {

    /**
     * Casts whatever view has that id, so a non-TextView id throws ClassCastException, and a
     * missing one throws NullPointerException.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void companyNeeds_tabList_detail() throws Exception {
        login();
        // two needs published under 法律服务: the one released is listed in its tab, the other is not
        LinkedHashMap<String, String> published = new LinkedHashMap<>();
        // The same map is reused; each pass overwrites service_title, so two needs are added with
        // type 法律服务 and type_id 2.
        for (String title : new String[]{"找知识产权顾问", "找法律顾问"}) {
            published.put("service_title", title);
            published.put("type", "法律服务");
            published.put("type_id", "2");
            ApiClient.getApi(published).addServiceDemand(published).toBlocking().first();
        }
        LinkedHashMap<String, String> release = new LinkedHashMap<>();
        // A page size of 100 brings the user's published needs back in one answer, so the last
        // element can be picked.
        release.put("pageSize", "100");
        List<ApplyedServiceDemand.DataListBean> mine = ApiClient.getApi(release).getMyApplyedServiceDemandList(release).toBlocking().first().getData().getData_list();
        // The list's last entry is the one released; the check below expects only 找法律顾问 to be
        // listed, not 找知识产权顾问.
        release.put("id", mine.get(mine.size() - 1).getId());
        // The release request still carries pageSize alongside the id, because the map is reused.
        ApiClient.getApi(release).releaseOrCancelServiceDemand(release).toBlocking().first();
        // The component is set by package and class name, and park_id selects park 1 for the
        // lists.
        Intent intent = new Intent().putExtra("park_id", "1");
        CompanyNeedActivity needs = Robolectric.buildActivity(CompanyNeedActivity.class,
                intent.setClassName("com.fenberix.shibeigaoxin", CompanyNeedActivity.class.getName())).setup().get();
        // from the start, the list gets a tab per type, each named after it and listing the needs of its type
        List<CompanyNeedFragment> tabs = needs.needFragment.fragments;
        // Tabs and their lists fill asynchronously, so the wait requires at least two tabs, each
        // already holding needs.
        waitFor(() -> tabs.size() > 1 && tabs.get(0).needList.size() > 0 && tabs.get(1).needList.size() > 0);
        assertEquals("技术服务", needs.needFragment.tabLayout.getTabAt(0).getText().toString());
        assertTrue(shows(needs, "企业供需"));   // the bar carries the screen's title
        RecyclerView list = tabs.get(0).recyclerView;
        // The loop below reads each list once, so it waits until the second tab holds at least two
        // needs.
        waitFor(() -> tabs.get(1).needList.size() > 1);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.size(); i++) {
            for (Object need : tabs.get(i).needList) {
                // Each need's type must equal its tab's title, which shows the tabs split needs by
                // type.
                assertEquals(needs.needFragment.tabLayout.getTabAt(i).getText().toString(), ((CompanyNeed.ServiceDemandListBean) need).getType());
                titles.add(((CompanyNeed.ServiceDemandListBean) need).getService_title());
            }
        }
        assertTrue(titles.contains("找法律顾问") && !titles.contains("找知识产权顾问"));
        // Taps the first row of the 技术服务 tab. The detail it opens must be 寻找软件外包团队 with type 需求.
        firstRow(list).findViewById(R.id.item_layout).performClick();

        Intent toInfo = shadowOf(needs).getNextStartedActivity();
        assertEquals(CompanyNeedInfoActivity.class.getName(), toInfo.getComponent().getClassName());
        CompanyNeedInfoActivity info = Robolectric.buildActivity(CompanyNeedInfoActivity.class, toInfo).setup().get();
        waitFor(() -> text(info, R.id.titleText).length() > 0);
        assertEquals("寻找软件外包团队", text(info, R.id.titleText));
        assertEquals("需求", text(info, R.id.typeText));

        needs.findViewById(R.id.txtService).performClick();   // 企业服务: the services, not the needs published
        // txtService switches to a second fragment with its own tabs, listing services instead of
        // needs.
        List<CompanyNeedFragment> services = needs.serviceFragment.fragments;
        waitFor(() -> services.size() > 1 && services.get(1).needList.size() > 0);
        // The first services tab has nothing, while the second starts with 知识产权代理.
        assertTrue(services.get(0).needList.isEmpty());
        assertEquals("知识产权代理", ((CompanyNeed.ServiceDemandListBean) services.get(1).needList.get(0)).getService_title());
        firstRow(services.get(1).recyclerView).findViewById(R.id.item_layout).performClick();
        // The same info activity, opened from the services list, labels its item 服务 instead of 需求.
        CompanyNeedInfoActivity service = Robolectric.buildActivity(CompanyNeedInfoActivity.class, shadowOf(needs).getNextStartedActivity()).setup().get();
        waitFor(() -> text(service, R.id.titleText).length() > 0);
        assertEquals("服务", text(service, R.id.typeText));
    }

    @Test
    public void searchNeeds_needsAWord_thenLists() throws Exception {
        login();
        CompanyNeedActivityNew needs = Robolectric.setupActivity(CompanyNeedActivityNew.class);
        needs.findViewById(R.id.searchIcon).performClick();
        Intent toSearch = shadowOf(needs).getNextStartedActivity();
        // The search screen is built from the intent the search icon records.
        SearchCompanyNeedActivity search = Robolectric.buildActivity(SearchCompanyNeedActivity.class, toSearch).setup().get();
        EditText box = search.findViewById(R.id.et_search_need);
        // Sending the search action with an empty box only toasts; no results load.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索内容!", ShadowToast.getTextOfLatestToast());

        box.setText("软件");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> search.dataList.size() > 0);
        // Every result's title must contain the searched word.
        for (Object need : search.dataList) {
            assertTrue(((CompanyNeed.ServiceDemandListBean) need).getService_title().contains("软件"));
        }
    }

    @Test
    public void companyDirectory_list_detail() throws Exception {
        login();
        CompanyListActivity companies = Robolectric.setupActivity(CompanyListActivity.class);
        RecyclerView list = companies.findViewById(R.id.dataList);
        // An adapter alone is not enough; at least one row is needed before firstRow can tap it.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        firstRow(list).findViewById(R.id.companyView).performClick();

        CompanyInfoNTActivity info = Robolectric.buildActivity(CompanyInfoNTActivity.class,
                shadowOf(companies).getNextStartedActivity()).setup().get();
        waitFor(() -> text(info, R.id.txtName).length() > 0);
        assertEquals("石碑科技有限公司", text(info, R.id.txtName));
        info.findViewById(R.id.imgCover).performClick();
        ImgViewPagerActivity images = Robolectric.buildActivity(ImgViewPagerActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        // Tapping the cover opens the image viewer at page index 2.
        assertEquals(2, ((ViewPager) images.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void orderCompanyService_checksTheForm_thenBooks() throws Exception {
        login();
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // The appointment count before booking is read from the server, so the check at the end is
        // relative.
        int before = ApiClient.getApi(map).getMyAppointmentList(map).toBlocking().first().getData().getDataList().size();
        OrderCompanyServiceActivity order = Robolectric.setupActivity(OrderCompanyServiceActivity.class);
        // Submitting an untouched form is refused with a toast before any request.
        order.findViewById(R.id.submitButtonId).performClick();
        assertEquals("请选择预约事项!", ShadowToast.getTextOfLatestToast());

        // Picks the first type and the first period; the dialog below expects 上午, so the first
        // period is the morning.
        order.findViewById(R.id.typeFirstId).performClick();
        order.findViewById(R.id.periodFirstId).performClick();
        ((EditText) order.findViewById(R.id.contactNameId)).setText("张三");
        ((EditText) order.findViewById(R.id.contentId)).setText("咨询入驻");
        order.findViewById(R.id.submitButtonId).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // the confirmation echoes the day and half-day booked, and where to come
        TextView notice = ShadowDialog.getLatestDialog().findViewById(R.id.expiryMessageId);
        // The notice must start with today's date, as DateUtils2.formatIsoDate prints it. The full
        // text is given as the assertion message, so a failure shows it.
        assertTrue(notice.getText().toString(), notice.getText().toString().startsWith("请在 " + DateUtils2.formatIsoDate(new Date()) + " 上午 抵"));
        assertEquals("石碑高新园区A座一楼 企业服务大厅", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.expiryTitleId)).getText().toString());
        // Exactly one more appointment must now exist on the server.
        assertEquals(before + 1, ApiClient.getApi(map).getMyAppointmentList(map).toBlocking().first().getData().getDataList().size());
    }

    @Test
    public void companyProfile_andRecommendedService_showServerData() throws Exception {
        login();
        // Opens the company profile by id 1 with the name as an extra; the title check waits for
        // the server's answer.
        Intent mine = new Intent(RuntimeEnvironment.getApplication(), CompanyInfoActivity.class)
                .putExtra("id", "1").putExtra("name", "石碑科技有限公司");
        CompanyInfoActivity company = Robolectric.buildActivity(CompanyInfoActivity.class, mine).setup().get();
        waitFor(() -> text(company, R.id.company_title).length() > 0);
        assertEquals("石碑科技有限公司", text(company, R.id.company_title));

        // The recommended-service detail needs only the id extra; its gf view shows the service's
        // description.
        Intent service = new Intent(RuntimeEnvironment.getApplication(), RecommendserviceInfoActivity.class).putExtra("id", "1");
        RecommendserviceInfoActivity info = Robolectric.buildActivity(RecommendserviceInfoActivity.class, service).setup().get();
        waitFor(() -> text(info, R.id.gf).length() > 0);
        assertEquals("客房清洁、布草更换与送物服务", text(info, R.id.gf));
    }
}
