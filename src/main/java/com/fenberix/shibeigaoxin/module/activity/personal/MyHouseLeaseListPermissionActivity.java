/*
 * Shows a paged list of orders from getOrderList, ten rows per page, filtered by the park id
 * stored in SpUtils. The pageNum field carries the state between calls: pull-to-refresh and any
 * return from a started activity reset it to 1, and each successful response advances it by one. A
 * page-1 response replaces dataList and a later page appends to it. The adapter is built lazily
 * from the first response, and auto load-more stays on only while pages come back full. An item's
 * assign button opens ChooseSalerListActivity for a result, and that result reloads the list from
 * page 1.
 */
package com.fenberix.shibeigaoxin.module.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;
import app.net.ProgressSubscriber;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;

import com.fenberix.shibeigaoxin.bean.OrderList;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.DateUtils2;
import com.fenberix.shibeigaoxin.util.SpUtils;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.view.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 职责:
 1. 展示个人中心的房屋预约列表，支持下拉刷新与加载更多。
 2. 将网络中的预约数据渲染到 RecyclerView，并控制列表/空态的显隐。
 3. 点击卡片上的按钮跳转到选择销售人员页面，返回后刷新列表。
 */
public class MyHouseLeaseListPermissionActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreRecyclerView.LoadMoreListener {

    /**
     * Passed to navigateWithBundleForResult; onActivityResult never checks it, so any returning
     * activity triggers the reload.
     */
    public final int requestCode = 10000;
    /**
     * Holds OrderList.DataListBean rows in display order; the adapter is constructed over this
     * field and onNext keeps filling it.
     */
    public List dataList = new ArrayList<>();
    public LoadMoreRecyclerView recyclerView;
    public LinearLayout emptyLayout;
    public ItemRecyclerAdapter adapter;
    /**
     * Next page to request, 1-based. After the first successful load it is 2, so a later
     * onLoadMore asks for page 2.
     */
    public int pageNum = 1;

    @Override
    public int getLayoutId() {
        return ResourceIds2.activityMyHouseLeaseListPermission;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads regardless of requestCode or resultCode, so even a cancelled return from the
        // salesperson screen refreshes the list.
        this.pageNum = 1;
        loadLeaseList();
    }

