package com.belrozo.videobox.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;

import com.belrozo.videobox.view.ConfChatAttendeeItem;

import app.dialog.AppDialog;
import app.resources.StringIds;
import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;

/** A chat with one meeting member (or everyone). */
public class ConfChatFragment extends ZMDialogFragment {
    public static void show(ZMActivity activity, int requestCode, ConfChatAttendeeItem item) {
        ConfChatFragment f = new ConfChatFragment();
        Bundle args = new Bundle();
        args.putString("name", item.name);
        args.putString("jid", item.jid);
        f.setArguments(args);
        f.show(activity.getSupportFragmentManager(), ConfChatFragment.class.getName());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AppDialog.Builder(getActivity())
                .setTitle2(getArguments().getString("name"))
                .setView(new EditText(getActivity()))
                .setNegativeButton(StringIds.cancel, null)
                .create();
    }
}
