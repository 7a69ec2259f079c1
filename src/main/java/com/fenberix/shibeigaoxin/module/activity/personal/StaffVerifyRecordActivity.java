/*
 * Shows a paged history of applicants, each row with a name, masked phone, an inactive marker and
 * an agree or reject label, loaded through the shared API client. onCreate wires swipe-to-refresh
 * and runs the first load; onRefresh resets pageNum to 1 and onLoadMore keeps it, so both go
 * through loadRecords. pageNum is the shared cursor: loadRecords captures it for each request, and
 * the subscriber appends to list only if it still matches, then advances it. The adapter is built
 * once, on the first accepted response, and is handed the same list that later pages extend.
 */
package com.fenberix.shibeigaoxin.module.activity.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;
import app.net.ProgressSubscriber;
import app.res.ColorIds;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;

import com.fenberix.shibeigaoxin.bean.CompanyApplyHistoryList;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.view.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StaffVerifyRecordActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener, LoadMoreRecyclerView.LoadMoreListener {

    public LoadMoreRecyclerView recyclerView;
    public LinearLayout emptyView;
    /**
     * Next page to request, starting at 1; onRefresh resets it and only an accepted response in
     * onNext advances it.
     */
    public int pageNum = 1;

    /**
     * Rows of every accepted page in arrival order; emptied only when a page-1 response is
     * accepted.
     */
    public List<CompanyApplyHistoryList.CompanyApplyListBean> list = new ArrayList<>();

    /**
     * Stays null until the first accepted response; after that its presence decides between
     * re-attaching it and ending a load-more.
     */
    public ItemRecyclerAdapter adapter;

    @Override
    public int getLayoutId() {
        return ResourceIds2.activityRefreshList;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initToolbarTitle("历史记录");
        setTitleBarDrawable(DrawableIds.staffVerifyRecordTitleBar);

        recyclerView = findViewTyped(ResourceIds.recyclerView, LoadMoreRecyclerView.class);
        emptyView = findViewTyped(ResourceIds.emptyLayout, LinearLayout.class);

        setRefreshListener(this);
        setRefreshEnabled(true);

        loadRecords();

    }

    @Override
    public void onRefresh() {
        pageNum = 1;
        loadRecords();
    }

    private void loadRecords() {

        LinkedHashMap<String, String> maps = new LinkedHashMap<>();
        maps.put("pageNum", pageNum + "");
        // Snapshot of the page this request asks for, since pageNum can move while it is in
        // flight: a refresh during a page-3 load sets pageNum to 1, so the page-3 reply finds 3 !=
        // 1 and is discarded.
        final int requestedPage = pageNum;

        subscribe(apiClient.getApi(maps).getCompanyApplyHistoryList(maps)
                .map(new ActivityResultFunc()), new ProgressSubscriber<CompanyApplyHistoryList>(this, this) {
            @Override public void onStart() {
                super.onStart();
                // Only a first-page load shows the pull-to-refresh indicator; load-more requests
                // run without it.
                if (pageNum == 1) {
                    showRefreshing();
                }
            }

            @Override
            public void onNext(CompanyApplyHistoryList historyList) {
                super.onNext(historyList);
                // A response for a page that is no longer the next one is dropped, only ending
                // its load-more state.
                if (requestedPage != pageNum) {
                    if (requestedPage != 1) recyclerView.notifyMoreFinish(true);
                    return;
                }
                stopRefreshing();
                // A page-1 response replaces the rows, so a refresh does not append duplicates
                // after those already shown.
                if (pageNum == 1) list.clear();
                for (CompanyApplyHistoryList.CompanyApplyListBean bean : historyList.getCompanyApplyList()) {
                    list.add(bean);
                }
                if (adapter == null) {
                    setupRecyclerView();
                } else {
                    if (pageNum != 1) {
                        recyclerView.notifyMoreFinish(true);
                    } else {
                        // After a page-1 clear and refill the adapter is attached again to show
                        // the new contents, while later pages only end the load-more state.
                        recyclerView.setAdapter(adapter);
                    }
                }
                // The empty view is decided on page 1 alone, so an empty later page leaves earlier
                // rows on screen.
                if (pageNum == 1) {
                    if (list.size() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
                // a full page of 10 means more pages may follow
                if (historyList.getCompanyApplyList().size() == 10) {
                    // For example, page 2 returning 7 rows turns auto-load off, so page 3 is never
                    // asked for until a refresh starts over.
                    recyclerView.setAutoLoadMoreEnable(true);
                } else {
                    recyclerView.setAutoLoadMoreEnable(false);
                }
                // Because this runs only on acceptance, a failed load-more leaves pageNum alone
                // and the next attempt asks for the same page.
                pageNum++;
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                stopRefreshing();
                // Only a load-more request, not page 1, has a load-more state to end here.
                if (requestedPage != 1) recyclerView.notifyMoreFinish(true);
                super.onError(e);
            }

            @Override
            public void onCompleted() {
                // Also clears the indicator when onNext returned early on a stale response without
                // calling stopRefreshing.
                stopRefreshing();
            }
        });

    }



    /**
     * Runs once, from the first accepted onNext, and binds each row from list by position.
     */
    private void setupRecyclerView() {

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ItemRecyclerAdapter(this, list, ResourceIds2.itemStaffVerifyRecord) {

            @Override public void bindItem(ItemViewHolder itemViewHolder, Object o, int p) {
                bindBean(itemViewHolder, (CompanyApplyHistoryList.CompanyApplyListBean) o, p);
            }

            public void bindBean(ItemViewHolder itemViewHolder, CompanyApplyHistoryList.CompanyApplyListBean bean, int p) {
                itemViewHolder.setText(ResourceIds.nameText, StringUtils.nullToEmpty(bean.getRelname()));
                itemViewHolder.setText(ResourceIds.phoneText, StringUtils.maskPhone(StringUtils.nullToEmpty(bean.getTelphone())));
                // Comparing as "0".equals(...) sends a null activation value to the else branch,
                // which loads the photo.
                if ("0".equals(bean.getIsactivate())) {
                    itemViewHolder.setImageRes(ResourceIds.avatarImage, DrawableIds.inactiveAvatar);
                    itemViewHolder.setVisibility(ResourceIds.inactiveTag, View.VISIBLE);
                } else {
                    itemViewHolder.loadImage(ResourceIds.avatarImage, DrawableIds.defaultAvatar, bean.getImg());
                    itemViewHolder.setVisibility(ResourceIds.inactiveTag, View.GONE);
                }

                // A status other than 1 or 2 sets neither text nor colour on the status label.
                if (bean.getCheckstatus() == 1) {
                    itemViewHolder.setText(ResourceIds.checkStatusText, "同意");
                    itemViewHolder.setTextColor(ResourceIds.checkStatusText, ColorIds.statusNormal, StaffVerifyRecordActivity.this.context);
                } else if (bean.getCheckstatus() == 2) {
                    itemViewHolder.setText(ResourceIds.checkStatusText, "拒绝");
                    itemViewHolder.setTextColor(ResourceIds.checkStatusText, ColorIds.statusAccent, StaffVerifyRecordActivity.this.context);
                }

            }
        };

        // Starts with auto-load off; onNext sets it from the page size right after this method
        // returns.
        recyclerView.setAutoLoadMoreEnable(false);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadMoreListener(this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

    }


    @Override
    public void onLoadMore() {
        // Requests pageNum as it stands, which onNext has already moved past the last accepted
        // page.
        loadRecords();
    }

}
