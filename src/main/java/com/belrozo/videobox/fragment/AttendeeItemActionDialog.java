/*
 * Builds a menu of actions on one webinar attendee, identified by the "userId" argument, for a
 * current user who is host or co-host. The menu offers promote to panelist, remove and chat, plus
 * lower hand when that attendee's hand is raised. A tap goes through performAction to
 * handleMenuAction, which wraps the buddy in a ConfChatAttendeeItem and dispatches on the item's
 * action code. Removal first shows a confirmation dialog and expels only from its positive button.
 * onCreateDialog returns null when any precondition fails: no activity, no own user, not host or
 * co-host, or no matching buddy.
 */
package com.belrozo.videobox.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.dialog.AppDialog;
import app.dialog.ZMMenuAdapter;
import app.dialog.ZMMenuItem;
import app.resources.StringIds;
import app.resources.StyleIds;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.ZoomRaiseHandInWebinar;
import com.belrozo.videobox.confapp.meeting.PromoteOrDowngradeItem;
import com.belrozo.videobox.confapp.qa.ZoomQABuddy;
import com.belrozo.videobox.util.AvatarViewFactory;
import com.belrozo.videobox.util.ConfUserUtil;
import com.belrozo.videobox.view.ConfChatAttendeeItem;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.util.StringUtil;

public class AttendeeItemActionDialog extends ZMDialogFragment {

    /**
     * These are action codes stored in the menu items, not positions. Lower hand has code 2 but is
     * added last, so when it appears it is the fourth row.
     */
    private static final int ACTION_RAISE_TO_PANELIST = 0;
    private static final int ACTION_REMOVE_ATTENDEE = 1;
    private static final int ACTION_LOWER_HAND = 2;
    private static final int ACTION_CHAT = 3;

    /**
     * 0 means no attendee; getBuddy returns null for it, so no dialog is built.
     */
    public long userId = 0;

    public AttendeeItemActionDialog() {
        super();
        setCancelable(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // This read happens before the activity check, so arguments must be set. A missing key
        // yields 0, which later stops the dialog from being built.
        userId = getArguments().getLong("userId");

        final Context context = getActivity();
        if (context == null) {
            return null;
        }

        final CmmUser user = ConfMgr.getInstance().getMyself();
        if (user == null) {
            return null;
        }

        // Any user who is neither host nor co-host gets a null dialog.
        if (!user.isHost() && !user.isCoHost()) {
            return null;
        }

        final ZoomQABuddy buddy = getBuddy(userId);
        if (buddy == null) {
            return null;
        }

        final ZMMenuAdapter adapter = new ZMMenuAdapter(context, false);
        adapter.addItem(new ZMMenuItem(ACTION_RAISE_TO_PANELIST, context.getString(StringIds.raiseToPanelist)));
        adapter.addItem(new ZMMenuItem(ACTION_REMOVE_ATTENDEE, context.getString(StringIds.removeAttendee)));
        adapter.addItem(new ZMMenuItem(ACTION_CHAT, context.getString(StringIds.chatToWebinar)));
        // The raised-hand state is checked once, when the dialog is created; later changes do not
        // add or remove this entry while the dialog is open.
        if (isHandRaised(buddy)) {
            adapter.addItem(new ZMMenuItem(ACTION_LOWER_HAND, context.getString(StringIds.lowerHand)));
        }

        Dialog dialog = new AppDialog.Builder(context)
                .setIcon(StyleIds.dialogTheme)
                .setDividerHeight(0)
                .setView(AvatarViewFactory.createAvatarItem(getActivity(), buddy.getName(), null))
                .setAdapter(adapter, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The tapped position is turned back into a menu item, and that item's
                        // action code, not the position, is dispatched.
                        ZMMenuItem item = (ZMMenuItem) adapter.getItem(which);
                        if (item != null) {
                            performAction(AttendeeItemActionDialog.this, item.getAction(), buddy);
                        }
                    }
                })
                .create();
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Promotion is delegated to the WebinarRaiseHandFragment found in the fragment manager; if
     * none is found, nothing happens.
     */
    private void raiseToPanelist(@NonNull final ConfChatAttendeeItem item) {
        WebinarRaiseHandFragment raiseHandFragment = WebinarRaiseHandFragment.findFragment(getFragmentManager());
        if (raiseHandFragment != null && item != null) {
            raiseHandFragment.promoteOrDowngrade(new PromoteOrDowngradeItem(item, 1));
        }
    }

