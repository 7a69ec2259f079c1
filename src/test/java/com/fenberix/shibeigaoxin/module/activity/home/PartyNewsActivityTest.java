/*
 * Tests the party news screens against the server. The list opens a detail for the tapped item,
 * and the detail shows the title, the like count and a comment dialog. A second detail built from
 * the same intent shows whether the like and the comment were stored. The second test swaps the
 * stored token between two new users to show that the like state is kept per user and that the
 * same user's second tap withdraws the like. Both tests use news id 101, so like counts are read
 * at the start rather than fixed.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

import static com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport.firstRow;
import static com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport.login;
import static com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.ResourceIds;

import com.fenberix.shibeigaoxin.R;
import com.fenberix.shibeigaoxin.module.activity.personal.PersonalTests;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PartyNewsActivityTest {

    @Test
    public void news_list_detail_comment() throws Exception {
        login();
        PartyNewsActivity list = Robolectric.setupActivity(PartyNewsActivity.class);
        RecyclerView records = list.findViewById(ResourceIds.records_list);
        // Waits for the first row and its rl child, because that child is the view tapped to start
        // the detail.
        waitFor(() -> firstRow(records) != null && firstRow(records).findViewById(ResourceIds.rl) != null);
        firstRow(records).findViewById(ResourceIds.rl).performClick();
        Intent toInfo = shadowOf(list).getNextStartedActivity();
        // The list passes the tapped item's id as the "id" extra, and the first item is expected
        // to carry 101.
        assertEquals("101", toInfo.getStringExtra("id"));

        PartyNewsInfoActivity info = Robolectric.buildActivity(PartyNewsInfoActivity.class, toInfo).setup().get();
        waitFor(() -> info.newsInfo != null);
        assertEquals("党建新闻1", info.titleText.getText().toString());
        // The count is read before the tap because other runs may already have liked the same
        // item; the wait below only needs the text to change.
        int likes = Integer.parseInt(info.thumbUpText.getText().toString());
        info.thumbUpButton.performClick();
        waitFor(() -> !String.valueOf(likes).equals(info.thumbUpText.getText().toString()));

        info.commentButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View submit = dialog.findViewById(R.id.btn_comment_submit);
        // An empty comment must stop at the toast, so this assertion needs no wait.
        submit.performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.et_comment_content)).setText("好文章");
        submit.performClick();
        waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());

        // the like and the comment are the party news item's own (its ids are apart from the investment news ones)
        PartyNewsInfoActivity again = Robolectric.buildActivity(PartyNewsInfoActivity.class, toInfo).setup().get();
        waitFor(() -> again.newsInfo != null);
        // A fresh screen reloads from the server, so a count one higher and an equal comment count
        // show that both changes were stored, not only drawn on the first screen.
        assertEquals(String.valueOf(likes + 1), again.thumbUpText.getText().toString());
        assertEquals(info.commentCountText.getText().toString(), again.commentCountText.getText().toString());
    }

    /** A like is the asker's own: another user reads the news as not liked, and the asker's second tap takes the like back. */
    @Test
    public void secondLike_takesTheFirstBack() throws Exception {
        Intent toInfo = new Intent().putExtra("id", "101");
        // The first user's token is kept so it can be written back to SpUtils later, which makes
        // the first screen's requests act as that user again.
        String asker = PersonalTests.logInNewUser("123456").getToken();
        PartyNewsInfoActivity info = Robolectric.buildActivity(PartyNewsInfoActivity.class, toInfo).setup().get();
        waitFor(() -> info.newsInfo != null);
        int likes = Integer.parseInt(info.thumbUpText.getText().toString());
        info.thumbUpButton.performClick();
        waitFor(() -> String.valueOf(likes + 1).equals(info.thumbUpText.getText().toString()));
        assertEquals(1, info.thumbUpState);

        // A second new login replaces the stored token, so the next screen loads for a user who
        // never liked the item: the total includes the first like, but thumbUpState is 0.
        PersonalTests.logInNewUser("123456");
        PartyNewsInfoActivity other = Robolectric.buildActivity(PartyNewsInfoActivity.class, toInfo).setup().get();
        waitFor(() -> other.newsInfo != null);
        assertEquals(String.valueOf(likes + 1), other.thumbUpText.getText().toString());
        assertEquals(0, other.thumbUpState);

        // With the asker's token restored, the tap acts for the asker, so the count goes back to
        // its starting value and the state clears.
        SpUtils.put(AppConstants.KEY_TOKEN, asker);
        info.thumbUpButton.performClick();
        waitFor(() -> String.valueOf(likes).equals(info.thumbUpText.getText().toString()));
        assertEquals(0, info.thumbUpState);
    }
}
