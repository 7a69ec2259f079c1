/*
 * Shows a paged list of free-car release records, each row giving a plate id and creation time,
 * fetched twenty at a time from getRecentFreeRecord with type 2. onCreate and onRefresh load page
 * one, and the list's load-more callback loads the next page; all three go through loadData. The
 * page counter, the records list and the adapter built on the first response carry state between
 * responses: page one replaces the list and decides the empty view, while later pages append. A
 * response with fewer than twenty rows switches auto load-more off.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

import app.res.ResourceIds;
import app.net.ApiClient;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;
import app.net.ProgressSubscriber;
import app.res.R;

import com.fenberix.shibeigaoxin.bean.FreeCarRecord;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.view.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class PassCarListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreRecyclerView.LoadMoreListener {
    public ItemRecyclerAdapter adapter;
    public List records = new ArrayList();

    public LinearLayout emptyView;
    public LoadMoreRecyclerView recyclerView;
    /**
     * Next page to request: starts at 1, is reset to 1 by onRefresh and is advanced only after a
     * successful response, so a failed request leaves it pointing at the same page for the next
     * try.
     */
    public int page = 1;
    private void loadData() {
        LinkedHashMap bodyParams = new LinkedHashMap();
        bodyParams.put("pageNum", page + "");
        bodyParams.put("pageSize", "20");
        bodyParams.put("type", "2");
        // The page number is sent as a string with a fixed page size of 20, which must match the
        // full-page check in onNext.
        subscribe(ApiClient.getApi(bodyParams)
                        .getRecentFreeRecord(bodyParams)
                        .map(new ActivityResultFunc<FreeCarRecord>()),
                new ProgressSubscriber<FreeCarRecord>(PassCarListActivity.this, PassCarListActivity.this) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        if (page == 1) {
                            showRefreshing();
                        }
                    }

                    @Override
                    public void onNext(FreeCarRecord freeCarRecord) {
                        super.onNext(freeCarRecord);
                        stopRefreshing();
                        if (page == 1) {
                            // Clearing on page one makes a refresh replace the rows rather than
                            // append to them.
                            records.clear();
                        }
                        for (FreeCarRecord.DatalistBean commodity : freeCarRecord.getDatalist()
                                ) {
                            records.add(commodity);
                        }
                        // The adapter is built on the first successful response only; later
                        // responses reuse it, ending the load-more state for appended pages or
                        // setting the adapter again after a refresh.
                        if (adapter == null) {
                            initRecyclerView();
                        } else {
                            if (page != 1) {
                                recyclerView.notifyMoreFinish(true);
                            } else {
                                recyclerView.setAdapter(adapter);
                            }
                        }
                        // Only page one decides between list and empty view, so an empty later
                        // page never hides rows already shown.
                        if (page == 1) {
                            if (records.size() > 0) {
                                recyclerView.setVisibility(View.VISIBLE);
                                emptyView.setVisibility(View.GONE);
                            } else {
                                recyclerView.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        }
                        // A full page means more records may follow
                        if (freeCarRecord.getDatalist().size() == 20) {
                            recyclerView.setAutoLoadMoreEnable(true);
                        } else {
                            recyclerView.setAutoLoadMoreEnable(false);
                        }
                        page++;
                    }

                    @Override
                    public void onCompleted() {
                        stopRefreshing();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        stopRefreshing();
                    }
                });
    }
    /**
     * Called from onNext only while the adapter is null; it disables auto load-more, and onNext
     * then re-enables it straight after if the first page was full.
     */
    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new ItemRecyclerAdapter<FreeCarRecord.DatalistBean>(this, records, R.layout.item_freecarrecord) {
            @Override
            public void bindItem(ItemViewHolder holder, FreeCarRecord.DatalistBean item, int position) {
                bindRecord(holder,item,position);
            }

            private void bindRecord(ItemViewHolder holder, FreeCarRecord.DatalistBean record, int position) {
                holder.setText(ResourceIds.tv_plateid, record.getPlateid());
                holder.setText(ResourceIds.tv_createtime, record.getCreatetime());
            }
        };
        recyclerView.setAutoLoadMoreEnable(false);
        recyclerView.setLoadMoreListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    }

    @Override
    public void onLoadMore() {
        loadData();
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_freecarrecord;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("免费车放行");
        setTitleBarDrawable(R.drawable.title_bar_default);
        setRefreshListener(this);
        setRefreshEnabled(true);
        // Both views are looked up before loadData because onNext writes to both.
        recyclerView = findViewTyped(ResourceIds.recyclerview, LoadMoreRecyclerView.class);
        emptyView = findViewTyped(ResourceIds.ll_empty,LinearLayout.class);
        loadData();
    }


    @Override
    public void onRefresh() {
        page = 1;
        loadData();
    }
}
