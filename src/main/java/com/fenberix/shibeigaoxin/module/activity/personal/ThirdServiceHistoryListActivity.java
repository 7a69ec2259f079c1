/*
 * Lists customer service applications page by page for the park id kept in shared preferences,
 * each row showing order time, order number, applicant details, optional booking content, an image
 * and a status label. onCreate sets up swipe-to-refresh and runs the first load; onRefresh
 * restarts from page 1 and onLoadMore asks for the page after the last accepted one, both through
 * loadRecords. Each request remembers the page it asked for, and onNext accepts the response only
 * if pageNum still equals it, then appends to list and advances pageNum. The adapter is created on
 * the first accepted response and is given list, which later pages extend.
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

import com.fenberix.shibeigaoxin.bean.CustThirdApplyHistory;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.DateUtils2;
import com.fenberix.shibeigaoxin.util.SpUtils;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.view.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ThirdServiceHistoryListActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener, LoadMoreRecyclerView.LoadMoreListener {

    public LoadMoreRecyclerView recyclerView;
    public LinearLayout emptyView;
    /**
     * Cursor for the next page, 1-based; reset by onRefresh and incremented only after onNext
     * accepts a response.
     */
    public int pageNum = 1;

    /**
     * Accumulated rows of all accepted pages; cleared only when page 1 is accepted.
     */
    public List<CustThirdApplyHistory.ApplylistBean> list = new ArrayList<>();

    /**
     * Null until the first accepted response, then used to tell first setup apart from later
     * pages.
     */
    public ItemRecyclerAdapter adapter;

    @Override
    public int getLayoutId() {
        return ResourceIds2.activityRefreshList;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initToolbarTitle("客户申请历史");
        setTitleBarDrawable(DrawableIds.thirdServiceHistoryTitleBar);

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
        // SpUtils is read on every request, so the park id in use is whatever is stored when a
        // refresh or load-more starts.
        maps.put("park_id", SpUtils.getString(AppConstants.KEY_PARK_ID));
        // Copy of the page asked for; if a refresh resets pageNum to 1 while page 2 is loading,
        // the page-2 reply sees 2 != 1 and is thrown away.
        final int requestPage = pageNum;

        subscribe(apiClient.getApi(maps).getCustThirdApplyHistory(maps)
                .map(new ActivityResultFunc()), new ProgressSubscriber<CustThirdApplyHistory>(this, this) {
           @Override public void onStart() {
                super.onStart();
                // The refresh indicator appears only for a page-1 request.
                if (pageNum == 1) {
                    showRefreshing();
                }
            }

            @Override
            public void onNext(CustThirdApplyHistory history) {
                super.onNext(history);
                // A load-more response that arrives after a refresh reset the page is dropped.
                if (requestPage != pageNum) {
                    if (requestPage != 1) recyclerView.notifyMoreFinish(true);
                    return;
                }
                // Reached only for a response that still matches pageNum, so a stale reply never
                // hides an indicator that belongs to a newer refresh.
                stopRefreshing();

                // Clearing on page 1 makes a refresh replace, not extend, the rows already on
                // screen.
                if (pageNum == 1) list.clear();
                for (CustThirdApplyHistory.ApplylistBean bean : history.getApplylist()) {
                    list.add(bean);
                }
                if (adapter == null) {
                    setupRecyclerView();
                } else {
                    if (pageNum != 1) {
                        recyclerView.notifyMoreFinish(true);
                    } else {
                        // Re-attaching the adapter shows the cleared and refilled rows; pages
                        // after the first only need the load-more state ended.
                        recyclerView.setAdapter(adapter);
                    }
                }
                // The empty view is only shown or hidden on page 1; a later empty page keeps the
                // earlier rows visible.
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
                if (history.getApplylist().size() == 10) {
                    // For example, 10 rows on page 1 keeps auto-load on and the next scroll asks
                    // for page 2, while 4 rows stops further automatic requests.
                    recyclerView.setAutoLoadMoreEnable(true);
                } else {
                    recyclerView.setAutoLoadMoreEnable(false);
                }
                // Runs only on acceptance, so after an error pageNum is unchanged and the same
                // page is requested again.
                pageNum++;
            }

            @Override
            public void onCompleted() {
                // Also stops the indicator in the case where onNext dropped a stale reply before
                // reaching stopRefreshing.
                stopRefreshing();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                stopRefreshing();
                // Page 1 has no load-more state, so only later pages end it here.
                if (requestPage != 1) recyclerView.notifyMoreFinish(true);
                super.onError(e);
            }

        });

    }



    /**
     * Called once, from the first accepted onNext, to build the layout manager, the row adapter
     * and the load-more wiring.
     */
    private void setupRecyclerView() {

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ItemRecyclerAdapter(this, list, ResourceIds2.itemThirdServiceHistory) {

            @Override public void bindItem(ItemViewHolder itemViewHolder, Object o, int p) {
                bindBean(itemViewHolder, (CustThirdApplyHistory.ApplylistBean) o, p);
            }

            public void bindBean(ItemViewHolder itemViewHolder, CustThirdApplyHistory.ApplylistBean bean, int p) {
                // apply_time is parsed into a date and then formatted again for the label.
                itemViewHolder.setText(ResourceIds.applyTimeText, "下单时间：" + DateUtils2.formatIsoDate(DateUtils2.parseDate(bean.getApply_time())));
                itemViewHolder.setText(ResourceIds.orderNumberText, "订单号：" + bean.getOrder_number());
                itemViewHolder.setText(ResourceIds.nameText, bean.getApplyer_name());
                // Visibility is set in both branches so a reused row never keeps the content line
                // of the row it showed before.
                if (StringUtils.isEmpty(bean.getApply_content())) {
                    itemViewHolder.setVisibility(ResourceIds.applyContentText, View.GONE);
                } else {
                    itemViewHolder.setVisibility(ResourceIds.applyContentText, View.VISIBLE);
                    itemViewHolder.setText(ResourceIds.applyContentText, "预约内容：" + bean.getApply_content());
                }
                itemViewHolder.setText(ResourceIds.phoneText, bean.getApplyer_phone());
                itemViewHolder.setText(ResourceIds.companyNameText, bean.getCompany_name());

                itemViewHolder.loadImage(ResourceIds.serviceImage, DrawableIds.defaultServiceImage, bean.getImg());

                // In this list the operation area is always hidden and the status label always
                // shown.
                itemViewHolder.setVisibility(ResourceIds.operationLayout, View.GONE);
                itemViewHolder.setVisibility(ResourceIds.statusText, View.VISIBLE);
                // Statuses 0 to 3 map to fixed labels and any other value falls to the unknown
                // label, so every branch sets both text and colour.
                if (bean.getStatus() == 0) {
                    itemViewHolder.setText(ResourceIds.statusText, "申请中");
                    itemViewHolder.setTextColor(ResourceIds.statusText, ColorIds.statusNormal, ThirdServiceHistoryListActivity.this);
                } else if (bean.getStatus() == 1) {
                    itemViewHolder.setText(ResourceIds.statusText, "预约成功");
                    itemViewHolder.setTextColor(ResourceIds.statusText, ColorIds.statusAccent, ThirdServiceHistoryListActivity.this);
                } else if (bean.getStatus() == 2) {
                    itemViewHolder.setText(ResourceIds.statusText, "订单失效");
                    itemViewHolder.setTextColor(ResourceIds.statusText, ColorIds.statusNormal, ThirdServiceHistoryListActivity.this);
                } else if (bean.getStatus() == 3) {
                    itemViewHolder.setText(ResourceIds.statusText, "取消预约");
                    itemViewHolder.setTextColor(ResourceIds.statusText, ColorIds.statusNormal, ThirdServiceHistoryListActivity.this);
                } else {
                    itemViewHolder.setText(ResourceIds.statusText, "未知");
                    itemViewHolder.setTextColor(ResourceIds.statusText, ColorIds.statusNormal, ThirdServiceHistoryListActivity.this);
                }
            }
        };

        // Auto-load starts off and is turned on by onNext only when the page that just arrived is
        // full.
        recyclerView.setAutoLoadMoreEnable(false);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadMoreListener(this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

    }

    @Override
    public void onLoadMore() {
        // Asks for pageNum as onNext left it, that is the page after the last one accepted.
        loadRecords();
    }

}
