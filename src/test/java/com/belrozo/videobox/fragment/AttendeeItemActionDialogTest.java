/*
 * Checks the action menu shown for attendee 102. openMenu adds a host and two attendees, starts a
 * ZMActivity, shows the dialog fragment, and takes the ListView out of the dialog's content panel.
 * One test checks the host's four actions in order and that the last one lowers a raised hand.
 * Another opens a chat with Bob and checks sending, blank input and incoming replies. The third
 * shows the fragment over ConfActivity for a member who is not host and expects no dialog and the
 * meeting to go on.
 */
package com.belrozo.videobox.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.ZoomRaiseHandInWebinar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.dialog.AppDialog;
import app.dialog.ZMMenuItem;
import us.zoom.androidlib.app.ZMActivity;

@RunWith(RobolectricTestRunner.class)
public class AttendeeItemActionDialogTest {
    /**
     * Joined when JUnit creates the test object, before any test method runs.
     */
    ConfMgr meeting = ConfMgr.join(true);
    ZMActivity activity;

    ListView openMenu() {
        meeting.addUser(101, "Ann", true, false).host = true;
        meeting.addUser(102, "Bob", false, false);
        meeting.addUser(103, "Cai", false, false);
        activity = Robolectric.setupActivity(ZMActivity.class);
        AppDialog dialog = (AppDialog) show(activity).getDialog();
        // The menu's ListView is the first child of the dialog's content panel.
        return (ListView) ((ViewGroup) dialog.findViewById(ia.R.id.content_panel)).getChildAt(0);
    }

    /**
     * Passes 102 as the userId argument, then idles the main looper so the fragment transaction
     * commits before the fragment is returned.
     */
    static AttendeeItemActionDialog show(ZMActivity activity) {
        AttendeeItemActionDialog fragment = new AttendeeItemActionDialog();
        Bundle args = new Bundle();
        args.putLong("userId", 102);
        fragment.setArguments(args);
        fragment.show(activity.getSupportFragmentManager(), "attendee");
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    @Test
    public void hostSeesTheAttendeesActionsAndLowersTheRaisedHand() {
        ZoomRaiseHandInWebinar hands = meeting.getRaiseHandInWebinar();
        // Bob's hand is raised before the menu opens, and the menu then offers Lower hand as its
        // fourth entry.
        hands.raiseHand("jid102");
        ListView list = openMenu();
        String[] expected = {"Promote to panelist", "Remove attendee", "Chat", "Lower hand"};
        assertEquals(expected.length, list.getAdapter().getCount());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], ((ZMMenuItem) list.getAdapter().getItem(i)).getTitle());
        }
        // Position 3 is Lower hand; idling lets any posted work finish before the check.
        list.performItemClick(list, 3, 3);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(hands.isHandRaised("jid102"));
    }

    @Test
    public void chatSendsWhatIsTypedToThatMemberAndShowsTheirRepliesAsTheyArrive() {
        ListView list = openMenu();
        // Position 2 is Chat, which adds ConfChatFragment under its class name as tag.
        list.performItemClick(list, 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        ConfChatFragment chat = (ConfChatFragment) activity.getSupportFragmentManager().findFragmentByTag(ConfChatFragment.class.getName());
        // The send button is the sibling right after the input field in the same parent.
        Button send = (Button) ((ViewGroup) chat.input.getParent()).getChildAt(1);
        chat.input.setText("Hello Bob");
        send.performClick();
        // Input of only spaces is sent too, yet the transcript below gains no line for it.
        chat.input.setText("  ");
        send.performClick();
        meeting.addChatMessage(102, 101, "Hi Ann");
        // A message from Cai to Ann is not part of the chat with Bob and must not appear.
        meeting.addChatMessage(103, 101, "Only for Ann");
        // Lines start with Me or the sender's name and are joined by newlines, with no trailing
        // newline.
        assertEquals("Me: Hello Bob\nBob: Hi Ann", chat.messages.getText().toString());
        chat.input.setText("Shall we start?");
        send.performClick();
        assertEquals("Me: Hello Bob\nBob: Hi Ann\nMe: Shall we start?", chat.messages.getText().toString());
        // Sending clears the input field.
        assertEquals("", chat.input.getText().toString());
    }

    @Test
    public void memberWhoIsNotHostOpensNothingAndTheMeetingGoesOn() {
        meeting.addUser(101, "Ann", true, false);
        meeting.addUser(102, "Bob", false, false);
        ConfActivity conf = Robolectric.buildActivity(ConfActivity.class).setup().get();
        // When the local member is not host, the fragment is added but creates and shows no
        // dialog.
        AttendeeItemActionDialog fragment = show(conf);
        assertTrue(fragment.isAdded());
        assertNull(fragment.getDialog());
        assertNull(ShadowDialog.getLatestDialog());
        // Switching pages afterwards still works, and the activity does not finish.
        conf.getScene().switchToPage(conf.getScene().leftVideoPage);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(conf.isFinishing());
    }
}
