/*
 * Confirm callback for making a car the default: passes the row's manage id with flag 0 to
 * setDefaultCar, which then shows the success toast, and closes the dialog.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

import android.app.Dialog;

import dialogs.ConfirmCallback;

class SetDefaultConfirmListener implements ConfirmCallback {

    private final DefaultToggleClickListener owner;

    SetDefaultConfirmListener(DefaultToggleClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm(Dialog dialog) {
        owner.adapter.activity.setDefaultCar(owner.bean.getManage_id(), 0);
        dialog.dismiss();
    }
}
