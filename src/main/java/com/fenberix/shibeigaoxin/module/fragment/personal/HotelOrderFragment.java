/*
 * Lists hotel orders fetched from the server and lets the user act on each one according to its
 * status: cancel, pay through Alipay, request a refund, view a refund result, write a review or
 * open the details. createContentView finds the views, registers on the EventBus and makes the
 * first loadOrders call. loadOrders refills the shared orders list and binds it through the
 * adapter built in initRecycler, whose row buttons start the other requests and screens. The list
 * also reloads on visibility changes, on any EventMessage, on load-more, on matching activity
 * results and after a successful payment. Payment runs from the pay button through the method
 * dialog, requestPayment and startAlipay on a worker thread, then back to payHandler.
 */
package com.fenberix.shibeigaoxin.module.fragment.personal;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;
import rx.Subscriber;
import event.EventMessage;

import com.alipay.sdk.app.PayTask;
import com.fenberix.shibeigaoxin.R;
import com.fenberix.shibeigaoxin.bean.HotelOrder;
import com.fenberix.shibeigaoxin.bean.HotelRefundResult;
import com.fenberix.shibeigaoxin.bean.PayResultAli;
import com.fenberix.shibeigaoxin.bean.Payment;
import com.fenberix.shibeigaoxin.module.activity.personal.HotelJudgeActivity;
import com.fenberix.shibeigaoxin.module.activity.personal.HotelOrderInfoActivity;
import com.fenberix.shibeigaoxin.module.activity.personal.HotelRefundActivity;
import com.fenberix.shibeigaoxin.module.activity.personal.HotelRefundResultActivity;
import com.fenberix.shibeigaoxin.module.base.BaseFragment;
import com.fenberix.shibeigaoxin.util.DateUtils2;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.util.ToastUtils;
import com.fenberix.shibeigaoxin.view.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 酒店订单管理类，包括取消订单、申请退款、去支付、进入退款界面退款、 判断是否退款、评价
 */
public class HotelOrderFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, LoadMoreRecyclerView.LoadMoreListener {

    public android.view.View rootView;
    /**
     * Order rows for the list. loadOrders clears and refills this list on every response, and
     * cancelOrder removes a cancelled row from it. initRecycler passes this same list object to
     * the adapter.
     */
    public List<HotelOrder.HotelOrderBean> orders = new ArrayList<>();

    /**
     * 判断SwipeRefreshLayout是不是在刷新
     */
    public boolean refreshing = false;
    public LinearLayout emptyView;
    public LoadMoreRecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    /**
     * Request code for the review and detail screens that the row buttons start; onActivityResult
     * reloads only for results that carry this code.
     */
    public int requestCode = 10001;
    public ItemRecyclerAdapter orderAdapter;