    @Override
    /**
     * 页面初始化：
     * - 设置标题与刷新、绑定 RecyclerView 与空态控件；
     * - 启动列表加载，后续刷新/加载更多均复用该方法。
     */
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initToolbarTitle("预约单");
        setTitleBarDrawable(DrawableIds.leaseTitleDrawable);
        recyclerView = findViewTyped(ResourceIds.recyclerView, LoadMoreRecyclerView.class);
        emptyLayout = findViewTyped(ResourceIds.emptyLayout, LinearLayout.class);
        // Pull-to-refresh gestures are routed to onRefresh below.
        setRefreshListener(this);
        setRefreshEnabled(true);
        loadLeaseList();
    }

    @Override
    public void onRefresh() {
        this.pageNum = 1;
        loadLeaseList();
    }

    private void loadLeaseList() {
        LinkedHashMap map = new LinkedHashMap<>();
        // The current pageNum is read when the map is built, so callers must set or reset it
        // before calling.
        map.put("pageNum", "" + this.pageNum);
        // The page size here must stay equal to the 10 checked after each response, or load-more
        // detection breaks.
        map.put("pageSize", "10");
        map.put("park_id", SpUtils.getString(AppConstants.KEY_PARK_ID));
        // The same ordered parameter map is handed to getApi and to getOrderList.
        subscribe(apiClient.getApi(map).getOrderList(map).map(new ActivityResultFunc()), new ProgressSubscriber<OrderList>(this, this) {
            /**
             * 仅在请求第一页时展示加载框，加载更多时不弹出。
             */
            @Override
            public void onStart() {
                super.onStart();
                if (MyHouseLeaseListPermissionActivity.this.pageNum == 1) {
                    MyHouseLeaseListPermissionActivity.this.showRefreshing();
                }
            }

            @Override
            public void onNext(OrderList orderList) {
                super.onNext(orderList);
                MyHouseLeaseListPermissionActivity.this.stopRefreshing();
                // Page 1 means a fresh load, so old rows are dropped and the response replaces
                // them; later pages only append.
                if (MyHouseLeaseListPermissionActivity.this.pageNum == 1) {
                    MyHouseLeaseListPermissionActivity.this.dataList.clear();
                }
                Iterator<OrderList.DataListBean> it = orderList.getData_list().iterator();
                while (it.hasNext()) {
                    MyHouseLeaseListPermissionActivity.this.dataList.add(it.next());
                }
                // The first response creates the adapter, so setupRecyclerView sees a dataList
                // that is already filled.
                if (MyHouseLeaseListPermissionActivity.this.adapter == null) {
                    MyHouseLeaseListPermissionActivity.this.setupRecyclerView();
                } else if (MyHouseLeaseListPermissionActivity.this.pageNum != 1) {
                    MyHouseLeaseListPermissionActivity.this.recyclerView.notifyMoreFinish(true);
                } else {
                    // On a page-1 reload with an existing adapter, setting it again makes the
                    // RecyclerView rebind from the cleared and refilled list.
                    recyclerView.setAdapter(adapter);
                }
                // The empty state is decided only on page 1; an empty later page leaves the
                // current visibility alone.
                if (MyHouseLeaseListPermissionActivity.this.pageNum == 1) {
                    if (MyHouseLeaseListPermissionActivity.this.dataList.size() > 0) {
                        MyHouseLeaseListPermissionActivity.this.recyclerView.setVisibility(View.VISIBLE);
                        MyHouseLeaseListPermissionActivity.this.emptyLayout.setVisibility(View.GONE);
                    } else {
                        MyHouseLeaseListPermissionActivity.this.recyclerView.setVisibility(View.GONE);
                        MyHouseLeaseListPermissionActivity.this.emptyLayout.setVisibility(View.VISIBLE);
                    }
                }
                // A full page suggests more may follow. For example, 10 rows enable auto
                // load-more, while 7 rows disable it and no further page is requested.
                if (orderList.getData_list().size() == 10) {
                    MyHouseLeaseListPermissionActivity.this.recyclerView.setAutoLoadMoreEnable(true);
                } else {
                    MyHouseLeaseListPermissionActivity.this.recyclerView.setAutoLoadMoreEnable(false);
                }
                // Runs only on success. After an error pageNum is unchanged, so the next attempt
                // asks for the same page again.
                MyHouseLeaseListPermissionActivity.this.pageNum++;
            }

            @Override
            public void onCompleted() {
                MyHouseLeaseListPermissionActivity.this.stopRefreshing();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                MyHouseLeaseListPermissionActivity.this.stopRefreshing();
            }
        });
    }

    @Override
    /**
     * 在 RecyclerView 触底时自动加载下一页数据。
     */
    public void onLoadMore() {
        // Uses the pageNum already advanced by the previous successful response.
        loadLeaseList();
    }

    /**
     * 初始化列表样式：线性布局 + 自定义 ItemRecyclerAdapter + 默认过渡动画。
     */
    private void setupRecyclerView() {
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Rows are inflated from the itemHouseLeasePermission layout and bound through bindItem.
        this.adapter = new ItemRecyclerAdapter<OrderList.DataListBean>(this, this.dataList, ResourceIds2.itemHouseLeasePermission) {

            @Override
            // ItemRecyclerAdapter 回调点，交给 bindBean 执行具体渲染
            public void bindItem(ItemViewHolder holder, OrderList.DataListBean bean, int position) {
                bindBean(holder, bean, position);
            }

            /**
             * 绑定单条预约数据到 item 视图：订单信息、状态文案、退回原因与备注。
             */
            public void bindBean(ItemViewHolder holder, final OrderList.DataListBean bean, int position) {
                holder.setText(ResourceIds.orderNumberText, "订单号：" + bean.getOrdernumber());
                // The raw apply time is parsed first, then reformatted for display.
                holder.setText(ResourceIds.orderTimeText, "下单时间：" + DateUtils2.formatIsoDate(DateUtils2.parseDateTime(bean.getApplytime())));
                holder.setText(ResourceIds.nameText, bean.getApply_name());
                holder.setText(ResourceIds.phoneText, bean.getTelephone());
                holder.setText(ResourceIds.buildingNameText, bean.getBuild_name());
                holder.setText(ResourceIds.viewingTimeText, bean.getSeebuildingtime());
                holder.loadImage(ResourceIds.houseImage, DrawableIds.placeholderDrawable, bean.getImg());
                TextView textView = (TextView) holder.findView(ResourceIds.statusText);
                // Status codes 1 to 7 each map to a label; any other value shows "未知".
                if (bean.getStatus() == 1) {
                    holder.setText(ResourceIds.statusText, "申请中");
                } else if (bean.getStatus() == 2) {
                    holder.setText(ResourceIds.statusText, "已取消");
                } else if (bean.getStatus() == 3) {
                    holder.setText(ResourceIds.statusText, "已分配");
                } else if (bean.getStatus() == 4) {
                    holder.setText(ResourceIds.statusText, "被退回");
                } else if (bean.getStatus() == 5) {
                    holder.setText(ResourceIds.statusText, "已接单");
                } else if (bean.getStatus() == 6) {
                    holder.setText(ResourceIds.statusText, "看房完成");
                } else if (bean.getStatus() == 7) {
                    holder.setText(ResourceIds.statusText, "看房失败");
                } else {
                    holder.setText(ResourceIds.statusText, "未知");
                }
                // Here 0 and 8 are View.VISIBLE and View.GONE. The operation area is shown only
                // for status 1 (applying) or status 4 (returned).
                if (bean.getStatus() == 1 || bean.getStatus() == 4) {
                    holder.setVisibility(ResourceIds.operationLayout, 0);
                } else {
                    holder.setVisibility(ResourceIds.operationLayout, 8);
                }
                // Both branches set the visibility because recycled holders keep whatever
                // visibility the previous row left.
                if (bean.getStatus() == 4) {
                    holder.setVisibility(ResourceIds.returnedLayout, 0);
                } else {
                    holder.setVisibility(ResourceIds.returnedLayout, 8);
                }
                // The back-reason and memo blocks are hidden when empty and shown with their text
                // otherwise, again on every bind.
                if (StringUtils.isEmpty(bean.getBackreason())) {
                    holder.setVisibility(ResourceIds.backReasonLayout, 8);
                } else {
                    holder.setVisibility(ResourceIds.backReasonLayout, 0);
                    holder.setText(ResourceIds.backReasonText, bean.getBackreason());
                }
                if (StringUtils.isEmpty(bean.getMemo())) {
                    holder.setVisibility(ResourceIds.memoLayout, 8);
                } else {
                    holder.setVisibility(ResourceIds.memoLayout, 0);
                    holder.setText(ResourceIds.memoText, bean.getMemo());
                }
                // The listener is set again on each bind so the captured bean always matches the
                // row now shown.
                holder.findView(ResourceIds.assignButton).setOnClickListener(new View.OnClickListener() {
                    /**
                     * 跳转到选择销售人员页面，并等待返回结果。
                     */
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        // The apply id is sent as a string under the key "id".
                        bundle.putString("id", "" + bean.getApply_id());
                        // The result comes back through onActivityResult, which reloads the list
                        // from page 1.
                        navigateWithBundleForResult(ChooseSalerListActivity.class, bundle, requestCode);
                    }
                });
            }
        };
        // Auto load-more starts off here. The calling onNext then enables it at the size check if
        // the first page was full, because that check runs after this method.
        this.recyclerView.setAutoLoadMoreEnable(false);
        // Scrolling to the end calls onLoadMore, which requests the current pageNum.
        this.recyclerView.setLoadMoreListener(this);
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
    }
}
