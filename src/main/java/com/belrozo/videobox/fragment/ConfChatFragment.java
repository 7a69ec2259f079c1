/*
 * Opens a chat dialog with one meeting member and keeps its text view in step with the
 * conversation ConfMgr holds for that member. show packs the member's name, jid and nodeId into
 * the fragment's arguments, so it must be the entry point. onCreateDialog builds the views in
 * code, fills the conversation once and registers the fragment as a chat listener, which onDestroy
 * removes. Each refresh, whether from Send, from a delivered message or from the first build,
 * rebuilds the whole text from ConfMgr rather than appending to it.
 */
package com.belrozo.videobox.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.view.ConfChatAttendeeItem;

import app.dialog.AppDialog;
import app.resources.StringIds;
import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;

/** A chat with one meeting member: the conversation, and a field whose text Send sends to that member. */
public class ConfChatFragment extends ZMDialogFragment implements ConfMgr.ChatListener {
    /**
     * Written only by showMessages; it is null until onCreateDialog creates it.
     */
    public TextView messages;
    public EditText input;

    public static void show(ZMActivity activity, int requestCode, ConfChatAttendeeItem item) {
        ConfChatFragment f = new ConfChatFragment();
        Bundle args = new Bundle();
        args.putString("name", item.name);
        args.putString("jid", item.jid);
        // nodeId is the key for sending, for looking up the conversation and for telling the
        // member's lines from this device's own.
        args.putLong("nodeId", item.nodeId);
        f.setArguments(args);
        f.show(activity.getSupportFragmentManager(), ConfChatFragment.class.getName());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AppDialog dialog = new AppDialog.Builder(getActivity())
                .setTitle(getArguments().getString("name"))
                .setNegativeButton(StringIds.cancel, null)
                .create();
        Context context = dialog.getContext();
        messages = new TextView(context);
        input = new EditText(context);
        Button send = new Button(context);
        send.setText(StringIds.send);
        // The field is cleared and the view refreshed only when sendChatMessage reports success,
        // so after a failed send the typed text stays for another try.
        send.setOnClickListener(v -> {
            if (ConfMgr.getInstance().sendChatMessage(getArguments().getLong("nodeId"), input.getText().toString())) {
                input.setText("");
                showMessages();
            }
        });
        LinearLayout row = new LinearLayout(context);
        // Width 0 with weight 1 lets the input take all the row width the button leaves.
        row.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        row.addView(send);
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.addView(messages);
        view.addView(row);
        // Runs before the listener is added, so messages already stored show as soon as the dialog
        // opens.
        showMessages();
        ConfMgr.getInstance().addChatListener(this);
        dialog.setCustomView(view);
        return dialog;
    }

    /** A message delivered while the chat is open shows at once. */
    @Override
    public void onChatMessage(ConfMgr.ChatMessage message) {
        showMessages();
    }

    @Override
    public void onDestroy() {
        // Unregisters before teardown; otherwise ConfMgr would keep calling showMessages on a
        // destroyed fragment.
        ConfMgr.getInstance().removeChatListener(this);
        super.onDestroy();
    }

    /** Each message of the conversation on its own line, after its sender's name. */
    public void showMessages() {
        long nodeId = getArguments().getLong("nodeId");
        StringBuilder text = new StringBuilder();
        for (ConfMgr.ChatMessage m : ConfMgr.getInstance().getChatMessages(nodeId)) {
            // A line break goes before every entry but the first, so two messages give "name:
            // hi\nself: yo" with no trailing break. A sender equal to nodeId gets the member's
            // name, and any other sender gets the selfName string.
            text.append(text.length() > 0 ? "\n" : "")
                    .append(m.senderId == nodeId ? getArguments().getString("name") : getString(StringIds.selfName))
                    .append(": ").append(m.text);
        }
        messages.setText(text);
    }
}
