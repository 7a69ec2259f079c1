/*
 * Lists orders that can be accepted, with pull-to-refresh and a toolbar button that opens
 * MyAllSalerListActivity. loadData fetches the whole list in one request with no parameters and
 * replaces items each time; the adapter is built on the first reply and set again on later ones.
 * Each row's accept button asks for confirmation, then acceptOrder sends the row's apply id. On
 * success the row is removed from items by position and an ApplyRefreshEvent is posted on the
 * default EventBus. Load-more is disabled, and onLoadMore only reloads the whole list.
 */
package com.fenberix.shibeigaoxin.module.activity.personal;

import app.net.ApiClient;

import org.greenrobot.eventbus.EventBus;
import android.app.Dialog;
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
import res.AppRes;
import app.res.ResourceIds;
import app.res.ResourceIds2;

import com.fenberix.shibeigaoxin.bean.SaleOrderList;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.DateUtils2;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.util.ToastUtils;
import com.fenberix.shibeigaoxin.view.LoadMoreRecyclerView;

import dialogs.ConfirmCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import event.ApplyRefreshEvent;

public class MySalerJDListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        LoadMoreRecyclerView.LoadMoreListener, View.OnClickListener {

    public LoadMoreRecyclerView recyclerView;
    public LinearLayout emptyView;
    public ItemRecyclerAdapter adapter;
    /**
     * Backing list handed by reference to the adapter; loadData replaces its contents and
     * acceptOrder removes from it.
     */
    public List items = new ArrayList<>();
    public TextView bookingsButton;

    @Override
    public int getLayoutId() {
        return ResourceIds2.activity_my_saler_jd_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initToolbarTitle("销售接单区");
        this.setTitleBarDrawable(AppRes.title_bar_bg);
        this.recyclerView = this.findViewTyped(ResourceIds.recycler_view, LoadMoreRecyclerView.class);
        this.emptyView = this.findViewTyped(ResourceIds.empty_layout, LinearLayout.class);
        // The toolbar's right text view is reused as the bookings button and made visible.
        this.bookingsButton = this.findViewTyped(ResourceIds.tv_right, TextView.class);
        this.bookingsButton.setText("我的预约单");
        this.bookingsButton.setVisibility(View.VISIBLE);
        this.bookingsButton.setOnClickListener(this);
        this.setRefreshListener(this);
        this.setRefreshEnabled(true);
        this.loadData();
    }

    @Override
    public void onClick(View v) {
        // Clicks are routed by view id, so only the toolbar's right text view opens the bookings
        // list.
        if (v.getId() == ResourceIds.tv_right) {
            this.navigateTo(MyAllSalerListActivity.class);
        }

    }

