/*
 * Shows the loan products carried in the "loan" argument as a fixed list. createContentView reads
 * the Loan and looks up the recycler, empty layout and swipe layout in the inflated view. It then
 * turns pull-to-refresh off and fills the list once through loadProducts. No request is made, so
 * the refresh and load-more callbacks do nothing. Tapping a row opens LoanInfoActivity with that
 * product's id and name and the loan's module id.
 */
package com.fenberix.shibeigaoxin.module.fragment.home;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;
import androidx.recyclerview.widget.DividerItemDecoration;
import app.res.ResourceIds;
import app.res.ResourceIds2;

import com.fenberix.shibeigaoxin.bean.Loan;
import com.fenberix.shibeigaoxin.module.activity.home.LoanInfoActivity;
import com.fenberix.shibeigaoxin.module.base.BaseFragment;
import com.fenberix.shibeigaoxin.view.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 贷款
 */
public class LoanListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, LoadMoreRecyclerView.LoadMoreListener {
    public Context activityContext;
    public View rootView;
    public LoadMoreRecyclerView recyclerView;
    public LinearLayout emptyView;
    public SwipeRefreshLayout refreshLayout;
    public ItemRecyclerAdapter adapter;
    public Loan loan;
    /**
     * Copy of the loan's product table that backs the adapter; rows keep the same order as in the
     * Loan, which the click handler relies on.
     */
    public List<Loan.TProductTableBean> products = new ArrayList<Loan.TProductTableBean>();
    /**
     * Cleared by stopRefresh; nothing in this class sets it to true.
     */
    public boolean loading = false;

    @Override
    public View createContentView(LayoutInflater inflater) {
        Bundle arguments = getArguments();
        loan = new Loan();
        if (arguments != null) {
            // Replaces the empty default; if the bundle has no "loan" entry this yields null, and
            // loadProducts then shows nothing.
            loan = (Loan) arguments.getSerializable("loan");
        }
        rootView = inflater.inflate(ResourceIds2.fragment_loan_list, null);
        activityContext = getActivity();

        recyclerView = findViewTyped(ResourceIds.recycler_view, LoadMoreRecyclerView.class, rootView);
        emptyView = findViewTyped(ResourceIds.empty_layout, LinearLayout.class, rootView);
        refreshLayout = findViewTyped(ResourceIds.swipe_refresh, SwipeRefreshLayout.class, rootView);
        // Both refresh setters use refreshLayout, so they must run after it is looked up above.
        setRefreshListener(this);
        // Pull-to-refresh is off because the list comes from the argument and onRefresh does
        // nothing.
        setRefreshEnabled(false);
        loadProducts();
        return rootView;
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }


    /**
     * Hides the spinner and clears loading; the null check lets onDestroy call it even if the view
     * was never created.
     */
    public void stopRefresh() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
            loading = false;
        }
    }


    public void setRefreshEnabled(boolean enabled) {
        refreshLayout.setEnabled(enabled);
    }

    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        refreshLayout.setOnRefreshListener(listener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopRefresh();
    }

    private void loadProducts() {
        // When the Loan or its product table is null, nothing is changed, not even the empty
        // layout.
        if (loan != null && loan.getT_product_table() != null) {
            for (int i = 0; i < loan.getT_product_table().size(); i++) {
                products.add(loan.getT_product_table().get(i));
            }
            // loadProducts runs once from createContentView, so the adapter is normally built
            // here; the else branch only rebinds an existing adapter.
            if (adapter == null) {
                setupRecycler();
            } else {
                recyclerView.setAdapter(adapter);
            }
            // Example: a table with 3 products shows the list, while an empty table hides it and
            // shows the empty layout instead.
            if (products.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
            // All products are already present, so the recycler must not ask for more pages.
            recyclerView.setAutoLoadMoreEnable(false);
        }

    }

    private void setupRecycler() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is given the products list itself, so its rows are what loadProducts added.
        adapter = new ItemRecyclerAdapter(getActivity(), products, ResourceIds2.item_loan_layout) {
            @Override
            public void bindItem(ItemViewHolder holder, Object item, int position) {
                bindBean(holder, (Loan.TProductTableBean) item, position);
            }

            public void bindBean(ItemViewHolder holder, final Loan.TProductTableBean bean, final int position) {
                holder.setText(ResourceIds.product_name, bean.getProduct_name());
                holder.setText(ResourceIds.product_describe, bean.getProduct_describe());
                // The rate is shown as a starting value, e.g. 4.35 becomes "4.35%起".
                holder.setText(ResourceIds.interest_rate, bean.getInterest_rate() + "%起");
                LinearLayout itemLayout = (LinearLayout) holder.findView(ResourceIds.item_layout);
                itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        // id and title are read from the Loan's table at the row position rather
                        // than from bean; they match because products copies that table in order.
                        bundle.putString("id", loan.getT_product_table().get(position).getProduct_id());
                        // Appending "" turns the module id into a string whatever its type.
                        bundle.putString("module_id", loan.getT_module_table().getModule_id() + "");
                        bundle.putString("title", loan.getT_product_table().get(position).getProduct_name());
                        navigateWithBundle(LoanInfoActivity.class, bundle);
                    }
                });
            }

        };
        recyclerView.setAutoLoadMoreEnable(false);
        recyclerView.setLoadMoreListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // 1 is the vertical orientation, which draws a divider between stacked rows.
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));

    }
}
