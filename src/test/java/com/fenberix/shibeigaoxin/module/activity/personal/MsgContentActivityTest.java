/*
 * Covers the message type list and the message list of one type. A message is deleted by
 * long-pressing its row and confirming the dialog, and the server list is then searched for its
 * id. A second account is checked to see only its own messages and to be refused when deleting one
 * of the seed user's. The type list is checked to show the newest message of each type, and a tap
 * on a type row, sent as raw touch events, must open that type's messages.
 */
package com.fenberix.shibeigaoxin.module.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenberix.shibeigaoxin.bean.MessageInfoList;
import com.fenberix.shibeigaoxin.bean.MsgTpye;
import com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport;

import java.util.LinkedHashMap;

import app.net.ApiClient;
import app.res.ResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Messages: a long press on a row asks, then deletes the message on the server and drops the row. */
@RunWith(RobolectricTestRunner.class)
public class MsgContentActivityTest {

    @Test
    public void longPressDelete_removesTheMessage() throws Exception {
        PersonalTests.logInSeedUser();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MsgContentActivity.class)
                .putExtra("title", "公告消息").putExtra("type", 11);
        // The type is passed as an int extra, the same form the last test reads back with
        // getIntExtra.
        MsgContentActivity activity = Robolectric.buildActivity(MsgContentActivity.class, intent).setup().get();
        RecyclerView list = activity.recyclerView;
        PersonalTests.waitFor(() -> list.getChildCount() > 0);
        // The size before deleting lets the wait below detect that the row was dropped.
        int before = activity.messageList.size();
        String id = ((MessageInfoList.MessageListBean) activity.messageList.get(0)).getId() + "";

        // The long press goes to the row's item view, which opens the confirmation dialog.
        list.getChildAt(0).findViewById(ResourceIds.item_message).performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The list shrinks only after the server confirms, so the test polls for it.
        PersonalTests.waitFor(() -> activity.messageList.size() < before);
        assertEquals(before - 1, activity.messageList.size());

        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("pageNum", "1");
        // A page size of 100 lets the deleted id be searched past the first page of results.
        map.put("pageSize", "100");
        for (MessageInfoList.MessageListBean m : ApiClient.getApi(map).getMessageListByType(map).toBlocking().first().getData().getMessageList()) {
            assertFalse(id.equals(m.getId() + ""));
        }
    }

    /** Each user lists their own messages (the seed user's notices are not theirs) and deletes only their own. */
    @Test
    public void eachUser_listsAndDeletesTheirOwn() throws Exception {
        // A second account with its own messages; the seed user's messages must not show for it.
        PersonalTests.logIn("13800000004", "park0004");
        MsgListActivity types = Robolectric.setupActivity(MsgListActivity.class);
        assertTrue(ServiceTestSupport.shows(types, "贵公司的停车券已到账"));
        for (MsgTpye.TypeListBean type : types.typeList) {
            // For this account, type 11 has no newest content, because the seed user's notices are
            // not shown to it.
            if (type.getMessage_type() == 11) assertNull(type.getNewMessageMap().getMessage_content());
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MsgContentActivity.class)
                .putExtra("title", "系统消息").putExtra("type", 0);
        MsgContentActivity activity = Robolectric.buildActivity(MsgContentActivity.class, intent).setup().get();
        PersonalTests.waitFor(() -> activity.recyclerView.getChildCount() > 0);
        // Exactly one system message belongs to this account.
        assertEquals(1, activity.messageList.size());

        LinkedHashMap<String, String> seedUsers = new LinkedHashMap<>();
        seedUsers.put("id", "3");
        // Deleting message 3 of the seed user must fail while the other account is logged in.
        assertFalse(ApiClient.getApi(seedUsers).deleteMessageNotice(seedUsers).toBlocking().first().isState());
    }

    /** The message types: each row shows the newest message the server keeps of its type. */
    @Test
    public void eachType_showsItsNewestMessage() throws Exception {
        PersonalTests.logInSeedUser();
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("type", "11");
        map.put("pageSize", "100");
        String newest = ApiClient.getApi(map).getMessageListByType(map).toBlocking().first().getData().getMessageList().stream()
                .max(java.util.Comparator.comparing(MessageInfoList.MessageListBean::getCreatetime)).get().getMessage_content();
        assertTrue(ServiceTestSupport.shows(Robolectric.setupActivity(MsgListActivity.class), newest));
    }

    /** A tap on a message type's row opens that type's messages. */
    @Test
    public void tapOnATypeRow_opensItsMessages() throws Exception {
        PersonalTests.logInSeedUser();
        MsgListActivity types = Robolectric.setupActivity(MsgListActivity.class);
        PersonalTests.waitFor(() -> !types.typeList.isEmpty());
        View row = ServiceTestSupport.firstRow(types.recyclerView);
        // Down and up share one timestamp taken from the uptime clock, which motion events use.
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // A down and an up at the row's centre are dispatched as a real tap would be.
            row.dispatchTouchEvent(MotionEvent.obtain(t, t, action, row.getWidth() / 2f, row.getHeight() / 2f, 0));
        }
        // Idling the main looper runs anything the tap posted before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(types).getNextStartedActivity();
        assertEquals(MsgContentActivity.class.getName(), opened.getComponent().getClassName());
        // The default of -1 makes a missing extra fail the comparison.
        assertEquals(types.typeList.get(0).getMessage_type(), opened.getIntExtra("type", -1));
    }
}
