/*
 * Handles the lookup of a company by companyId for HomeFragment and asks the user whether to join
 * it. The home fragment's refresh indicator is shown when the request starts and hidden on every
 * result, error or completion. A result opens a confirm dialog naming the company, with a
 * JoinConfirmListener that reads this subscriber's homeFragment and companyId to perform the join.
 * An error shows its message in a dialog that only closes.
 */
package com.fenberix.shibeigaoxin.module.fragment.home;

import rx.Subscriber;

import com.fenberix.shibeigaoxin.bean.CompanyInfo;
import com.fenberix.shibeigaoxin.util.StringUtils;

public class JoinCompanySubscriber extends Subscriber<CompanyInfo> {

    public final HomeFragment homeFragment;

    public final String companyId;

    public JoinCompanySubscriber(HomeFragment homeFragment,String companyId){
        super();
        this.homeFragment = homeFragment;
        this.companyId = companyId;
    }

    @Override
    public void onStart() {
        super.onStart();
        // 开启刷新
        homeFragment.showRefreshing();
    }

    @Override
    public void onNext(final CompanyInfo bean) {
        // 关闭刷新
        homeFragment.hideRefresh();
        String companyName = bean.getCompany_name();
        StringUtils.showConfirmDialog(
                homeFragment.getActivity(),
                homeFragment.context,
                "是否加入企业 "+companyName,
                "加入",
                new JoinConfirmListener(this)
        );
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        // 关闭刷新
        homeFragment.hideRefresh();
        String msg = e.getMessage();
        // A null or empty error message shows no dialog; only the spinner is hidden.
        if(!StringUtils.isEmpty(msg)){
            StringUtils.showConfirmDialog(homeFragment.getActivity(), homeFragment.context, msg, "确定", new DismissDialogListener(this));
        }
    }

    @Override
    public void onCompleted() {
        // 关闭刷新
        homeFragment.hideRefresh();
    }
}
