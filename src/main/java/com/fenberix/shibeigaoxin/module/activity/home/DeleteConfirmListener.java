/*
 * Confirm callback for deleting a car: it asks the activity to delete by manage id and the row
 * position captured at bind time, then closes the dialog.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

import android.app.Dialog;

import dialogs.ConfirmCallback;

class DeleteConfirmListener implements ConfirmCallback {

    private final DeleteLongClickListener owner;

    DeleteConfirmListener(DeleteLongClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm(Dialog dialog) {
        owner.adapter.activity.deleteCar(owner.bean.getManage_id(), owner.position);
        dialog.dismiss();
    }
}
