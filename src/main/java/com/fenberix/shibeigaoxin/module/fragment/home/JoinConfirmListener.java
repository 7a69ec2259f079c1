/*
 * Confirm callback for the join dialog: it asks the subscriber's HomeFragment to join the
 * subscriber's companyId, then closes the dialog.
 */
package com.fenberix.shibeigaoxin.module.fragment.home;

import android.app.Dialog;

import dialogs.ConfirmCallback;

public class JoinConfirmListener implements ConfirmCallback {
    public final JoinCompanySubscriber subscriber;
    public JoinConfirmListener(JoinCompanySubscriber subscriber){
        this.subscriber = subscriber;
    }
    @Override
    public void onConfirm(Dialog dialog) {
        subscriber.homeFragment.joinCompany(subscriber.companyId);
        dialog.dismiss();
    }
}
