/*
 * Shows park announcements as a paged list with pull-to-refresh and scroll-triggered load-more.
 * loadPage requests page pageNum, and bindPage merges the result into dataList and then advances
 * pageNum. onRefresh resets pageNum to 1 before loading, while onLoadMore simply requests the next
 * page. Load-more stays on only while pages come back with exactly 25 items. Tapping a row opens
 * ParkAnnouncementInfoActivity with that bulletin's id.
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
import app.res.ResourceIds;
import res.LayoutIds;

import com.fenberix.shibeigaoxin.bean.ParkAnnouncement;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.view.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 园区服务-园区公告
 */
public class ParkAnnouncementListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreRecyclerView.LoadMoreListener {

    /**
     * One-based number of the next page to request; it advances only after a page is bound, so a
     * failed request retries the same page.
     */
    private int pageNum = 1;
    private ItemRecyclerAdapter adapter;
    /**
     * Shared with the adapter and changed in place, cleared for page 1 and appended for later
     * pages, so the adapter always sees this same list.
     */
    private List dataList = new ArrayList();
    private LoadMoreRecyclerView recyclerView;
    private LinearLayout emptyView;

    private void loadPage() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("pageNum", pageNum + "");
        subscribe(apiClient.getApi(params).getParkAnnouncement(params).map(new BaseActivity.ActivityResultFunc()),
                new ProgressSubscriber<ParkAnnouncement>(this, this) {
            @Override
            public void onStart() {
                super.onStart();
                showRefreshing();//显示下拉刷新
            }

            public void bindPage(ParkAnnouncement page) {
                super.onNext(page);
                stopRefreshing();//结束下拉刷新
                // Page 1, from the first load or a refresh, replaces the existing items instead of
                // adding to them.
                if (pageNum == 1) {
                    dataList.clear();
                }
                for (ParkAnnouncement.BulletinListBean bean : page.getBulletinList()) {
                    dataList.add(bean);
                }
                // The first successful response builds the adapter; a later page 1 re-sets it to
                // redraw the whole list, and later pages just end the load-more state.
                if (adapter == null) {
                    setupRecyclerView();
                } else {
                    if (pageNum != 1) {
                        recyclerView.notifyMoreFinish(true);
                    } else {
                        recyclerView.setAdapter(adapter);
                    }
                }
                // The empty view is decided only on page 1, because later pages can only add
                // items.
                if (pageNum == 1) {
                    if (dataList.size() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
                // A full page of 25 means more may follow: 25 items enables load-more so the next
                // scroll asks for page 2, while 7 items disables it.
                if (page.getBulletinList().size() == 25) {
                    recyclerView.setAutoLoadMoreEnable(true);
                } else {
                    recyclerView.setAutoLoadMoreEnable(false);
                }
                pageNum++;
            }

            @Override
            public void onCompleted() {
                stopRefreshing();//结束下拉刷新
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                stopRefreshing();//结束下拉刷新
                super.onError(e);
                // A failed later page still ends the load-more state so that scrolling can trigger
                // another attempt; pageNum is unchanged, so the same page is requested again.
                if (adapter != null && pageNum != 1) {
                    recyclerView.notifyMoreFinish(true);
                }

            }
            @Override
            public void onNext(ParkAnnouncement page) {
                bindPage(page);
            }
        });
    }

    /**
     * Builds the adapter over dataList once, on the first response, with load-more off until
     * bindPage sees a full page.
     */
    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ItemRecyclerAdapter<ParkAnnouncement.BulletinListBean>(this, dataList,
                LayoutIds.item_park_announcement) {
            @Override
            public void bindItem(ItemViewHolder holder, ParkAnnouncement.BulletinListBean bulletin, final int index) {
                holder.setText(ResourceIds.tv_item_title, bulletin.getTitle());
                holder.setText(ResourceIds.tv_item_date, bulletin.getCreatetime());
                holder.findView(ResourceIds.layout_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        // The numeric id is turned into a string by concatenation, for example 42
                        // becomes "42", to match the getStringExtra("id") read on the detail
                        // screen.
                        bundle.putString("id", "" + bulletin.getBulletin_id());
                        navigateWithBundle(ParkAnnouncementInfoActivity.class, bundle);
                    }
                });
            }
        };
        recyclerView.setAutoLoadMoreEnable(false);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadMoreListener(this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void onLoadMore() {
        loadPage();
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_park_announcement_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("园区公告");
        setTitleBarDrawable(AppRes.title_bar_bg);
        recyclerView = findViewTyped(ResourceIds.recycler_view, LoadMoreRecyclerView.class);
        emptyView = findViewTyped(ResourceIds.layout_empty, LinearLayout.class);
        setRefreshListener(this);
        setRefreshEnabled(true);
        // The initial load starts at page 1, because pageNum starts at 1.
        loadPage();
    }

    @Override
    public void onRefresh() {
        // The page counter is reset before loading, so bindPage clears the old items and shows
        // fresh ones.
        pageNum = 1;
        loadPage();
    }
}
