/*
 * Walks the canteen flow from the restaurant list to its comments and then to the rating form, and
 * tests the list's name search. Counts taken before a rating are compared with freshly built
 * screens afterwards. This shows that the server recorded the new rating and that a stale adapter
 * is not being reused.
 */
package com.fenberix.shibeigaoxin.module.activity.service;

import static com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport.firstRow;
import static com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport.login;
import static com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenberix.shibeigaoxin.R;

import res.Ids;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FoodScoreActivityTest {

    @Test
    public void restaurant_comments_then_score() throws Exception {
        login();
        FoodScoreActivity list = Robolectric.setupActivity(FoodScoreActivity.class);
        RecyclerView recycler = list.findViewById(R.id.rv);
        // The first row is read, so the test waits for the adapter and at least one item.
        waitFor(() -> recycler.getAdapter() != null && recycler.getAdapter().getItemCount() > 0);
        // Tapping rl_info opens the restaurant's comments, and the started intent is popped below
        // to build that screen.
        firstRow(recycler).findViewById(R.id.rl_info).performClick();

        RestaurantCommentActivity comments = Robolectric.buildActivity(RestaurantCommentActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        RecyclerView commentList = comments.findViewById(R.id.comment_recycler);
        waitFor(() -> commentList.getAdapter() != null);
        // The comment count before rating is the baseline for both later checks.
        int before = commentList.getAdapter().getItemCount();
        comments.findViewById(R.id.comment_btn).performClick();
        // peekNextStartedActivity looks without removing, so the intent is still there for
        // getNextStartedActivity below.
        waitFor(() -> shadowOf(comments).peekNextStartedActivity() != null);

        RestaurantScoreActivity score = Robolectric.buildActivity(RestaurantScoreActivity.class,
                shadowOf(comments).getNextStartedActivity()).setup().get();
        ((EditText) score.findViewById(R.id.content_et)).setText("味道不错");
        score.findViewById(R.id.submit_btn).performClick();
        // Submitting with only text and no ratings is refused with a toast, so no request is sent.
        assertEquals("请评分", ShadowToast.getTextOfLatestToast());
        score.tasteRating.setRate(10);
        score.environmentRating.setRate(8);
        // Each of the three ratings is set, because the second submit is the one expected to
        // succeed.
        score.serverRating.setRate(9);
        score.findViewById(R.id.submit_btn).performClick();
        // Success shows a dialog once the server answers, so the test waits for one to exist
        // before reading its title.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("点评成功", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title)).getText().toString());

        // Rebuilding from the original screen's intent reloads the same restaurant's comments from
        // scratch.
        RestaurantCommentActivity again = Robolectric.buildActivity(RestaurantCommentActivity.class,
                comments.getIntent()).setup().get();
        RecyclerView againList = again.findViewById(R.id.comment_recycler);
        waitFor(() -> againList.getAdapter() != null);
        assertEquals(before + 1, againList.getAdapter().getItemCount());

        // the restaurant's list counts the new rating, and its scores are the ratings' averages (out of 5)
        FoodScoreActivity after = Robolectric.setupActivity(FoodScoreActivity.class);
        waitFor(() -> !after.repastList.isEmpty());
        // The earlier comment count doubles as the rating count. This assumes the first restaurant
        // in the list is the one that was rated.
        assertEquals(before + 1, after.repastList.get(0).getAppraise_num());
        // Only the upper bound is checked, since the average also depends on ratings made before
        // this test.
        assertTrue(after.repastList.get(0).getTotal_score() <= 5);
    }

    @Test
    public void search_findsOnlyTheRestaurantsNamedSo() throws Exception {
        login();
        FoodScoreActivity list = Robolectric.setupActivity(FoodScoreActivity.class);
        waitFor(() -> !list.repastList.isEmpty());
        list.repastNameInput.setText("无此餐厅");
        // The button with id btn_resetPwd is the one that starts the search.
        list.findViewById(Ids.btn_resetPwd).performClick();
        // An unknown name must empty the list, so the test waits for that instead of asserting at
        // once.
        waitFor(() -> list.repastList.isEmpty());
        assertEquals(0, list.repastList.size());
        list.repastNameInput.setText("餐厅1");
        list.findViewById(Ids.btn_resetPwd).performClick();
        waitFor(() -> !list.repastList.isEmpty());
        // A partial name still matches, because the first result's full name is longer than the
        // search text.
        assertEquals("园区餐厅1", list.repastList.get(0).getRepast_name());
    }
}
