/*
 * Handles the lookup of a company by companyId for HomeFragmentNew and asks the user whether to
 * join it. The fragment's spinner starts when the request begins and stops on every result, error
 * or completion. A result opens a confirm dialog naming the company, whose NewJoinConfirmListener
 * uses this subscriber's fragment and companyId. An error with a non-empty message is shown in a
 * dialog that only closes; a null or empty message shows nothing.
 */
package com.fenberix.shibeigaoxin.module.fragment.home;

import rx.Subscriber;

import com.fenberix.shibeigaoxin.bean.CompanyInfo;
import com.fenberix.shibeigaoxin.util.StringUtils;

public class NewJoinCompanySubscriber extends Subscriber<CompanyInfo> {

    public final HomeFragmentNew homeFragmentNew;

    public final String companyId;

    public NewJoinCompanySubscriber(HomeFragmentNew homeFragmentNew, String companyId) {
        this.homeFragmentNew = homeFragmentNew;
        this.companyId = companyId;
    }

    @Override
    public void onStart() {
        super.onStart();
        homeFragmentNew.startRefreshing();
    }

    @Override
    public void onNext(final CompanyInfo bean) {
        homeFragmentNew.stopRefreshing();
        String companyName = bean.getCompany_name();
        StringUtils.showConfirmDialog(
                homeFragmentNew.getActivity(),
                homeFragmentNew.context,
                "是否加入企业 " + companyName,
                "加入",
                new NewJoinConfirmListener(this));
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        homeFragmentNew.stopRefreshing();
        String msg = e.getMessage();
        if (!StringUtils.isEmpty(msg)) {
            StringUtils.showConfirmDialog(homeFragmentNew.getActivity(), homeFragmentNew.context,
                    msg, "确定", new NewDismissDialogListener(this));
        }
    }

    @Override
    public void onCompleted() {
        homeFragmentNew.stopRefreshing();
    }
}
