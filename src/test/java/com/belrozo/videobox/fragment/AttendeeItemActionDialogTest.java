package com.belrozo.videobox.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.ZoomRaiseHandInWebinar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.dialog.AppDialog;
import app.dialog.ZMMenuItem;
import us.zoom.androidlib.app.ZMActivity;

@RunWith(RobolectricTestRunner.class)
public class AttendeeItemActionDialogTest {
    @Test
    public void hostSeesTheAttendeesActionsAndLowersTheRaisedHand() {
        ConfMgr meeting = ConfMgr.join(true);
        meeting.addUser(101, "Ann", true, false).host = true;
        meeting.addUser(102, "Bob", false, false);
        ZoomRaiseHandInWebinar hands = meeting.getRaiseHandInWebinar();
        hands.raiseHand("jid102");
        ZMActivity activity = Robolectric.setupActivity(ZMActivity.class);

        AttendeeItemActionDialog fragment = new AttendeeItemActionDialog();
        Bundle args = new Bundle();
        args.putLong("userId", 102);
        fragment.setArguments(args);
        fragment.show(activity.getSupportFragmentManager(), "attendee");
        shadowOf(Looper.getMainLooper()).idle();

        AppDialog dialog = (AppDialog) fragment.getDialog();
        ListView list = (ListView) ((ViewGroup) dialog.findViewById(ia.R.id.content_panel)).getChildAt(0);
        String[] expected = {"Promote to panelist", "Remove attendee", "Chat", "Lower hand"};
        assertEquals(expected.length, list.getAdapter().getCount());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], ((ZMMenuItem) list.getAdapter().getItem(i)).getTitle());
        }
        list.performItemClick(list, 3, 3);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(hands.isHandRaised("jid102"));
    }
}
