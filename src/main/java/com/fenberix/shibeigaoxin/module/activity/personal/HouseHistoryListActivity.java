/*
 * Paged list of the user's house-viewing order history, with pull-to-refresh and loading of
 * further pages on scroll. pageNum holds the next page to fetch: a refresh resets it to 1, and
 * each successful response appends its rows to orderList and then advances it. The adapter is
 * built on the first response and is given orderList, so later pages only update the list and tell
 * the recycler that the load finished. Auto load-more stays on only while pages come back full,
 * and the empty view is chosen only from first-page results.
 */
package com.fenberix.shibeigaoxin.module.activity.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;
import app.net.ProgressSubscriber;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;

import com.fenberix.shibeigaoxin.bean.HistoryOrder;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.DateUtils2;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.view.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 看房历史订单列表。
 *
 * <p>按 pageNum/pageSize 分页加载，每页 10 条。
 */
public class HouseHistoryListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreRecyclerView.LoadMoreListener {
    public LoadMoreRecyclerView historyList;
    public LinearLayout emptyView;
    /**
     * Backing list handed to orderAdapter. It is cleared only when page 1 arrives, so during a
     * refresh the old rows stay on screen until the new data lands.
     */
    public List<HistoryOrder.DataListBean> orderList = new ArrayList<>();
    public ItemRecyclerAdapter<HistoryOrder.DataListBean> orderAdapter;
    /**
     * Next page to request, starting at 1. It advances only in onNext, so a failed load asks for
     * the same page again next time.
     */
    public int pageNum = 1;

    @Override
    public int getLayoutId() {
        return ResourceIds2.activity_history_order;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("历史订单");
        setTitleBarDrawable(DrawableIds.title_bar_house_history);
        historyList = findViewTyped(ResourceIds.rv_loadmore, LoadMoreRecyclerView.class);
        emptyView = findViewTyped(ResourceIds.ll_empty_view, LinearLayout.class);
        setRefreshListener(this);
        setRefreshEnabled(true);
        loadHistoryPage();
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes the next response replace the list instead of appending to it.
        pageNum = 1;
        loadHistoryPage();
    }

    @Override
    public void onLoadMore() {
        // Uses the current pageNum, which already points one past the last page loaded.
        loadHistoryPage();
    }

