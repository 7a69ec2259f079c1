/*
 * Tests tag subscriptions for the seed user, who starts subscribed to tag 1 (园区新闻), and for a
 * fresh user. The article screen lists the articles of the subscribed tags. The edit screen adds
 * an unselected tag, deletes a selected one in edit mode, then saves. The test checks the swap on
 * the server, on a reopened article screen, and confirms that a new user still starts with tag 1.
 * Because the swap persists on the server, later runs see the changed seed state.
 */
package com.fenberix.shibeigaoxin.module.activity.service;

import static com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport.firstRow;
import static com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport.login;
import static com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import app.net.ApiClient;
import app.res.ResourceIds;

import com.fenberix.shibeigaoxin.bean.ArticleSubsList;
import com.fenberix.shibeigaoxin.bean.CurrentTag;
import com.fenberix.shibeigaoxin.module.activity.personal.PersonalTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;

@RunWith(RobolectricTestRunner.class)
public class SubscribeManageActivityTest {

    @Test
    public void subscribeManage_subscribeAndUnsubscribe() throws Exception {
        login();
        SubscribeManageActivity articles = Robolectric.setupActivity(SubscribeManageActivity.class);
        // In the seed data, the subscribed tag has exactly one article.
        assertEquals("园区新闻文章1", onlyArticle(articles));   // the articles of the subscribed tag (园区新闻)
        articles.findViewById(ResourceIds.title_right_image).performClick();
        // The edit screen is built from the intent that the header's right image recorded.
        SubscribeManageEditActivity edit = Robolectric.buildActivity(SubscribeManageEditActivity.class,
                shadowOf(articles).getNextStartedActivity()).setup().get();
        // The selected tags arrive asynchronously, and the rows clicked below exist only after
        // they do.
        waitFor(() -> edit.selectedTags.size() > 0);

        // Tapping the first unselected row moves tag 2 into the selected list.
        firstRow((RecyclerView) edit.findViewById(ResourceIds.recycler_view_unselected))
                .findViewById(ResourceIds.item_layout).performClick();
        // Edit mode has to be toggled on first so that the selected rows offer their delete icons.
        // The first selected row is still tag 1.
        edit.findViewById(ResourceIds.edit_toggle).performClick();
        firstRow((RecyclerView) edit.findViewById(ResourceIds.recycler_view))
                .findViewById(ResourceIds.delete_icon).performClick();
        edit.findViewById(ResourceIds.save_button).performClick();
        // Saving shows a dialog. The test cancels it and still expects the screen to finish with
        // RESULT_OK.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().cancel();
        waitFor(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        CurrentTag tags = ApiClient.getApi(map).getCurrentTag(map).toBlocking().first().getData();
        // After the swap, tag 2 is the first selected tag and tag 1 is the first unselected one.
        assertEquals("2", tags.getSelected().get(0).getTag_id());
        assertEquals("1", tags.getNoSelected().get(0).getTag_id());
        // A freshly opened article screen now lists only tag 2's article.
        assertEquals("政策文章1", onlyArticle(Robolectric.setupActivity(SubscribeManageActivity.class)));

        PersonalTests.logInNewUser("abc123");   // another user keeps the subscriptions a user starts with
        SubscribeManageEditActivity other = Robolectric.setupActivity(SubscribeManageEditActivity.class);
        waitFor(() -> other.selectedTags.size() > 0);
        // The other user's first selected id is tag 1, so the seed user's changes did not spread
        // to this user.
        assertEquals("1", other.selectedTagIds.get(0));
    }

    /**
     * Waits for the articles, asserts there is exactly one, and returns its title. The list
     * element is cast to the article bean to read that title.
     */
    private static String onlyArticle(SubscribeManageActivity screen) throws Exception {
        waitFor(() -> !screen.articles.isEmpty());
        assertEquals(1, screen.articles.size());
        return ((ArticleSubsList.ArticleListBean) screen.articles.get(0)).getArticle_title();
    }
}
