/*
 * Tests the points mall through to order confirmation. It covers a physical good bought from the
 * goods list, an e-card bought from the mall index, and a purchase refused for lack of points.
 * Server state is read before and after through blocking API calls. These helpers give the
 * expected paid-order count, point balance and card stock, so each test checks what the server
 * stored and not only what the screens show.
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
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.net.ApiClient;
import app.res.ResourceIds;

import com.fenberix.shibeigaoxin.bean.IntegralIndexInfo;
import com.fenberix.shibeigaoxin.bean.IntegralOrderPage;
import com.fenberix.shibeigaoxin.module.activity.personal.PersonalTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;

import res.Ids;
import res.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class GoodOrderInfoActivityTest {

    /**
     * The count comes from the first page of up to 100 orders. It keeps orders whose product name
     * matches and whose ispaymoney is 1.
     */
    private static long paidOrdersOf(String product) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("pageSize", "100");
        IntegralOrderPage page = ApiClient.getApi(map).getIntegralOrderPage(map).toBlocking().first().getData();
        return page.getIntegralList().stream()
                .filter(o -> product.equals(o.getProductname()) && o.getIspaymoney() == 1).count();
    }

    private static int points() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // The balance arrives as a string and is parsed. A non-numeric value would throw
        // NumberFormatException and fail the test.
        return Integer.parseInt(ApiClient.getApi(map).getPersonalInformation(map).toBlocking().first().getData().getIntegral());
    }

    /** The goods' order screen, reached from the goods' detail by its exchange button. */
    private static GoodOrderInfoActivity exchange(String goodsId) throws Exception {
        // The goods id is passed under the "id" extra, which is how this helper reaches the detail
        // without going through the list.
        GoodsInfoActivity detail = Robolectric.buildActivity(GoodsInfoActivity.class, new Intent().putExtra("id", goodsId)).setup().get();
        TextView name = detail.findViewById(ResourceIds.nameText);
        // The exchange button is pressed only after the goods name has loaded, so the click acts
        // on loaded goods.
        waitFor(() -> name.getText().length() > 0);
        detail.findViewById(ResourceIds.exchangeButton).performClick();
        // The exchange button opens the order screen asynchronously, so the test peeks until an
        // intent is queued.
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(GoodOrderInfoActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
    }

    @Test
    public void integralMall_goods_detail_exchange_pay() throws Exception {
        login();
        long before = paidOrdersOf("园区定制保温杯");
        // Both baselines are read before any screen opens, so the later differences come only from
        // this purchase.
        int points = points();
        AllEntityGoodsActivity goods = Robolectric.setupActivity(AllEntityGoodsActivity.class);
        RecyclerView list = goods.findViewById(Ids.recycler_view);
        // The adapter must hold more than one item before the first row is tapped.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        firstRow(list).findViewById(Ids.item_linearlayout).performClick();

        Intent toDetail = shadowOf(goods).getNextStartedActivity();
        GoodsInfoActivity detail = Robolectric.buildActivity(GoodsInfoActivity.class, toDetail).setup().get();
        TextView name = detail.findViewById(ResourceIds.nameText);
        waitFor(() -> name.getText().length() > 0);
        detail.findViewById(ResourceIds.exchangeButton).performClick();
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);

        Intent toOrder = shadowOf(detail).getNextStartedActivity();
        GoodOrderInfoActivity order = Robolectric.buildActivity(GoodOrderInfoActivity.class, toOrder).setup().get();
        // The greedy pattern removes everything through the last full-width colon. A "label：name"
        // text therefore leaves just the name.
        assertEquals("园区定制保温杯", ((TextView) order.findViewById(Ids.tv_productName)).getText().toString().replaceAll(".*：", ""));
        order.findViewById(Ids.btn_confirm).performClick();
        // The result dialog appears only after the order answers, so the test waits until one is
        // showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("兑换成功", ((TextView) done.findViewById(Ids.tv_message)).getText().toString());
        assertEquals(before + 1, paidOrdersOf("园区定制保温杯"));
        // The balance must drop by exactly 11, and the paid-order count must rise by exactly one
        // for this product.
        assertEquals(points - 11, points());
    }

    private static int cardStock() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // Stock is read from the first ticket in the list, which the test takes to be the e-card
        // bought below.
        return ApiClient.getApi(map).getTicketList(map).toBlocking().first().getData().getData_list().get(0).getCurrentstock();
    }

    /** The mall's index: goods in 实物商品, e-cards that open as themselves; a paid e-card is in 我的电券, one less in stock. */
    @Test
    public void integralMain_eCard_exchange_reachesMyCards() throws Exception {
        login();
        int stock = cardStock();
        IntegralMainActivity main = Robolectric.setupActivity(IntegralMainActivity.class);
        // Only the e-card list is waited on. productList is read right after without its own wait.
        waitFor(() -> !main.eCardList.isEmpty());
        // Both lists hold plain objects, so each entry is cast to the index bean to read its name.
        assertEquals("园区定制保温杯", ((IntegralIndexInfo.DataListBean) main.productList.get(0)).getProductname());
        String card = ((IntegralIndexInfo.DataListBean) main.eCardList.get(0)).getProductname();
        firstRow(main.findViewById(ResourceIds.eCardRecycler)).findViewById(ResourceIds.itemRoot).performClick();

        ECardInfoActivity info = Robolectric.buildActivity(ECardInfoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TextView title = info.findViewById(ViewIds.tv_ecard_title);
        waitFor(() -> title.getText().length() > 0);
        assertEquals(card, title.getText().toString());
        info.findViewById(ViewIds.text_exchange).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // a parking ticket asks first
        waitFor(() -> shadowOf(info).peekNextStartedActivity() != null);
        // The order screen is built from the info screen's intent, so the e-card purchase goes
        // through the same confirm button as goods.
        GoodOrderInfoActivity order = Robolectric.buildActivity(GoodOrderInfoActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
        order.findViewById(Ids.btn_confirm).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // A confirmed e-card lowers the first ticket's stock by exactly one.
        assertEquals(stock - 1, cardStock());

        MyECardListActivity mine = Robolectric.setupActivity(MyECardListActivity.class);
        // The card list loads asynchronously, so the test waits until the new order id shows up in
        // the first tab's coupons.
        waitFor(() -> mine.fragmentFirst.coupons.stream().anyMatch(c -> c.getOrderid().equals(order.orderInfo.getOrderid())));
        // The match must also carry the same product name that the info screen showed, not just
        // the order id.
        assertTrue(mine.fragmentFirst.coupons.stream().anyMatch(c -> c.getOrderid().equals(order.orderInfo.getOrderid()) && card.equals(c.getProductname())));
    }

    @Test
    public void exchange_withoutEnoughPoints_isRefused() throws Exception {
        PersonalTests.logInNewUser("123456");
        // Goods "1" is ordered by a freshly created user, whom the test expects to lack enough
        // points for it.
        GoodOrderInfoActivity order = exchange("1");
        order.findViewById(Ids.btn_confirm).performClick();
        // The refusal comes back from the request, so the test waits for any toast before checking
        // its text.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("积分不足", ShadowToast.getTextOfLatestToast());
    }
}
