/*
 * On a long press of a followed-company row, shows a confirm dialog for unfollowing. The adapter,
 * bean and bound position stay public so RemoveConfirmListener can act on them.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

import android.view.View;

import com.fenberix.shibeigaoxin.bean.ConcernCompanyList;
import com.fenberix.shibeigaoxin.util.StringUtils;

class CompanyLongClickListener implements View.OnLongClickListener {
    public final CompanyAdapter adapter;
    public final ConcernCompanyList.CompanyListBean bean;
    public final int position;

    public CompanyLongClickListener(CompanyAdapter adapter, ConcernCompanyList.CompanyListBean bean, int position) {
        this.adapter = adapter;
        this.bean = bean;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        // Nothing is removed here; removal starts only when the dialog's confirm callback runs.
        StringUtils.showConfirmDialog(adapter.activity, adapter.activity.getContext(), "确定移除关注吗？",
                "确定",
                new RemoveConfirmListener(this));
        return false;
    }
}
