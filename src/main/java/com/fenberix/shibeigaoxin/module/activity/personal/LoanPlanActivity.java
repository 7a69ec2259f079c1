/*
 * Shows a loan's repayment schedule as a list that can be reloaded by pull-to-refresh. onCreate
 * reads the loan id and amount from the launching intent, shows the amount and starts the first
 * load, and onRefresh repeats the same request. Each response refills the shared planList in
 * place. The adapter holds that list, so it is built only on the first response and reattached to
 * the RecyclerView on later ones.
 */
package com.fenberix.shibeigaoxin.module.activity.personal;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;
import app.net.ProgressSubscriber;
import app.res.DrawableIds;
import res.LayoutIds;
import app.res.ResourceIds;

import com.fenberix.shibeigaoxin.bean.RefundPlanList;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class LoanPlanActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    public RecyclerView recyclerView;
    public ItemRecyclerAdapter adapter;
    /**
     * Raw list shared with the adapter; it holds RefundPlanList.DatalistBean items, and the cast
     * in bindItem depends on that.
     */
    public List planList = new ArrayList();
    public TextView amountView;
    public String loanId;
    public String money;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("还款计划");
        setTitleBarDrawable(DrawableIds.titleLoanPlan);
        this.loanId = getIntent().getStringExtra("id");
        this.money = getIntent().getStringExtra("money");
        this.recyclerView = findViewTyped(ResourceIds.recyclerView, RecyclerView.class);
        this.amountView = findViewTyped(ResourceIds.moneyText, TextView.class);
        // getStringExtra returns null when the extra is absent, which shows "¥ null"; a "money" of
        // "1200" shows "¥ 1200".
        this.amountView.setText("¥ " + money);
        setRefreshEnabled(true);
        setRefreshListener(this);
        // The first load runs here without a user pull; later loads come through onRefresh.
        loadRefundPlan();
    }

    /**
     * Sends the loan id under "loansid". The spinner starts in onStart and is stopped on the
     * result, on completion and on error, so every ending path clears it.
     */
    private void loadRefundPlan() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("loansid", this.loanId);
        subscribe(apiClient.getApi(params).getRefundPlanList(params).map(new ActivityResultFunc()),
                new ProgressSubscriber(this, this) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        LoanPlanActivity.this.showRefreshing();
                    }

                    public void handleResult(RefundPlanList refundPlanList) {
                        super.onNext(refundPlanList);
                        LoanPlanActivity.this.stopRefreshing();
                        // Clearing before adding makes a refresh replace the rows instead of
                        // appending to them; emptying the same list object keeps the adapter's
                        // reference valid.
                        LoanPlanActivity.this.planList.clear();
                        for (RefundPlanList.DatalistBean datalistBean : refundPlanList.getDatalist()) {
                            LoanPlanActivity.this.planList.add(datalistBean);
                        }
                        // A null adapter means this is the first successful response, so the list
                        // view is set up around planList. Later responses reattach the existing
                        // adapter so the RecyclerView redraws from the refilled list.
                        if (LoanPlanActivity.this.adapter == null) {
                            LoanPlanActivity.this.configureRecyclerView();
                        } else {
                            LoanPlanActivity.this.recyclerView.setAdapter(LoanPlanActivity.this.adapter);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        LoanPlanActivity.this.stopRefreshing();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        super.onError(e);
                        LoanPlanActivity.this.stopRefreshing();
                    }

                    @Override
                    public void onNext(Object o) {
                        // The cast assumes the mapped response is a RefundPlanList.
                        handleResult((RefundPlanList) o);
                    }
                });
    }

    /**
     * Runs only while the adapter is null; a second call would stack another divider, since
     * addItemDecoration adds decorations cumulatively.
     */
    public final void configureRecyclerView() {
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.adapter = new ItemRecyclerAdapter(this, this.planList, LayoutIds.itemLoanPlan) {
            @Override
            public void bindItem(ItemViewHolder itemViewHolder, Object itemData, int position) {
                bindPlanItem(itemViewHolder, (RefundPlanList.DatalistBean) itemData, position);
            }

            public void bindPlanItem(ItemViewHolder itemViewHolder, RefundPlanList.DatalistBean datalistBean, int position) {
                // For example, num 3 gives "第3期", and a refundmoney of "500" gives "￥500".
                itemViewHolder.setText(ResourceIds.periodText, "第" + datalistBean.getNum() + "期");
                itemViewHolder.setText(ResourceIds.dateText, datalistBean.getRefundtime());
                itemViewHolder.setText(ResourceIds.moneyText, "￥" + datalistBean.getRefundmoney());
            }
        };
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        // 1 is DividerItemDecoration's vertical orientation, which matches the vertical
        // LinearLayoutManager.
        this.recyclerView.addItemDecoration(new DividerItemDecoration(this,
                1));
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.activityLoanPlan;
    }

    @Override
    public void onRefresh() {
        loadRefundPlan();
    }
}