    /**
     * Left empty, so a pull gesture starts no request of its own; reloads come through loadOrders
     * from the other triggers.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public android.view.View createContentView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.fragment_hotelorder, null);
        recyclerView = findViewTyped(R.id.order_recyclerview, LoadMoreRecyclerView.class, rootView);
        emptyView = findViewTyped(R.id.empty_layout, LinearLayout.class, rootView);
        refreshLayout = findViewTyped(R.id.refresh_layout, SwipeRefreshLayout.class, rootView);
        // This registration is paired with the unregister in onDestroy. A recreated view finds
        // this subscriber already registered and does not register it again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initPayOptions();

        // These two run after refreshLayout has been found above, since both dereference it
        // without a null check.
        setRefreshListener(this);

        setRefreshEnabled(true);
        requestPhonePermissions();
        // If orderAdapter is still null when the response arrives, handleOrders builds the
        // recycler itself, so this first load does not rely on initRecycler below having run
        // first.
        loadOrders();
        initRecycler();
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK result reloads; a cancelled or other result from the review or detail
        // screen leaves the list unchanged. The requestCode parameter shadows the field, so the
        // next line compares it with this.requestCode.
        if (resultCode == getActivity().RESULT_OK) {
            if (requestCode == this.requestCode) {
                loadOrders();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hideRefreshing();
        // Pairs with the guarded register in createContentView; hideRefreshing just before it
        // tolerates a null refreshLayout.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any EventMessage posted to the default bus triggers a full reload, whatever it carries; MAIN
     * mode delivers the event on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)   //MAIN:强制在UI线程中接收事件
    public void onMoonEvent(EventMessage msgEvent) {
        loadOrders();
    }

    /**
     * Asks for both permissions together when either one is missing, under code 1002, which
     * onRequestPermissionsResult matches. If both are already granted, nothing is requested.
     */
    private void requestPhonePermissions() {
        if (ContextCompat.checkSelfPermission(com.fenberix.shibeigaoxin.module.fragment.personal.HotelOrderFragment.this.getActivity(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(com.fenberix.shibeigaoxin.module.fragment.personal.HotelOrderFragment.this.getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            requestPermissions(
                    new String[]{
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    },
                    1002);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 1002 is handled. An empty grantResults, as when the request is interrupted,
        // shows the denial toast. Otherwise the first denied entry shows it once and returns. For
        // example, {GRANTED, DENIED} gives one toast, and an all-granted result gives none.
        switch (requestCode) {
            case 1002: {
                if (grantResults.length == 0)
                    ToastUtils.show(context, getString(R.string.permission_denied));
                else {
                    for (int i : grantResults) {
                        if (i == PackageManager.PERMISSION_DENIED) {
                            ToastUtils.show(context, getString(R.string.permission_denied));
                            return;
                        }
                    }
                }
                return;
            }
        }
    }

    @Override
    public void onLoadMore() {
        // Reloads the whole list; loadOrders sends no page or offset, so the result replaces the
        // rows rather than extending them.
        loadOrders();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before createContentView has built the view. The rootView check
        // skips the load in that case, and createContentView makes the first load itself.
        if (rootView != null) {
            if (isVisibleToUser) {
                loadOrders();
            }
        }
    }

    /**
     * Posts order_id to the refund-info endpoint and shows the returned applyrefundmemo as a
     * toast, without reloading the list. The refund button calls it when the order's isrefund is
     * 0.
     */
    public final void requestRefundInfo(String orderId) {
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("order_id", orderId);
        subscribe(apiClient.getApi(params).applyForDrawbackInfo(params).map(new FragmentResultFunc()), new Subscriber<HotelRefundResult>() {

            @Override
            public void onCompleted() {
                hideRefreshing();
            }

            @Override
            public void onError(Throwable e) {
                hideRefreshing();
                ToastUtils.show(context, e.getMessage());
            }

            @Override
            public void onStart() {
                super.onStart();
                showRefreshing();
            }

            @Override
            public void onNext(HotelRefundResult refundResult) {
                handleRefundResult(refundResult);
            }

            protected void handleRefundResult(HotelRefundResult refundResult) {
                hideRefreshing();
                ToastUtils.show(context, refundResult.getApplyrefundmemo());
            }
        });
    }


    /**
     * One option is added here, and PayMethodAdapter pairs each position with the payIcons entry
     * at the same index, so the two must stay the same length. Clearing first keeps a re-created
     * view from adding the option twice.
     */
    private void initPayOptions() {
        String options[] = {"支付宝"};
        payOptions.clear();
        payOptions.add(options[0]);
    }

    /**
     * Shows a full-width confirmation for cancelling orderId. Confirming sends cancelOrder and
     * dismisses at once, without waiting for the server. Tapping outside or pressing back
     * dismisses the dialog without cancelling.
     */
    private void showCancelDialog(String orderId) {//弹出确定取消订单框
        View view = View.inflate(getActivity(), R.layout.hotel_cancleord_confirm, null);
        final Dialog dialog = new Dialog(getActivity(), R.style.dialog);
        dialog.setContentView(view);
        Button confirmButton = view.findViewById(R.id.confirm_button);
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(android.view.View v) {
                cancelOrder(orderId);
                dialog.dismiss();
            }
        });
        /* 控制对话框的宽度 */
        Display mDisplay = getActivity().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams mParams = dialog.getWindow().getAttributes();
        // The dialog takes the full display width; the changed attributes are written back after
        // show().
        mParams.width = mDisplay.getWidth();
        dialog.show();
        dialog.getWindow().setAttributes(mParams);

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Opens a full-width dialog anchored at the bottom that lists payOptions. Tapping a row only
     * moves the check mark, through selectedPayIndex and a redraw. Confirming dismisses the dialog
     * and calls requestPayment, which uses the Alipay endpoint whichever row is checked.
     */
    private void showPayMethodDialog(final String hotelLayoutId, final String orderNumber) {//立即支付弹出框
        final Dialog dialog = new Dialog(getActivity(), R.style.dialog);
        View view = View.inflate(getActivity(), R.layout.hotel_pay_ord, null);
        dialog.setContentView(view);
        ListView payOptionListView = view.findViewById(R.id.pay_option_listview);
        ImageView closeButton = view.findViewById(R.id.close_button);
        Button confirmButton = view.findViewById(R.id.confirm_button);

        // A new adapter is made for each dialog, but it reads the shared payOptions list and the
        // selectedPayIndex field, so the last choice carries over.
        pickerAdapter = new PayMethodAdapter(getActivity(), payOptions);
        payOptionListView.setAdapter(pickerAdapter);
        payOptionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapter, android.view.View convertView,
                                    int position, long id) {
                selectedPayIndex = position;
                pickerAdapter.notifyDataSetChanged();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(android.view.View v) {
                dialog.dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(android.view.View v) {
                dialog.dismiss();
                requestPayment(hotelLayoutId, orderNumber);
            }
        });

        dialog.show();
        Display mDisplay = getActivity().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams mParams = dialog.getWindow().getAttributes();
        dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.LEFT);
        mParams.width = mDisplay.getWidth();
        dialog.getWindow().setAttributes(mParams);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Shows a full-width notice with a fixed title asking the user to finish payment, and status
     * as the message. payHandler passes "支付取消" for a cancelled payment and "支付失败" for any other
     * result that is not a success.
     */
    private void showPaymentHint(String status) {
        View view = View.inflate(getActivity(), R.layout.payment_hint, null);
        final Dialog dialog = new Dialog(getActivity(), R.style.dialog);
        dialog.setContentView(view);
        ImageView infoIcon = view.findViewById(R.id.hint_icon);
        TextView infoTitle = view.findViewById(R.id.hint_title);
        TextView infoText = view.findViewById(R.id.hint_message);

        infoTitle.setText("请您尽快在酒店订单中完成支付。");
        infoText.setText(status);
        /* 控制对话框的宽度 */
        Display mDisplay = getActivity().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams mParams = dialog.getWindow().getAttributes();
        mParams.width = mDisplay.getWidth();
        dialog.show();
        dialog.getWindow().setAttributes(mParams);

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
    }

    /**************************************************************************************
     * 支付宝支付功能
     *******************************************************************************************/
    public void startAlipay(final String orderInfo) {

        // PayTask.payV2 blocks until the Alipay flow returns, so it runs on a new thread. The
        // result map is sent through payHandler as message what 1, so the UI handling happens on
        // the handler's thread rather than this one.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(getActivity());
                // 调用支付接口，获取支付结果
                final Map<String, String> result = alipay.payV2(orderInfo, true);

                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Created without a Looper argument, so it is bound to the looper of the thread that
     * constructs the fragment. Only message what 1 is handled; any other message is ignored.
     */
    public Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // msg.obj is the map that startAlipay put there from payV2; PayResultAli reads
                    // the result and the status from it.
                    PayResultAli payResult = new PayResultAli((Map<String, String>) msg.obj);

                    String resultInfo = payResult.getResult();

                    String resultStatus = payResult.getResultStatus();

                    // A success reloads so the paid order shows its new status. Any status other
                    // than the two codes checked here, including a null one, ends in
                    // showPaymentHint("支付失败").
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 判断resultStatus 为9000则代表支付成功
                        loadOrders();
                    } else if (TextUtils.equals(resultStatus, "6001")) {

                        // 支付宝取消支付
                        showPaymentHint("支付取消");
                    } else {
                        //支付失败
                        showPaymentHint("支付失败");
                    }

                    break;
            }
        }
    };

    /**
     * Index of the checked row in the pay dialog. It is shared by every PayMethodAdapter and is
     * not reset when a dialog closes.
     */
    public int selectedPayIndex = 0;
    public PayMethodAdapter pickerAdapter;
    public List<String> payOptions = new ArrayList<String>();

    /**
     * List adapter for the pay dialog. The count and items come from payOptionList, while getView
     * reads the outer payOptions and payIcons; these agree because showPayMethodDialog passes
     * payOptions in.
     */
    public class PayMethodAdapter extends BaseAdapter {
        public List<String> payOptionList;
        public LayoutInflater inflater;

        public PayMethodAdapter(Context context, List<String> filters) {
            this.inflater = LayoutInflater.from(context);
            this.payOptionList = filters;
        }

        @Override
        public int getCount() {
            return payOptionList.size();
        }

        @Override
        public Object getItem(int position) {
            return payOptionList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public android.view.View getView(int position, android.view.View convertView, ViewGroup parent) {
            PayMethodHolder holder = null;
            // A row is inflated, and its holder stored as the tag, only when convertView is null;
            // a recycled row reuses the stored holder.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.pay_method_item, null);
                holder = new PayMethodHolder();
                holder.label = convertView.findViewById(R.id.pay_label);
                holder.checkedIcon = convertView.findViewById(R.id.checked_icon_view);
                holder.icon = convertView.findViewById(R.id.icon_view);
                convertView.setTag(holder);
            } else {
                holder = (PayMethodHolder) convertView.getTag();
            }
            holder.label.setText(payOptions.get(position));
            // The check icon is hidden on every other row, so a recycled row never keeps an old
            // check mark.
            if (position == selectedPayIndex) {
                holder.checkedIcon.setImageResource(R.drawable.btn_radio_check);
                holder.checkedIcon.setVisibility(android.view.View.VISIBLE);
            } else {
                holder.checkedIcon.setVisibility(android.view.View.GONE);
            }
            // payIcons needs an entry for every position in payOptions, or this line throws
            // ArrayIndexOutOfBoundsException.
            holder.icon.setImageResource(payIcons[position]);

            return convertView;
        }

        public class PayMethodHolder {
            public TextView label;
            public ImageView checkedIcon;
            public ImageView icon;
        }
    }

    /**
     * Icons matched to payOptions by index.
     */
    public int[] payIcons = {
            R.drawable.ic_alipay,
    };

    /**
     * Asks the server to delete the order. On success the row is removed from the local list and
     * the list is not reloaded.
     */
    private void cancelOrder(final String orderId) {//取消订单
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("order_id", orderId);
        subscribe(apiClient.getApi(params).deleteHotelOrder(params).map(new FragmentResultFunc()), new Subscriber<String>() {
            @Override
            public void onCompleted() {
                hideRefreshing();
            }

            @Override
            public void onError(Throwable e) {
                hideRefreshing();
                ToastUtils.show(getActivity(), e.getMessage());
            }

            @Override
            public void onStart() {
                super.onStart();
                showRefreshing();
            }

            @Override
            public void onNext(String response) {
                handleCancelResult(response);
            }

            // The row with this order id is removed locally, found again as the list may have
            // been reloaded since it was bound, and the adapter rebuilt, with no reload.
            protected void handleCancelResult(String response) {
                hideRefreshing();
                // Only the first matching row is removed. If none matches, the list is left as it
                // is and still rebuilt.
                for (int i = 0; i < orders.size(); i++) {
                    if (orderId.equals(orders.get(i).getOrder_id())) {
                        orders.remove(i);
                        break;
                    }
                }
                initRecycler();
            }
        });
    }

    /**
     * Fetches all hotel orders with type "0" and replaces the list's contents in place with the
     * response.
     */
    private void loadOrders() {
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("type", "0");
        subscribe(apiClient.getApi(params).getHotelOrderAll(params).map(new FragmentResultFunc()), new Subscriber<HotelOrder>() {
            @Override
            public void onCompleted() {
                hideRefreshing();
            }

            @Override
            public void onError(Throwable e) {
                hideRefreshing();
                ToastUtils.show(getActivity(), e.getMessage());
            }

            @Override
            public void onStart() {
                super.onStart();
                showRefreshing();
            }

            @Override
            public void onNext(HotelOrder ordersWap) {
                handleOrders(ordersWap);
            }

            protected void handleOrders(HotelOrder ordersWap) {
                hideRefreshing();
                // The list is cleared and refilled in place rather than replaced, because
                // initRecycler passed this same object to the adapter. An adapter that already
                // exists is set again to redraw the rows instead of being rebuilt.
                orders.clear();
                for (HotelOrder.HotelOrderBean bean : ordersWap.getHotel_order()) {
                    orders.add(bean);
                }
                if (orderAdapter == null) {
                    initRecycler();
                } else {
                    recyclerView.setAdapter(orderAdapter);
                }
                // An empty response hides the list and shows emptyView; one or more orders does
                // the reverse.
                if (orders.size() > 0) {
                    recyclerView.setVisibility(android.view.View.VISIBLE);
                    emptyView.setVisibility(android.view.View.GONE);
                } else {
                    recyclerView.setVisibility(android.view.View.GONE);
                    emptyView.setVisibility(android.view.View.VISIBLE);
                }
            }
        });
    }

    /**
     * Asks the server for an Alipay order string for this room layout and order number; the
     * returned sign goes unchanged to startAlipay.
     */
    private void requestPayment(String hotelId, String orderNumber) {//立即支付请求
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("hotel_layout_id", hotelId);
        params.put("ordernumber", orderNumber);
        subscribe(apiClient.getApi(params).hotleAliPay(params).map(new FragmentResultFunc()), new Subscriber<Payment>() {
            @Override
            public void onCompleted() {
                hideRefreshing();
            }

            @Override
            public void onError(Throwable e) {
                hideRefreshing();
                ToastUtils.show(getActivity(), e.getMessage());
            }

            @Override
            public void onStart() {
                super.onStart();
                showRefreshing();
            }

            @Override
            public void onNext(Payment response) {
                handlePayment(response);
            }

            protected void handlePayment(Payment response) {
                hideRefreshing();
                startAlipay(response.getSign());
            }
        });
    }

    /**
     * Builds a new layout manager and a new adapter over orders on each call. It runs from
     * createContentView, from loadOrders when no adapter exists yet, and after each cancellation.
     */
    private void initRecycler() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        orderAdapter = new ItemRecyclerAdapter<HotelOrder.HotelOrderBean>(context, orders, R.layout.orderlist_child) {
            @Override
            public void bindItem(ItemViewHolder holder, final HotelOrder.HotelOrderBean order, final int position) {
                holder.setText(R.id.order_number_text, order.getOrder_num());
                // The price is "¥" followed by the total as returned; for example, a total of 300
                // shows "¥300".
                holder.setText(R.id.price_text, "¥" + order.getRoom_total_price());
                holder.setText(R.id.hotel_name_text, StringUtils.nullToEmpty(order.getHotel_name()));
                holder.setText(R.id.hotel_layout_text, StringUtils.nullToEmpty(order.getHotel_layout()));
                TextView statusText = (TextView) holder.findView(R.id.status_text);
                // Builds text such as "入住：<check-in>   离开：<check-out>  共2晚" from the two parsed
                // date-times and checkin_days; DateUtils2 formats the day text.
                String data1 = "入住：" + DateUtils2.formatChineseMonthDay(DateUtils2.parseDateTime(order.getCheckin_time()) );
                data1 += "   离开：";
                data1 += DateUtils2.formatChineseMonthDay(DateUtils2.parseDateTime(order.getCheckout_time()) );
                data1 += "  共" + order.getCheckin_days() + "晚";
                holder.setText(R.id.date_range_text, data1);
                TextView judgeBtn = (TextView) holder.findView(R.id.judge_button);
                TextView cancleBtn = (TextView) holder.findView(R.id.cancel_button);
                TextView payBtn = (TextView) holder.findView(R.id.pay_button);
                // refundBtn, found by refund_button_apply, starts a refund; refundApplyBtn, found
                // by refund_button, opens the refund result.
                TextView refundBtn = (TextView) holder.findView(R.id.refund_button_apply);
                TextView refundApplyBtn = (TextView) holder.findView(R.id.refund_button);
                // The status picks the label and which of the cancel, pay, refund and
                // refund-result buttons are shown. Status 0 offers cancel and pay; 1, 2 and 3
                // offer refund; 5, 6 and 7 offer the refund result; 4 and 8 offer none. Any other
                // value matches no branch, so the text and visibility stay as this view last had
                // them. The review button's visibility is not set here.
                if (order.getOrder_status() == 0) {
                    statusText.setText("待支付");
                    cancleBtn.setVisibility(android.view.View.VISIBLE);
                    payBtn.setVisibility(android.view.View.VISIBLE);
                    refundBtn.setVisibility(android.view.View.GONE);
                    refundApplyBtn.setVisibility(android.view.View.GONE);
                } else if (order.getOrder_status() == 1) {
                    statusText.setText("已支付，待确认");
                    cancleBtn.setVisibility(android.view.View.GONE);
                    payBtn.setVisibility(android.view.View.GONE);
                    refundBtn.setVisibility(android.view.View.VISIBLE);
                    refundApplyBtn.setVisibility(android.view.View.GONE);
                } else if (order.getOrder_status() == 2) {
                    statusText.setText("已确认，等待您的入住");
                    cancleBtn.setVisibility(android.view.View.GONE);
                    payBtn.setVisibility(android.view.View.GONE);
                    refundBtn.setVisibility(android.view.View.VISIBLE);
                    refundApplyBtn.setVisibility(android.view.View.GONE);
                } else if (order.getOrder_status() == 3) {
                    statusText.setText("已拒绝");
                    cancleBtn.setVisibility(android.view.View.GONE);
                    payBtn.setVisibility(android.view.View.GONE);
                    refundBtn.setVisibility(android.view.View.VISIBLE);
                    refundApplyBtn.setVisibility(android.view.View.GONE);
                } else if (order.getOrder_status() == 4) {
                    statusText.setText("订单失效");
                    cancleBtn.setVisibility(android.view.View.GONE);
                    payBtn.setVisibility(android.view.View.GONE);
                    refundBtn.setVisibility(android.view.View.GONE);
                    refundApplyBtn.setVisibility(android.view.View.GONE);
                }else if(order.getOrder_status() == 5){
                    statusText.setText("待退款");
                    cancleBtn.setVisibility(android.view.View.GONE);
                    payBtn.setVisibility(android.view.View.GONE);
                    refundBtn.setVisibility(android.view.View.GONE);
                    refundApplyBtn.setVisibility(android.view.View.VISIBLE);
                }else if(order.getOrder_status() == 6){
                    statusText.setText("已退款，订单结束");
                    cancleBtn.setVisibility(android.view.View.GONE);
                    payBtn.setVisibility(android.view.View.GONE);
                    refundBtn.setVisibility(android.view.View.GONE);
                    refundApplyBtn.setVisibility(android.view.View.VISIBLE);
                }else if(order.getOrder_status() == 7){
                    statusText.setText("退款失败");
                    cancleBtn.setVisibility(android.view.View.GONE);
                    payBtn.setVisibility(android.view.View.GONE);
                    refundBtn.setVisibility(android.view.View.GONE);
                    refundApplyBtn.setVisibility(android.view.View.VISIBLE);
                }else if(order.getOrder_status() == 8){
                    statusText.setText("订单完成");
                    cancleBtn.setVisibility(android.view.View.GONE);
                    payBtn.setVisibility(android.view.View.GONE);
                    refundBtn.setVisibility(android.view.View.GONE);
                    refundApplyBtn.setVisibility(android.view.View.GONE);
                }
                payBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View view) {//立刻支付
                        // The layout id becomes a string through + "" before it goes into the
                        // payment request parameters.
                        showPayMethodDialog(order.getHotel_layout_id() + "", order.getOrder_num());
                    }
                });
                refundApplyBtn.setOnClickListener(new View.OnClickListener() {//退款结果查看
                    @Override
                    public void onClick(android.view.View view) {
                        Bundle extras=new Bundle();
                        extras.putString("price",order.getRoom_total_price()+"");
                        extras.putString("id",order.getOrder_id());
                        navigateWithBundle(HotelRefundResultActivity.class,extras);
                    }
                });
                // When isrefund is 0, the click fetches the refund note as a toast through
                // requestRefundInfo. Any other value opens HotelRefundActivity with the price and
                // the id, and that screen is not given requestCode, unlike the review and detail
                // screens.
                refundBtn.setOnClickListener(new View.OnClickListener() {
                    @Override//申请退款
                    public void onClick(android.view.View view) {
                        if(order.getIsrefund()==0){//申请过退款
                            requestRefundInfo(order.getOrder_id());
                        }else {//没有申请过退款
                            Bundle extras=new Bundle();
                            extras.putString("price",order.getRoom_total_price()+"");
                            extras.putString("id",order.getOrder_id());
                            navigateWithBundle(HotelRefundActivity.class,extras);
                        }
                    }
                });
                // The cancel click only opens the confirmation dialog; the server call waits for
                // its confirm button.
                holder.findView(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
                    @Override//取消订单
                    public void onClick(android.view.View view) {
                        showCancelDialog(order.getOrder_id());
                    }
                });
                // The review and detail screens are started with requestCode, so a RESULT_OK
                // return reloads the list through onActivityResult.
                holder.findView(R.id.judge_button).setOnClickListener(new View.OnClickListener() {
                    @Override//评价
                    public void onClick(android.view.View view) {
                        Bundle extras2 = new Bundle();
                        extras2.putString("id", order.getOrder_id());
                        extras2.putString("url", order.getPhone_photo());
                        extras2.putString("hotelname", order.getHotel_name());
                        extras2.putString("hotellayout", order.getHotel_layout());
                        navigateWithBundleForResult(HotelJudgeActivity.class, extras2, requestCode);
                    }
                });
                holder.findView(R.id.detail_button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View view) {
                        Bundle extras = new Bundle();
                        extras.putString("id", order.getOrder_id());
                        navigateWithBundleForResult(HotelOrderInfoActivity.class, extras, requestCode);
                    }
                });
            }
        };
        // Automatic load-more is turned off. When onLoadMore is reached, it reloads the full list.
        recyclerView.setAutoLoadMoreEnable(false);
        recyclerView.setLoadMoreListener(this);
        recyclerView.setAdapter(orderAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }


    /**
     * Both setters dereference refreshLayout, so they can only run after createContentView has
     * found it.
     */
    public void setRefreshEnabled(boolean refreshEnabled) {
        refreshLayout.setEnabled(refreshEnabled);
    }

    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener onRefreshListener) {
        refreshLayout.setOnRefreshListener(onRefreshListener);
    }

    /**
     * Sets the spinner and the refreshing flag together, and hideRefreshing clears both; each
     * request's onStart calls this.
     */
    public void showRefreshing() {
        refreshLayout.setRefreshing(true);
        refreshing = true;
    }

    /**
     * Null-checked so that onDestroy and late request callbacks can call it even when the view was
     * never built.
     */
    public void hideRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
            refreshing = false;
        }
    }

}
