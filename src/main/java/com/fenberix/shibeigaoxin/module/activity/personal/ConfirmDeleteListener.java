/*
 * Confirm callback for a message's delete dialog: on confirm it asks the owning
 * MsgContentActivity, reached through the long-click listener's adapter, to delete that message by
 * id and list position, then dismisses the dialog.
 */
package com.fenberix.shibeigaoxin.module.activity.personal;

import android.app.Dialog;

import dialogs.ConfirmCallback;

public class ConfirmDeleteListener implements ConfirmCallback {

    public final MessageLongClickListener listener;

    public ConfirmDeleteListener(MessageLongClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onConfirm(Dialog dialog) {
        listener.adapter.activity.deleteMessage(
                                                listener.bean.getId(),
                                                listener.position
                                                );
        dialog.dismiss();
    }
}
