/*
 * Confirm callback for the error dialog that NewJoinCompanySubscriber shows; pressing the button
 * only closes the dialog.
 */
package com.fenberix.shibeigaoxin.module.fragment.home;

import android.app.Dialog;

import dialogs.ConfirmCallback;

public class NewDismissDialogListener implements ConfirmCallback {

    public final NewJoinCompanySubscriber subscriber;

    public NewDismissDialogListener(NewJoinCompanySubscriber subscriber) {
        this.subscriber = subscriber;
    }

    @Override
    public void onConfirm(Dialog dialog) {
        dialog.dismiss();
    }

}
