/*
 * Confirm callback for the error dialog that JoinCompanySubscriber shows; pressing the button only
 * closes the dialog.
 */
package com.fenberix.shibeigaoxin.module.fragment.home;

import android.app.Dialog;

import dialogs.ConfirmCallback;

public class DismissDialogListener implements ConfirmCallback {

    public final JoinCompanySubscriber subscriber;

    public DismissDialogListener(JoinCompanySubscriber subscriber){
        this.subscriber = subscriber;
    }

    @Override
    public void onConfirm(Dialog dialog) {
        dialog.dismiss();
    }

}
