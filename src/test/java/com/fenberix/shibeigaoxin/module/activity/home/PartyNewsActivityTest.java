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
        waitFor(() -> firstRow(records) != null && firstRow(records).findViewById(ResourceIds.rl) != null);
        firstRow(records).findViewById(ResourceIds.rl).performClick();
        Intent toInfo = shadowOf(list).getNextStartedActivity();
        assertEquals("101", toInfo.getStringExtra("id"));

        PartyNewsInfoActivity info = Robolectric.buildActivity(PartyNewsInfoActivity.class, toInfo).setup().get();
        waitFor(() -> info.newsInfo != null);
        assertEquals("党建新闻1", info.titleText.getText().toString());
        int likes = Integer.parseInt(info.thumbUpText.getText().toString());
        info.thumbUpButton.performClick();
        waitFor(() -> !String.valueOf(likes).equals(info.thumbUpText.getText().toString()));

        info.commentButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View submit = dialog.findViewById(R.id.btn_comment_submit);
        submit.performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.et_comment_content)).setText("好文章");
        submit.performClick();
        waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());

        // the like and the comment are the party news item's own (its ids are apart from the investment news ones)
        PartyNewsInfoActivity again = Robolectric.buildActivity(PartyNewsInfoActivity.class, toInfo).setup().get();
        waitFor(() -> again.newsInfo != null);
        assertEquals(String.valueOf(likes + 1), again.thumbUpText.getText().toString());
        assertEquals(info.commentCountText.getText().toString(), again.commentCountText.getText().toString());
    }
}
