/*
 * Confirm action of the unfollow dialog: asks the activity to remove the long-pressed company,
 * then closes the dialog.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

import android.app.Dialog;

import dialogs.ConfirmCallback;

class RemoveConfirmListener implements ConfirmCallback {
    public final CompanyLongClickListener longClickListener;

    public RemoveConfirmListener(CompanyLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    @Override
    public void onConfirm(Dialog dialog) {
        // The position is the one captured when that row was bound.
        longClickListener.adapter.activity.removeCompany(longClickListener.bean.getCompany_name(), longClickListener.position);
        dialog.dismiss();
    }
}
