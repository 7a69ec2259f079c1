/*
 * Opens ElecFeeCompanyActivity for one followed company when its row is tapped.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

import android.os.Bundle;
import android.view.View;

import com.fenberix.shibeigaoxin.bean.ConcernCompanyList;

class CompanyClickListener implements View.OnClickListener {
    private final CompanyAdapter adapter;
    private final ConcernCompanyList.CompanyListBean bean;

    public CompanyClickListener(CompanyAdapter adapter, ConcernCompanyList.CompanyListBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        // Sends the company name as "name" plus "state" set to true; the search paths in
        // ElecFeeMainActivity send only "name".
        Bundle bundle = new Bundle();
        bundle.putString("name", bean.getCompany_name());
        bundle.putBoolean("state", true);
        adapter.activity.navigateWithBundle(ElecFeeCompanyActivity.class, bundle);
    }
}
