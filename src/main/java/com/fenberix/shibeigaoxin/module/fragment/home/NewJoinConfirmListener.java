/*
 * Confirm callback for the join dialog: it passes the subscriber's HomeFragmentNew and companyId
 * to the static HomeFragmentNew.requestJoinCompany, then closes the dialog.
 */
package com.fenberix.shibeigaoxin.module.fragment.home;

import android.app.Dialog;

import dialogs.ConfirmCallback;

public class NewJoinConfirmListener implements ConfirmCallback {

    public final NewJoinCompanySubscriber subscriber;

    public NewJoinConfirmListener(NewJoinCompanySubscriber subscriber) {
        this.subscriber = subscriber;
    }

    @Override
    public void onConfirm(Dialog dialog) {
        HomeFragmentNew.requestJoinCompany(subscriber.homeFragmentNew, subscriber.companyId);
        dialog.dismiss();
    }
}
