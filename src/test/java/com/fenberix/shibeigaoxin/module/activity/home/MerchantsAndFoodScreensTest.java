/*
 * Three Robolectric tests walk the merchant-news and food screens after ServiceTestSupport.login,
 * polling with waitFor because data comes back asynchronously. Each step builds the next activity
 * from the intent the previous screen started, so the chosen item's extras travel the same way as
 * in the app. The first test goes from the news list to the detail, likes it, posts a comment
 * through a dialog, opens the comment list and replies to the first comment. The second checks
 * that a detail which loaded nothing opens no comment list. The third picks a restaurant, has an
 * empty order refused, selects a dish and expects the order-success screen.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

import static com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport.firstRow;
import static com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport.login;
import static com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport.shows;
import static com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenberix.shibeigaoxin.R;
import com.fenberix.shibeigaoxin.bean.Comment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MerchantsAndFoodScreensTest {

    @Test
    public void merchantNews_list_detail_comment_reply() throws Exception {
        login();
        MerchantsActivity merchants = Robolectric.setupActivity(MerchantsActivity.class);
        // Waits until the list view exists, has an adapter and holds at least one row, so firstRow
        // has something to click.
        waitFor(() -> merchants.findViewById(R.id.recycler_view) != null
                && ((RecyclerView) merchants.findViewById(R.id.recycler_view)).getAdapter() != null
                && ((RecyclerView) merchants.findViewById(R.id.recycler_view)).getAdapter().getItemCount() > 0);
        // The list screen must show the "招商政策" label among its texts.
        assertTrue(shows(merchants, "招商政策")); // the type's tab
        firstRow(merchants.findViewById(R.id.recycler_view)).findViewById(R.id.item_layout).performClick();

        // Pops the intent recorded by the row click, so the detail is built with the chosen item's
        // extras.
        Intent toInfo = shadowOf(merchants).getNextStartedActivity();
        MerchantsInfoActivity info = Robolectric.buildActivity(MerchantsInfoActivity.class, toInfo).setup().get();
        TextView title = info.findViewById(R.id.tv_merchants_title);
        // The title is only filled once the detail has loaded, so the test waits for non-empty
        // text before comparing it to "招商资讯1".
        waitFor(() -> title.getText().length() > 0);
        assertEquals("招商资讯1", title.getText().toString());

        TextView likes = info.findViewById(R.id.tv_merchants_thumb_up_count);
        // The starting count is read instead of assumed. For example, 3 before means the like must
        // show "4".
        int likesBefore = Integer.parseInt(likes.getText().toString());
        info.findViewById(R.id.iv_merchants_thumb_up).performClick();
        // Waits for the text to change, then requires a rise of exactly one.
        waitFor(() -> !String.valueOf(likesBefore).equals(likes.getText().toString()));
        assertEquals(String.valueOf(likesBefore + 1), likes.getText().toString());

        TextView commentCount = info.findViewById(R.id.tv_merchants_comment_count);
        int commentsBefore = Integer.parseInt(commentCount.getText().toString());
        info.findViewById(R.id.tv_merchants_edit_comment).performClick();
        Dialog commentDialog = ShadowDialog.getLatestDialog();
        // An empty comment must be refused with the "请输入评论内容" toast before any text is entered.
        commentDialog.findViewById(R.id.btn_merchants_comment_publish).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        ((EditText) commentDialog.findViewById(R.id.et_merchants_comment)).setText("不错");
        commentDialog.findViewById(R.id.btn_merchants_comment_publish).performClick();
        // The success toast marks the comment's answer. By then the count label must show one more
        // than before.
        waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals(String.valueOf(commentsBefore + 1), commentCount.getText().toString());

        // Clicking the comment count opens the comment list. That activity is built from the
        // intent it started.
        info.findViewById(R.id.tv_merchants_comment_count).performClick();
        MerchantsCommentActivity comments = Robolectric.buildActivity(MerchantsCommentActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        // Waits until the loaded list holds more than one entry before searching it for the new
        // comment.
        waitFor(() -> comments.comments.size() > 1);
        // Entries are cast to Comment.DiscuzlistBean. The "不错" comment posted above must be among
        // them.
        assertTrue(comments.comments.stream().anyMatch(c -> "不错".equals(((Comment.DiscuzlistBean) c).getDiscuz_content())));
        // The first comment's reply count before replying, for the +1 check below.
        int repliesBefore = ((Comment.DiscuzlistBean) comments.comments.get(0)).getReplynum();
        firstRow(comments.findViewById(R.id.lmr_view)).findViewById(R.id.tv_reply).performClick();
        Dialog replyDialog = ShadowDialog.getLatestDialog();
        ((EditText) replyDialog.findViewById(R.id.et_editTxt)).setText("同意");
        replyDialog.findViewById(R.id.bt_submit).performClick();
        waitFor(() -> "回复成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
        // After the success toast, waits until the first comment's reply list contains "同意". Its
        // replynum must then be one higher and equal the reply list's size.
        waitFor(() -> ((Comment.DiscuzlistBean) comments.comments.get(0)).getReply().stream().anyMatch(r -> "同意".equals(r.getDiscuz_content())));
        Comment.DiscuzlistBean replied = (Comment.DiscuzlistBean) comments.comments.get(0);
        assertEquals(repliesBefore + 1, replied.getReplynum());
        assertEquals(replied.getReplynum(), replied.getReply().size());
    }

    @Test
    public void merchantNewsNotLoadedOpensNoComments() throws Exception {
        login();
        // Opens a detail with id "999". Once refreshing stops, a click on the comment count must
        // start nothing.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MerchantsInfoActivity.class).putExtra("id", "999");
        MerchantsInfoActivity info = Robolectric.buildActivity(MerchantsInfoActivity.class, intent).setup().get();
        waitFor(() -> !info.isRefreshing());
        info.findViewById(R.id.tv_merchants_comment_count).performClick();
        assertNull(shadowOf(info).getNextStartedActivity());
    }

    @Test
    public void food_restaurants_menu_order() throws Exception {
        login();
        DeliciousFoodActivity food = Robolectric.setupActivity(DeliciousFoodActivity.class);
        RecyclerView list = food.findViewById(R.id.recycler_view);
        // This screen is polled through its restaurants field rather than through the adapter.
        waitFor(() -> food.restaurants.size() > 0);
        firstRow(list).findViewById(R.id.item_container).performClick();

        FoodInfoActivity shop = Robolectric.buildActivity(FoodInfoActivity.class,
                shadowOf(food).getNextStartedActivity()).setup().get();
        waitFor(() -> shop.carteFoods.size() > 0);
        assertEquals("园区餐厅1", ((TextView) shop.findViewById(R.id.nameText)).getText().toString());
        // Ordering with no dish selected must give the "请选择菜品" toast.
        shop.findViewById(R.id.orderButton).performClick();
        assertEquals("请选择菜品", ShadowToast.getTextOfLatestToast());

        firstRow(shop.findViewById(R.id.carteList)).performClick(); // a tap on the dish's row picks it
        // After the row tap, the first dish's selected mark is visible.
        assertEquals(View.VISIBLE, firstRow(shop.findViewById(R.id.carteList)).findViewById(R.id.selectedMark).getVisibility());
        shop.findViewById(R.id.orderButton).performClick();
        // peek leaves the intent queued, so the get on the next line still returns it.
        waitFor(() -> shadowOf(shop).peekNextStartedActivity() != null);
        Intent toSuccess = shadowOf(shop).getNextStartedActivity();
        // The order button must lead to OrderSuccessActivity.
        assertEquals(OrderSuccessActivity.class.getName(), toSuccess.getComponent().getClassName());
    }
}
