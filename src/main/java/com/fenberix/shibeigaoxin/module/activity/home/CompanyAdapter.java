/*
 * Binds each followed-company entry to a row that shows its name. A tap opens the company screen
 * through CompanyClickListener, and a long press asks to unfollow through
 * CompanyLongClickListener. Both listeners reach back through the activity kept here.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

import android.content.Context;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;
import app.res.ResourceIds;

import com.fenberix.shibeigaoxin.bean.ConcernCompanyList;

import java.util.List;

class CompanyAdapter extends ItemRecyclerAdapter {
    /**
     * Read by the listeners to call navigateWithBundle, getContext and removeCompany.
     */
    public final ElecFeeMainActivity activity;

    public CompanyAdapter(ElecFeeMainActivity activity, Context context, List companies, int layoutId) {
        super(context, companies, layoutId);
        this.activity = activity;
    }

    @Override
    public void bindItem(ItemViewHolder holder, Object item, int position) {
        // Every item must be a CompanyListBean, or this cast throws ClassCastException.
        ConcernCompanyList.CompanyListBean searchListBean = (ConcernCompanyList.CompanyListBean) item;
        bindItem(holder, searchListBean, position);
    }

    public void bindItem(ItemViewHolder holder, ConcernCompanyList.CompanyListBean bean, int position) {
        holder.setText(ResourceIds.company_name_text, bean.getCompany_name());
        holder
                .findView(ResourceIds.item_layout)
                .setOnClickListener(new CompanyClickListener(this, bean));
        holder
                .findView(ResourceIds.item_layout)
                .setOnLongClickListener(new CompanyLongClickListener(this, bean, position));
    }
}
