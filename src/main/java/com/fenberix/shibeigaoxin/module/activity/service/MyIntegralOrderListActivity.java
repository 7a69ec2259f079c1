/*
 * Shows points orders as a paged list with pull-to-refresh and load-more. loadData requests the
 * page held in pageNum. The first accepted reply builds the adapter through initRecyclerView, and
 * later replies append to the shared dataList, or replace it when pageNum is 1. pageNum advances
 * after each accepted reply; onRefresh resets it to 1 and bumps refreshCount, which onNext checks
 * before using a reply. A full page of 10 items turns automatic load-more on, and a shorter page
 * turns it off.
 */
package com.fenberix.shibeigaoxin.module.activity.service;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;
import app.net.ProgressSubscriber;
import res.AppRes;
import res.ResId;
import res.ResLayout;

import com.fenberix.shibeigaoxin.bean.IntegralOrderPage;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.view.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class MyIntegralOrderListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreRecyclerView.LoadMoreListener {

    public LoadMoreRecyclerView recyclerView;
    public LinearLayout emptyView;
    public ItemRecyclerAdapter adapter;
    public List dataList = new ArrayList();
    public int pageNum = 1;
    /**
     * Counts pull-to-refresh actions; each loadData call snapshots it so onNext can tell whether a
     * refresh happened while its request was in flight.
     */
    private int refreshCount;

    @Override
    public int getLayoutId() {
        return ResLayout.activity_my_outdoor_apply_activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("积分订单");
        setTitleBarDrawable(AppRes.header_integral_order);
        recyclerView = findViewTyped(ResId.recycler_view, LoadMoreRecyclerView.class);
        emptyView = findViewTyped(ResId.empty_view, LinearLayout.class);
        setRefreshListener(this);
        setRefreshEnabled(true);
        loadData();
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ItemRecyclerAdapter<IntegralOrderPage.IntegralListBean>(this, dataList, ResLayout.item_integral_order_layout) {
            @Override
            public void bindItem(final ItemViewHolder holder, final IntegralOrderPage.IntegralListBean data, final int position) {
                bindIntegral(holder, data, position);
            }

            public void bindIntegral(ItemViewHolder holder, IntegralOrderPage.IntegralListBean bean, int position) {
                holder.setText(ResId.time_text_view, bean.getCreatetime());
                holder.setText(ResId.content_text_view, bean.getShouldconsumeintegral());
                holder.setText(ResId.title_text_view, bean.getProductname());

                // An ispaymoney of 0 shows the pending-payment label; any other value shows the
                // completed label.
                if (bean.getIspaymoney() == 0) {
                    holder.setText(ResId.state_text_view, "待支付");
                } else {
                    holder.setText(ResId.state_text_view, "交易成功");
                }
            }
        };

        // Load-more starts off here; onNext then sets it from the size of the page just received,
        // because that step runs after this method returns.
        recyclerView.setAutoLoadMoreEnable(false);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadMoreListener(this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    private void loadData() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("pageNum", "" + pageNum);
        // Snapshot taken at send time: if onRefresh runs before this reply arrives, refreshCount
        // will have moved on and the check in onNext fails.
        final int requestRefresh = refreshCount;
        subscribe(apiClient.getApi(params).getIntegralOrderPage(params).map(new ActivityResultFunc()),
                new ProgressSubscriber<IntegralOrderPage>(this, this) {

                    @Override
                    public void onStart() {
                        super.onStart();

                        // Only a first-page load shows the refresh spinner; load-more requests run
                        // without it.
                        if (pageNum == 1) {
                            showRefreshing();
                        }
                    }

                    @Override
                    public void onNext(IntegralOrderPage integralOrderPage) {
                        super.onNext(integralOrderPage);
                        // A response started before the latest pull-to-refresh is dropped; only its
                        // load-more state ends.
                        if (requestRefresh != refreshCount) {
                            recyclerView.notifyMoreFinish(recyclerView.autoLoadMore);
                            // Returning here also skips pageNum++, so a discarded reply does not
                            // move the paging cursor.
                            return;
                        }
                        stopRefreshing();

                        // Page 1 replaces the list; later pages are appended after the rows
                        // already there.
                        if (pageNum == 1) {
                            dataList.clear();
                        }
                        for (IntegralOrderPage.IntegralListBean bean : integralOrderPage.getIntegralList()) {
                            dataList.add(bean);
                        }

                        // The adapter does not exist until the first accepted reply, so that reply
                        // creates it; after that, a later page ends the load-more state and a
                        // page-1 reply re-attaches the existing adapter.
                        if (adapter == null) {
                            initRecyclerView();
                        } else {
                            if (pageNum != 1) {
                                recyclerView.notifyMoreFinish(true);
                            } else {
                                recyclerView.setAdapter(adapter);
                            }
                        }

                        // The empty view is decided only on page 1, so an empty later page never
                        // hides rows already shown.
                        if (pageNum == 1) {
                            if (dataList.size() > 0) {
                                recyclerView.setVisibility(View.VISIBLE);
                                emptyView.setVisibility(View.GONE);
                            } else {
                                recyclerView.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        }

                        // Example: a reply of 10 rows enables auto load-more for the next page; a
                        // reply of 7 rows disables it, so no further page is requested
                        // automatically.
                        if (integralOrderPage.getIntegralList().size() == 10) {
                            recyclerView.setAutoLoadMoreEnable(true);
                        } else {
                            recyclerView.setAutoLoadMoreEnable(false);
                        }
                        // After page 1 is accepted pageNum becomes 2, so the next onLoadMore
                        // requests page 2.
                        pageNum ++;
                    }

                    @Override
                    public void onCompleted() {
                        // Completion and error both clear the spinner, so it does not stay up when
                        // no onNext arrives.
                        stopRefreshing();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        stopRefreshing();
                    }
                }
        );
    }

    @Override
    public void onLoadMore() {
        loadData();
    }

    @Override
    public void onRefresh() {
        // pageNum and refreshCount are updated before loadData so the new request asks for page 1
        // and carries the new snapshot.
        pageNum = 1;
        refreshCount++;
        loadData();
    }
}