    private void loadData() {
        // No paging parameters are sent, so every load returns and shows the whole list.
        LinkedHashMap<String, String> api = new LinkedHashMap<>();
        subscribe(ApiClient.getApi(api).getSaleOrderList(api).map(new BaseActivity.ActivityResultFunc()),
                new ProgressSubscriber(this, this) {
            @Override
            public void onStart() {
                super.onStart();
                MySalerJDListActivity.this.showRefreshing();
            }

            public void onNext(SaleOrderList info) {
                super.onNext(info);
                MySalerJDListActivity.this.stopRefreshing();
                // Each reply replaces the list outright; nothing is appended, because the list is
                // not paged.
                MySalerJDListActivity.this.items.clear();

                for(int i = 0; i < info.getData_list().size(); ++i) {
                    MySalerJDListActivity.this.items.add(info.getData_list().get(i));
                }

                // The first reply creates the adapter; later replies set the same adapter again so
                // the replaced rows are redrawn.
                if (MySalerJDListActivity.this.adapter == null) {
                    MySalerJDListActivity.this.setupRecyclerView();
                } else {
                    MySalerJDListActivity.this.recyclerView.setAdapter(MySalerJDListActivity.this.adapter);
                }

                // With no rows the list is hidden and the empty view is shown instead.
                if (MySalerJDListActivity.this.items.size() > 0) {
                    MySalerJDListActivity.this.recyclerView.setVisibility(View.VISIBLE);
                    MySalerJDListActivity.this.emptyView.setVisibility(View.GONE);
                } else {
                    MySalerJDListActivity.this.recyclerView.setVisibility(View.GONE);
                    MySalerJDListActivity.this.emptyView.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onCompleted() {
                MySalerJDListActivity.this.stopRefreshing();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // On failure only the spinner stops: the list and empty view keep their previous
                // state and no message is shown, unlike in acceptOrder.
                MySalerJDListActivity.this.stopRefreshing();
            }

            @Override
            public void onNext(Object o) {
                // Bridge from the untyped callback; a value that is not a SaleOrderList throws
                // ClassCastException here.
                onNext((SaleOrderList) o);
            }
        });
    }

    private void setupRecyclerView() {
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.adapter = new ItemRecyclerAdapter(this, this.items, ResourceIds2.item_saler_jd) {
            @Override
            public void bindItem(ItemViewHolder holder, Object item, int position) {
                bindItem(holder, (SaleOrderList.DataListBean) item, position);
            }

            public void bindItem(ItemViewHolder holder, SaleOrderList.DataListBean data, int position) {
                // Every field is bound again on each bind so a recycled row shows only the current
                // order's data.
                holder.setText(ResourceIds.tv_order_number, "订单号：" + StringUtils.nullToEmpty(data.getOrdernumber()));
                // The order time comes from applytime, parsed and then shown as a date; the
                // viewing time below is parsed the same way and shown to the minute.
                holder.setText(ResourceIds.tv_order_time, "下单时间：" + DateUtils2.formatIsoDate(DateUtils2.parseDateTime(data.getApplytime())));
                holder.setText(ResourceIds.tv_apply_name, data.getApply_name());
                holder.setText(ResourceIds.tv_telephone, data.getTelephone());
                holder.setText(ResourceIds.tv_title, data.getBuildname());
                holder.setText(ResourceIds.tv_see_time, DateUtils2.formatDateTimeMinute(DateUtils2.parseDateTime(data.getSeebuildingtime())));
                // The area is shown with a square-metre suffix added to it.
                holder.setText(ResourceIds.tv_area, StringUtils.nullToEmpty(data.getArea()) + "平方米");
                holder.loadImage(ResourceIds.iv_image, AppRes.default_image, data.getImg());
                // Accepting asks for confirmation first; only onConfirm sends the request and then
                // closes the dialog.
                holder.findView(ResourceIds.btn_accept).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MySalerJDListActivity activity = MySalerJDListActivity.this;
                        StringUtils.showConfirmDialog(activity, activity.context, "确定接单吗？", "确定", new ConfirmCallback() {
                            @Override
                            public void onConfirm(Dialog dialog) {
                                // The string concatenation turns the apply id into text whatever
                                // its type; the bind position is passed so the row can be removed
                                // later.
                                MySalerJDListActivity.this.acceptOrder("" + data.getApply_id(), position);
                                dialog.dismiss();
                            }
                        });
                    }
                });
            }
        };
        // The list is not paged, so automatic load-more stays off.
        this.recyclerView.setAutoLoadMoreEnable(false);
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * position is the index in items to remove on success, so it must still point to the same
     * order when the reply arrives.
     */
    public final void acceptOrder(String applyid, int position) {
        LinkedHashMap<String, String> api = new LinkedHashMap<>();
        api.put("apply_id", applyid);
        subscribe(ApiClient.getApi(api).sendOrders(api).map(new BaseActivity.ActivityResultFunc()),
                new ProgressSubscriber(this, this) {
            @Override
            public void onStart() {
                super.onStart();
                MySalerJDListActivity.this.showRefreshing();
            }

            public void onNext(String s) {
                super.onNext(s);
                MySalerJDListActivity.this.stopRefreshing();
                ToastUtils.show(MySalerJDListActivity.this.context, "接单成功！");
                // Drop the accepted order and tell other screens to refresh
                MySalerJDListActivity.this.items.remove(position);
                // Called after the removal so the list redraws without the accepted row.
                MySalerJDListActivity.this.recyclerView.notifyDataChanged();
                // The event reaches any subscribers registered on the default EventBus.
                EventBus.getDefault().post(new ApplyRefreshEvent());
            }

            @Override
            public void onCompleted() {
                MySalerJDListActivity.this.stopRefreshing();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                MySalerJDListActivity.this.stopRefreshing();
                // On failure the error message is shown in a toast and the row stays in the list.
                ToastUtils.show(MySalerJDListActivity.this.context, e.getMessage());
            }

            @Override
            public void onNext(Object o) {
                onNext((String) o);
            }
        });
    }

    @Override
    public void onRefresh() {
        // A refresh reloads and replaces the whole list.
        this.loadData();
    }

    @Override
    public void onLoadMore() {
        // Without paging, a load-more request reloads the whole list as well.
        this.loadData();
    }
}
