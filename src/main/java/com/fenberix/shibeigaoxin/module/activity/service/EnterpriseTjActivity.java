/*
 * Lists the park's recommended enterprises in a two-column grid with pull-to-refresh and paged
 * loading. Pull-to-refresh and load-more both go through loadData, which sends the current pageNum
 * with the stored park id. Page 1 replaces the shared list and other pages append to it. pageNum
 * advances after each successful page, and auto load-more stays on only while a full page of 10
 * arrives. The adapter is created on the first successful response, and tapping a cell opens the
 * enterprise's detail screen with its recommend id.
 */
package com.fenberix.shibeigaoxin.module.activity.service;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;
import app.net.ProgressSubscriber;
import app.res.ColorIds;
import res.LayoutIds;
import res.MipmapIds;
import res.ViewIds;

import com.fenberix.shibeigaoxin.bean.RecommendServiceList;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.SpUtils;
import com.fenberix.shibeigaoxin.view.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 园区企业推介
 */
public class EnterpriseTjActivity extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener, LoadMoreRecyclerView.LoadMoreListener {

    private LoadMoreRecyclerView recyclerView;
    private ItemRecyclerAdapter adapter;
    private LinearLayout emptyView;

    /**
     * dataList is the same list object passed to the adapter, so clearing or appending here
     * changes what the grid shows. pageNum is the page the next request asks for.
     */
    private List dataList = new ArrayList();
    private int pageNum = 1;

    @Override
    public int getLayoutId() {
        return LayoutIds.cm_recycler_view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initToolbarTitle("园区企业推介");
        setTitleBarDrawable(MipmapIds.title_bar_enterprise);

        recyclerView = findViewTyped(ViewIds.recycler_view_common, LoadMoreRecyclerView.class);
        emptyView = findViewTyped(ViewIds.common_empty_view, LinearLayout.class);

        setRefreshListener(this);
        setRefreshEnabled(true);

        loadData();
    }

    @Override
    public void onRefresh() {
        // Restarting at page 1 makes the next response clear the list instead of appending to it.
        pageNum = 1;
        loadData();
    }

    @Override
    public void onLoadMore() {
        // No increment here: pageNum already points to the next page, because onNext advanced it
        // after the last success.
        loadData();
    }

    private void loadData() {

        LinkedHashMap<String, String> params = new LinkedHashMap<>();

        params.put("pageNum", pageNum + "");
        params.put("park_id", SpUtils.getString(AppConstants.KEY_PARK_ID));

        subscribe(apiClient.getApi(params)
                        .getRecommendServiceList(params)
                        .map(new ActivityResultFunc()),
                new ProgressSubscriber<RecommendServiceList>(this, this) {

                    @Override
                    public void onStart() {
                        super.onStart();
                        // The refresh spinner is shown only for first-page loads, not for paging.
                        if (pageNum == 1) {
                            showRefreshing();
                        }
                    }

                    @Override
                    public void onCompleted() {
                        stopRefreshing();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                        stopRefreshing();
                        // A failed later page ends the load-more state, so the list can page
                        // again; pageNum is not advanced, so the same page is requested next time.
                        if (pageNum != 1 && adapter != null) {
                            recyclerView.notifyMoreFinish(true);
                        }
                    }

                    @Override
                    public void onNext(RecommendServiceList item) {
                        super.onNext(item);
                        stopRefreshing();

                        // A first-page response replaces the list, so stale items do not survive a
                        // refresh.
                        if (pageNum == 1) {
                            dataList.clear();
                        }

                        for (RecommendServiceList.DataListBean bean : item.getData_list()) {
                            dataList.add(bean);
                        }

                        // The first successful response builds the adapter. Later first-page
                        // reloads set it again to redraw the replaced list, and later pages only
                        // end the load-more state.
                        if (adapter == null) {
                            initRecyclerView();
                        } else {
                            if (pageNum != 1) {
                                recyclerView.notifyMoreFinish(true);
                            } else {
                                recyclerView.setAdapter(adapter);
                            }
                        }

                        // The empty view is toggled only on page 1, so an empty later page never
                        // hides items already shown.
                        if (pageNum == 1) {
                            if (dataList.size() > 0) {
                                recyclerView.setVisibility(View.VISIBLE);
                                emptyView.setVisibility(View.GONE);
                            } else {
                                recyclerView.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        }

                        // only a full page of 10 items may have more after it
                        if (item.getData_list().size() == 10) {
                            recyclerView.setAutoLoadMoreEnable(true);
                        } else {
                            recyclerView.setAutoLoadMoreEnable(false);
                        }

                        // Advanced only after a successful page, e.g. after page 1 succeeds the
                        // next load-more asks for page 2.
                        pageNum++;
                    }
                });
    }

    @SuppressWarnings("unchecked")
    private void initRecyclerView() {

        // Items are laid out two per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));

        adapter = new ItemRecyclerAdapter(this, dataList, LayoutIds.item_activity_layout) {
            @Override
            public void bindItem(ItemViewHolder viewHolder, Object item, int position) {
                bindRecommend(viewHolder, (RecommendServiceList.DataListBean) item, position);
            }

            public void bindRecommend(ItemViewHolder viewHolder,
                                      final RecommendServiceList.DataListBean item, int position) {

                viewHolder.setText(ViewIds.tv_title, item.getCompany_name());

                // Only the first entry of a comma-separated path is shown, e.g. "a.jpg,b.jpg"
                // becomes "a.jpg"; a path without commas is used whole.
                String imagePath = item.getImgpath().contains(",") ? item.getImgpath().split(",")[0]
                        : item.getImgpath();
                viewHolder.loadImage(ViewIds.iv_thumb, ColorIds.placeholder, imagePath);

                viewHolder.findView(ViewIds.item_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        // The recommend id is passed as a string under "id" for the detail screen.
                        bundle.putString("id", item.getRecommend_id() + "");
                        navigateWithBundle(EnterpriseTjInfoActivity.class, bundle);
                    }
                });
            }
        };

        // Load-more starts off here; onNext calls this method before its own page-size check, so
        // that check then turns it on again after a full page.
        recyclerView.setAutoLoadMoreEnable(false);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadMoreListener(this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

}