    private void loadHistoryPage() {
        LinkedHashMap<String, String> query = new LinkedHashMap<>();
        query.put("pageNum", pageNum + "");
        query.put("pageSize", "10");
        subscribe(apiClient.getApi(query).getHistoryOrder(query).map(new ActivityResultFunc()), new ProgressSubscriber<HistoryOrder>(this, this) {
            @Override
            public void onStart() {
                super.onStart();
                // Only a first-page load shows the refresh indicator; loading a later page does
                // not.
                if (pageNum == 1) {
                    showRefreshing();
                }
            }

            @Override
            public void onNext(HistoryOrder result) {
                super.onNext(result);
                stopRefreshing();
                if (pageNum == 1) {
                    orderList.clear();
                }
                for (HistoryOrder.DataListBean dataListBean : result.getData_list()) {
                    orderList.add(dataListBean);
                }
                // The first response builds the adapter. After that, a later page ends the
                // load-more state, while a refresh reattaches the adapter so the replaced list is
                // redrawn.
                if (orderAdapter == null) {
                    setupRecyclerView();
                } else {
                    if (pageNum != 1) {
                        historyList.notifyMoreFinish(true);
                    } else {
                        historyList.setAdapter(orderAdapter);
                    }
                }
                // The empty view is decided only on page 1. A refresh that returns 0 rows hides
                // the list, but an empty later page leaves the list as it is.
                if (pageNum == 1) {
                    if (orderList.size() > 0) {
                        historyList.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    } else {
                        historyList.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
                // A full page of 10 rows means more may exist, so 10 rows keeps auto load-more on
                // and 7 rows turns it off. When the total is an exact multiple of 10, one extra
                // request returns 0 rows and switches it off.
                if (result.getData_list().size() == 10) {
                    historyList.setAutoLoadMoreEnable(true);
                } else {
                    historyList.setAutoLoadMoreEnable(false);
                }
                // Incremented last, so onStart and every check above saw the page that was just
                // fetched.
                pageNum++;
            }

            @Override
            public void onCompleted() {
                stopRefreshing();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                stopRefreshing();
                Toast.makeText(HouseHistoryListActivity.this, "加载失败，请重试", Toast.LENGTH_SHORT).show();
                // After a failed later page, the load-more state is ended. pageNum is unchanged,
                // so the next load-more asks for the same page.
                if (orderAdapter != null && pageNum != 1) {
                    historyList.notifyMoreFinish(true);
                }
            }
        });
    }

    private void setupRecyclerView() {
        historyList.setLayoutManager(new LinearLayoutManager(this));
        // Binds each order into the item layout; the adapter is given orderList, the same list
        // onNext fills.
        orderAdapter = new ItemRecyclerAdapter<HistoryOrder.DataListBean>(this, orderList, ResourceIds2.item_history_order) {
            @Override
            public void bindItem(ItemViewHolder holder, HistoryOrder.DataListBean item, int position) {
                holder.setText(ResourceIds.tv_order_name, "订单号：" + item.getOrdernumber());
                holder.setText(ResourceIds.tv_apply_time, "下单时间：" + DateUtils2.formatIsoDate(DateUtils2.parseDateTime(item.getApplytime())));
                holder.setText(ResourceIds.tv_order_number, StringUtils.nullToEmpty(item.getArea()) + "平方米");
                holder.setText(ResourceIds.tv_order_time_s, item.getApply_name());
                holder.setText(ResourceIds.tv_order_price_s, item.getTelephone());
                holder.setText(ResourceIds.wk_tv_title, item.getBuildname());
                holder.setText(ResourceIds.tv_order_time, item.getSeebuildingtime());
                holder.loadImage(ResourceIds.item_picture, DrawableIds.default_image, item.getImg());
                // The finish-note row is set both ways, hidden when the note is empty and shown
                // otherwise, because a recycled row may still carry the visibility from a previous
                // item.
                if (StringUtils.isEmpty(item.getFinishmemo())) {
                    holder.setVisibility(ResourceIds.wk_tv_date_time, View.GONE);
                } else {
                    holder.setVisibility(ResourceIds.wk_tv_date_time, View.VISIBLE);
                    holder.setText(ResourceIds.wk_tv_date, item.getFinishmemo());
                }
                TextView statusText = (TextView) holder.findView(ResourceIds.tv_order_name_s);
                // Status codes 1 to 7 map to fixed labels, and any other value, such as 0 or 8,
                // shows the unknown label.
                if (item.getStatus() == 1) {
                    holder.setText(ResourceIds.tv_order_name_s, "申请中");
                } else if (item.getStatus() == 2) {
                    holder.setText(ResourceIds.tv_order_name_s, "已取消");
                } else if (item.getStatus() == 3) {
                    holder.setText(ResourceIds.tv_order_name_s, "已分配");
                } else if (item.getStatus() == 4) {
                    holder.setText(ResourceIds.tv_order_name_s, "被退回");
                } else if (item.getStatus() == 5) {
                    holder.setText(ResourceIds.tv_order_name_s, "已接单");
                } else if (item.getStatus() == 6) {
                    holder.setText(ResourceIds.tv_order_name_s, "看房完成");
                } else if (item.getStatus() == 7) {
                    holder.setText(ResourceIds.tv_order_name_s, "看房失败");
                } else {
                    holder.setText(ResourceIds.tv_order_name_s, "未知");
                }
            }
        };
        // Auto load-more starts off here. The onNext that called this method turns it on
        // afterwards if the first page was full.
        historyList.setAutoLoadMoreEnable(false);
        historyList.setLoadMoreListener(this);
        historyList.setAdapter(orderAdapter);
        historyList.setItemAnimator(new DefaultItemAnimator());
    }
}
