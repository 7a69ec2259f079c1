/*
 * Lists the user's viewing appointments for the park id stored in SpUtils, with pull-to-refresh
 * but no paging. requestList replaces dataList with each reply, builds the adapter on the first
 * one and switches between the list and the empty view. Each row shows the order details, the
 * nickname and a status label whose text, colour and cancel button depend on the status code.
 * Cancelling asks for confirmation and calls cancelAppointment. On success, that row's bean is set
 * to status 2 and the list redraws without being reloaded.
 */
package com.fenberix.shibeigaoxin.module.activity.personal;

import android.app.Dialog;
import android.graphics.Color;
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

import rx.Subscriber;
import dialogs.ConfirmCallback;

import com.fenberix.shibeigaoxin.bean.HttpResult;
import com.fenberix.shibeigaoxin.bean.MyHouseLeaseList;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.DateUtils2;
import com.fenberix.shibeigaoxin.util.SpUtils;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.util.ToastUtils;
import com.fenberix.shibeigaoxin.view.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class MyAppointmentActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener {
    private List dataList = new ArrayList();
    private LoadMoreRecyclerView recyclerView;
    private ItemRecyclerAdapter adapter;
    private LinearLayout emptyView;

    /**
     * No page parameter is sent, so each reply is taken as the whole list.
     */
    private void requestList() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("park_id", SpUtils.getString(AppConstants.KEY_PARK_ID));
        subscribe(apiClient.getApi(map)
                .getMyApplyList(map)
                .map(new ActivityResultFunc()), new Subscriber() {
            @Override
            public void onStart() {
                super.onStart();
                showRefreshing();
            }

            @Override
            public void onCompleted() {
                stopRefreshing();
            }

            @Override
            public void onError(Throwable e) {
                stopRefreshing();
                ToastUtils.show(MyAppointmentActivity.this.context, e.getMessage());
                // On error, a list that is already loaded stays on screen. The empty view appears
                // only if nothing has been loaded yet.
                if (dataList.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNext(Object data) {
                MyHouseLeaseList list = (MyHouseLeaseList) data;
                stopRefreshing();
                // Each reply replaces the whole list, so refresh needs no page reset.
                dataList.clear();
                for (MyHouseLeaseList.DataListBean item : list.getData_list()) {
                    dataList.add(item);
                }
                if (adapter == null) {
                    setupAdapter();
                } else {
                    // Setting the same adapter again makes the list redraw from the refreshed
                    // dataList.
                    recyclerView.setAdapter(adapter);
                }

                if (dataList.size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Called only once, from the first reply. Load-more stays off because this screen never pages.
     */
    private void setupAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
        adapter = new ItemRecyclerAdapter(this.context, dataList, ResourceIds2.item_my_appointment) {

            @Override
            public void bindItem(ItemViewHolder holder, Object data, int position) {
                bindBean(holder, (MyHouseLeaseList.DataListBean) data, position);
            }

            public void bindBean(final ItemViewHolder holder, final MyHouseLeaseList.DataListBean bean,
                                 final int position) {
                holder.setText(ResourceIds.tv_title, bean.getBuild_name());
                holder.setText(ResourceIds.tv_order_number, "订单号：" + bean.getOrdernumber());
                // applytime is parsed as a date-time and formatted again through DateUtils2 before
                // display.
                holder.setText(ResourceIds.tv_order_time, "下单时间：" + DateUtils2.formatIsoDate(
                        DateUtils2.parseDateTime(bean.getApplytime())));
                holder.setText(ResourceIds.tv_area, StringUtils.nullToEmpty(bean.getArea()) + "平方米");
                // An empty nickname is shown as a fixed waiting label.
                if(StringUtils.isEmpty(bean.getNickname())) {
                    holder.setText(ResourceIds.tv_nickname, "请稍等");
                }else{
                    holder.setText(ResourceIds.tv_nickname, bean.getNickname());
                }

                TextView statusText = (TextView) holder.findView(ResourceIds.tv_status);
                // Statuses 1, 3 and 4 wait for acceptance and can still be cancelled
                if (bean.getStatus() == 1 || bean.getStatus() == 3
                        || bean.getStatus() == 4) {
                    holder.setVisibility(ResourceIds.btn_cancel, View.VISIBLE);
                    statusText.setText("待接单");
                    statusText.setTextColor(Color.parseColor("#00ab38"));
                } else if (bean.getStatus() == 2) {
                    holder.setVisibility(ResourceIds.btn_cancel, View.GONE);
                    statusText.setText("取消预约");
                    statusText.setTextColor(Color.parseColor("#808080"));
                } else if (bean.getStatus() == 5 || bean.getStatus() == 6
                        || bean.getStatus() == 7) {
                    statusText.setTextColor(Color.parseColor("#f15a35"));
                    if (bean.getStatus() == 5) {
                        statusText.setText("已接单");
                        holder.setVisibility(ResourceIds.btn_cancel, View.VISIBLE);
                    } else if (bean.getStatus() == 6) {
                        statusText.setText("已看房");
                        holder.setVisibility(ResourceIds.btn_cancel, View.GONE);
                    } else if (bean.getStatus() == 7) {
                        statusText.setText("未看房");
                        holder.setVisibility(ResourceIds.btn_cancel, View.GONE);
                    }
                }

                // A new listener is set on each bind and replaces the one on the recycled view, so
                // a click uses the bean and position of the row it is now showing.
                holder.findView(ResourceIds.btn_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StringUtils.showConfirmDialog(MyAppointmentActivity.this,
                                MyAppointmentActivity.this, "确定取消该看房的预约？",
                                "确定", new ConfirmCallback() {
                                    @Override
                                    public void onConfirm(Dialog dialog) {
                                        // apply_id is sent as a string. position is the row index
                                        // captured at bind time, used to find the bean to update
                                        // once the server accepts.
                                        cancelAppointment(bean.getApply_id() + "", position);
                                        dialog.dismiss();
                                    }
                                });
                    }
                });
            }
        };
        recyclerView.setAutoLoadMoreEnable(false);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Asks the server to cancel one appointment by apply_id and, on success, updates only the
     * local bean at position instead of reloading.
     */
    private void cancelAppointment(String id, final int position) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("apply_id", id);
        subscribe(apiClient.getApi(map)
                .cancleBuildApply(map)
                .map(new ActivityResultFunc()), new ProgressSubscriber(this, this) {
            @Override
            public void onStart() {
                super.onStart();
                showRefreshing();
            }

            @Override
            public void onNext(Object data) {
                HttpResult result = (HttpResult) data;
                super.onNext(result);
                stopRefreshing();
                ToastUtils.show(MyAppointmentActivity.this.context, "取消成功！");

                // The bean is changed in place and the list is told to redraw. Rebinding then
                // shows the status-2 label and hides the cancel button.
                MyHouseLeaseList.DataListBean bean = (MyHouseLeaseList.DataListBean) dataList.get(position);
                bean.setStatus(2);
                recyclerView.notifyDataChanged();
            }

            @Override
            public void onCompleted() {
                stopRefreshing();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                ToastUtils.show(MyAppointmentActivity.this.context, e.getMessage());
                stopRefreshing();
            }
        });
    }


    @Override
    public int getLayoutId() {
        return ResourceIds2.activity_my_appointment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("我的预约");
        setTitleBarDrawable(DrawableIds.bg_my_appointment);
        recyclerView = findViewTyped(ResourceIds.recycler_view, LoadMoreRecyclerView.class);
        emptyView = findViewTyped(ResourceIds.layout_empty, LinearLayout.class);
        // With refresh enabled, a pull-down calls onRefresh, which reloads the full list.
        setRefreshListener(this);
        setRefreshEnabled(true);
        requestList();
    }

    @Override
    public void onRefresh() {
        requestList();
    }
}
