/*
 * Lists all of the user's hotel orders in one request, with pull-to-refresh and actions on each
 * row. loadOrders replaces the orders list with the server response and builds the adapter the
 * first time. Each row's status controls which actions appear. Cancel opens a confirmation dialog
 * whose confirm button calls requestDeleteOrder. That call removes the row at its bound position
 * and rebuilds the adapter. The evaluate and detail actions open other screens under requestCode,
 * and an OK result from them reloads the list through onActivityResult.
 */
package com.fenberix.shibeigaoxin.module.activity.personal;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;
import app.res.ColorIds;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;
import app.res.StyleIds;

import rx.Subscriber;

import com.fenberix.shibeigaoxin.bean.HotelOrder;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.DateUtils2;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.util.ToastUtils;
import com.fenberix.shibeigaoxin.view.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class MyHotelOrderActivityNew extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreRecyclerView.LoadMoreListener {

    public LoadMoreRecyclerView recyclerView;

    /**
     * The adapter reads this list. Each load clears and refills it, and each delete removes one
     * entry by position.
     */
    public List<HotelOrder.HotelOrderBean> orders = new ArrayList<>();
    public LinearLayout emptyLayout;

    public ItemRecyclerAdapter adapter;
    /**
     * Used both when opening the evaluate and detail screens and when their results are checked,
     * so the two values must match.
     */
    public int requestCode = 10001;

    @Override
    public int getLayoutId() {
        return ResourceIds2.activity_refresh_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initToolbarTitle("酒店订单");
        setTitleBarDrawable(DrawableIds.ic_hotel_order);

        recyclerView = findViewTyped(ResourceIds.recycler_view, LoadMoreRecyclerView.class);
        emptyLayout = findViewTyped(ResourceIds.empty_layout, LinearLayout.class);

        setRefreshListener(this);
        setRefreshEnabled(true);

        loadOrders();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than OK, including a cancelled screen, leaves the list as it is.
        if (resultCode != RESULT_OK) {
            return;
        }

        // The method parameter has the same name as this field, so `this.` is needed to compare
        // against the stored 10001.
        if (requestCode == this.requestCode) {
            loadOrders();
        }
    }

    @Override
    public void onRefresh() {
        // Refresh reloads the whole list, since this screen does no paging.
        loadOrders();
    }

    @Override
    public void onLoadMore() {

    }

    private void loadOrders() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // Only a fixed type value is sent and there are no page parameters, so each load gets the
        // full order list in one response.
        params.put("type", "0");

        subscribe(apiClient.getApi(params).getHotelOrderAll(params).map(new ActivityResultFunc()), new Subscriber() {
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
                ToastUtils.show(context, e.getMessage());
                // The empty view is forced visible only when no adapter exists yet, meaning the
                // first load failed. After a successful load, an error leaves the previous list on
                // screen.
                if (adapter == null) {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNext(Object o) {
                HotelOrder response = (HotelOrder) o;

                stopRefreshing();

                // Clearing before adding makes each response replace the list completely instead
                // of appending to it.
                orders.clear();
                for (HotelOrder.HotelOrderBean orderBean : response.getHotel_order()) {
                    orders.add(orderBean);
                }

                // The first successful response builds the adapter. Later responses attach the
                // existing adapter again so it shows the refilled list.
                if (adapter == null) {
                    setupRecyclerView();
                } else {
                    recyclerView.setAdapter(adapter);
                }

                if (orders.size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ItemRecyclerAdapter<HotelOrder.HotelOrderBean>(context, orders, ResourceIds2.item_myhotel_order) {
            @Override
            public void bindItem(ItemViewHolder holder, HotelOrder.HotelOrderBean o, int position) {
                bindOrder(holder, o, position);
            }

            // Both the order and the position are final because the click listeners below capture
            // them. The position is the one at bind time and is later passed to the delete
            // request.
            public void bindOrder(ItemViewHolder holder, final HotelOrder.HotelOrderBean order, final int position) {
                holder.setText(ResourceIds.tv_order_num, order.getOrder_num());
                holder.setText(ResourceIds.tv_total_price, "¥" + order.getRoom_total_price());
                holder.setText(ResourceIds.tv_hotel_name, StringUtils.nullToEmpty(order.getHotel_name()));
                holder.setText(ResourceIds.tv_hotel_layout, StringUtils.nullToEmpty(order.getHotel_layout()));

                TextView zt = (TextView) holder.findView(ResourceIds.tv_order_status);
                String time = "入住：";
                // The check-in and check-out date-times are each parsed and then formatted as a
                // month-day. The stay length comes straight from getCheckin_days, so 2 days ends
                // the text with "共2晚".
                time = time + DateUtils2.formatChineseMonthDay(DateUtils2.parseDateTime(order.getCheckin_time()));
                time += "   离开：";
                time += DateUtils2.formatChineseMonthDay(DateUtils2.parseDateTime(order.getCheckout_time()));
                time = time + "  共" + order.getCheckin_days() + "晚";
                holder.setText(ResourceIds.tv_time, time);

                TextView evaluate = (TextView) holder.findView(ResourceIds.tv_evaluate);
                TextView cancel = (TextView) holder.findView(ResourceIds.tv_cancel);
                TextView pay = (TextView) holder.findView(ResourceIds.tv_pay);

                // Status 0 is the only one that shows the pay and cancel buttons. Statuses 1 to 3
                // hide both and differ only in label and colour. Any other value changes neither
                // the status text nor the buttons, so they keep whatever the reused row last
                // showed.
                if (order.getOrder_status() == 0) {
                    //代付款
                    zt.setText("待支付");
                    zt.setTextColor(getResources().getColor(ColorIds.status_pending));
                    pay.setVisibility(View.VISIBLE);
                    cancel.setVisibility(View.VISIBLE);
                } else if (order.getOrder_status() == 1) {
                    //代入住
                    zt.setText("待入住");
                    zt.setTextColor(getResources().getColor(ColorIds.status_pending));
                    pay.setVisibility(View.GONE);
                    cancel.setVisibility(View.GONE);
                } else if (order.getOrder_status() == 2) {
                    //代评价
                    zt.setText("待评价");
                    zt.setTextColor(getResources().getColor(ColorIds.status_finished));
                    pay.setVisibility(View.GONE);
                    cancel.setVisibility(View.GONE);
                } else if (order.getOrder_status() == 3) {
                    //已入住
                    zt.setText("已入住");
                    zt.setTextColor(getResources().getColor(ColorIds.status_finished));
                    pay.setVisibility(View.GONE);
                    cancel.setVisibility(View.GONE);
                }
                // Cancel asks for confirmation first. The delete request is sent only if the
                // dialog's confirm button is pressed.
                holder.findView(ResourceIds.tv_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showCancelDialog(order.getOrder_id(), position);
                    }
                });

                holder.findView(ResourceIds.tv_evaluate).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", order.getOrder_id());
                        bundle.putString("url", order.getPhone_photo());
                        bundle.putString("hotelname", order.getHotel_name());
                        bundle.putString("hotellayout", order.getHotel_layout());
                        // The order id, photo URL, hotel name and layout go to the evaluation
                        // screen under these bundle keys. An OK result from that screen reloads
                        // the list.
                        navigateWithBundleForResult(HotelJudgeActivity.class, bundle, requestCode);
                    }
                });

                holder.findView(ResourceIds.layout_order).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", order.getOrder_id());
                        navigateWithBundleForResult(HotelOrderInfoActivity.class, bundle, requestCode);
                    }
                });
            }

        };
        recyclerView.setAutoLoadMoreEnable(false);
        recyclerView.setLoadMoreListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Deletes one order on the server. On success it drops the entry at the given position from
     * orders and rebuilds the adapter.
     */
    private void requestDeleteOrder(String orderId, final int position) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("order_id", orderId);

        subscribe(apiClient.getApi(params).deleteHotelOrder(params).map(new ActivityResultFunc()), new Subscriber() {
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
                ToastUtils.show(context, e.getMessage());
            }

            @Override
            public void onNext(Object o) {
                String response = (String) o;

                stopRefreshing();

                // The index is the one captured when the row was bound. It is removed from the
                // same list the adapter reads, and then setupRecyclerView builds a new adapter
                // over it.
                orders.remove(position);
                setupRecyclerView();
            }
        });
    }

    /**
     * Inflates the cancel-confirmation layout into a dialog with the app's dialog style. Only the
     * confirm button is wired here: it sends the delete and then closes the dialog.
     */
    public final void showCancelDialog(final String orderId, final int position) {
        View view = View.inflate(context, ResourceIds2.dialog_cancel_order, null);
        final Dialog dialog = new Dialog(context, StyleIds.dialog_style);
        dialog.setContentView(view);
        Button btn = view.findViewById(ResourceIds.btn_confirm);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestDeleteOrder(orderId, position);
                dialog.dismiss();
            }
        });

        final Window dialogWindow = dialog.getWindow();
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = dialogWindow.getAttributes();  //获取对话框当前的参
        // Setting the dialog window's width to the default display's width makes the dialog span
        // the screen horizontally. The changed attributes are applied to the window after show().
        p.width = d.getWidth();
        dialog.show();
        dialogWindow.setAttributes(p);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }
}
