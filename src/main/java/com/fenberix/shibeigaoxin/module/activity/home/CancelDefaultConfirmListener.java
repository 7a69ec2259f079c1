/*
 * Confirm callback for clearing a car's default: passes the row's manage id with flag 1 to
 * setDefaultCar, which then shows the cancel toast, and closes the dialog.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

import android.app.Dialog;

import dialogs.ConfirmCallback;

class CancelDefaultConfirmListener implements ConfirmCallback {

    private final DefaultToggleClickListener owner;

    CancelDefaultConfirmListener(DefaultToggleClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm(Dialog dialog) {
        owner.adapter.activity.setDefaultCar(owner.bean.getManage_id(),1);
        dialog.dismiss();
    }
}