    /**
     * The attendee's name fills the prompt. The Cancel handler is empty, so only the Remove button
     * leads to expelAttendee.
     */
    public final void confirmRemove(@NonNull final ConfChatAttendeeItem item) {
        String messageStr = getActivity().getString(StringIds.removeConfsToolbarAttendeesPromptMessage, item.name);

        new AppDialog.Builder(getActivity())
                .setMessage(messageStr)
                .setCancelable(true)
                .setNegativeButton(StringIds.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setPositiveButton(StringIds.remove, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        confirmExpel(AttendeeItemActionDialog.this, item);
                    }
                })
                .create().show();
    }

    public static void confirmExpel(@NonNull final AttendeeItemActionDialog dialog,
                                    @NonNull final ConfChatAttendeeItem item) {
        dialog.expelAttendee(item);
    }

    public static void performAction(@NonNull final AttendeeItemActionDialog dialog, final int action,
                                     @NonNull final ZoomQABuddy buddy) {
        dialog.handleMenuAction(action, buddy);
    }

    /**
     * Id 0 is treated as no user and is not looked up.
     */
    public final ZoomQABuddy getBuddy(long buddyId) {
        if (buddyId == 0) {
            return null;
        }

        return ConfUserUtil.findBuddyById(buddyId);
    }

    /**
     * Returns false when the conference has no raise-hand object or no buddy is given.
     */
    public final boolean isHandRaised(@Nullable ZoomQABuddy buddy) {
        boolean result = false;

        ConfMgr confMgr = ConfMgr.getInstance();
        ZoomRaiseHandInWebinar instance = confMgr.getRaiseHandInWebinar();
        if (instance != null && buddy != null) {
            result = instance.isHandRaised(buddy.getJid());
        }

        return result;
    }


    /**
     * A null or empty jid sends no expel request.
     */
    public final void expelAttendee(@NonNull final ConfChatAttendeeItem item) {
        if (!StringUtil.isEmptyOrNull(item.jid)) {
            ConfMgr.getInstance().expelAttendee(item.jid);
        }
    }

    /**
     * Nothing happens when the conference has no raise-hand object.
     */
    public final void lowerHand(@NonNull final ConfChatAttendeeItem item) {
        ConfMgr confMgr = ConfMgr.getInstance();
        ZoomRaiseHandInWebinar instance = confMgr.getRaiseHandInWebinar();
        if (instance != null) {
            instance.lowerHand(item.jid);
        }
    }

    public final void handleMenuAction(int menuAction, @Nullable ZoomQABuddy buddy) {
        if (buddy == null) {
            return;
        }

        ConfChatAttendeeItem item = new ConfChatAttendeeItem(buddy);

        // Unknown action codes fall to default and do nothing.
        switch (menuAction) {
            case ACTION_RAISE_TO_PANELIST:
                raiseToPanelist(item);
                break;

            case ACTION_REMOVE_ATTENDEE:
                confirmRemove(item);
                break;

            case ACTION_LOWER_HAND:
                lowerHand(item);
                break;

            case ACTION_CHAT: {
                // Chat opens only when the host activity is a ZMActivity; otherwise the selection
                // is silently dropped.
                FragmentActivity context = getActivity();
                if (context instanceof ZMActivity) {
                    ConfChatFragment.show((ZMActivity) context, 0, item);
                }
            }
            break;

            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
