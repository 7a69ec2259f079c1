/*
 * Shows one hotel order, fetched by the order id from the launching intent, and lets the user pay,
 * cancel, rate, ask for a refund, call the hotel or get a route in a map app. onCreate binds the
 * views and calls loadOrderInfo. Its success handler fills the views, rewires the click listeners
 * with the fresh response and picks which actions show from the order status code. Fields such as
 * orderNum, hotelLayoutId, roomTotalPrice and refundFlag are cached from that response and read
 * later by the pay and refund buttons, so those actions rely on a load having succeeded first.
 * Payment runs from payTypeText to the pay-type dialog, then requestPayment for a server-made
 * sign, then startAlipay on a worker thread, then payHandler on the main thread, which reloads the
 * order on success.
 */
package com.fenberix.shibeigaoxin.module.activity.personal;

import androidx.core.content.ContextCompat;

import org.greenrobot.eventbus.EventBus;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;

import app.res.ColorIds;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.StyleIds;
import app.res.ViewIds;

import rx.Subscriber;

import com.alipay.sdk.app.PayTask;
import com.amap.api.maps2d.model.LatLng;
import com.fenberix.shibeigaoxin.bean.HotelOrderInfo;
import com.fenberix.shibeigaoxin.bean.HotelOrderPrice;
import com.fenberix.shibeigaoxin.bean.HotelRefundResult;
import com.fenberix.shibeigaoxin.bean.PayResultAli;
import com.fenberix.shibeigaoxin.bean.Payment;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.DateUtils2;
import com.fenberix.shibeigaoxin.util.MapUtils;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.util.ToastUtils;
import com.fenberix.shibeigaoxin.view.StarRatingView;

import dialogs.CallConfirmListener;

import event.EventMessage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import androidx.core.app.ActivityCompat;

/**
 * Every network call here goes through the inherited subscribe with the same pattern: show the
 * indicator in onStart, handle the single mapped item in onNext, and hide the indicator in
 * onCompleted or onError.
 */
public class HotelOrderInfoActivity extends BaseActivity {

    /**
     * Filled in handleOrderInfo with the server's three scores, each doubled before setRate.
     */
    public StarRatingView environmentRating, layoutRating, serviceRating;
    public TextView statusText, priceText, hotelNameText, judgeText, payTypeText, cancelText;
    public LinearLayout refundStatusLayout, refundRuleLayout, phoneLayout, mapLayout;
    public TextView orderNumText, createTimeText, phoneText, guestNameText, roomNumberText, roomLayoutText;
    public TextView checkinTimeText, tipText, policyText, commentText;
    public TextView priceDetailsButton, refundResultButton, refundButton;
    /**
     * orderId comes from the intent extra "id" and is sent by every order request. The other three
     * are copied from the last successful order load and stay null until then.
     */
    public String orderId, orderNum, hotelLayoutId, hotelPhone;
    /**
     * refundFlag picks the refund path: 0 fetches and toasts the refund rule, and any other value
     * opens HotelRefundActivity. payRequestCode is the request code used to launch
     * HotelJudgeActivity and is checked in onActivityResult.
     */
    public int refundFlag, payRequestCode = 10001;
    /**
     * Kept as a string so it can be put straight into the refund screen's bundle under "price".
     */
    public String roomTotalPrice;

    public PayTypeAdapter payTypeAdapter;
    /**
     * Shared list: loadPriceDetails clears and refills it with PriceDetailsBean items, and each
     * adapter built in setupPriceList reads it directly.
     */
    public List priceDetails = new ArrayList();

    public int roomNumber = 0;
    /**
     * Becomes true when the screen launched with payRequestCode returns RESULT_OK. Back navigation
     * then reports RESULT_OK to this activity's caller.
     */
    public boolean paid = false;
    /**
     * Parallel to payTypeIcons by index. PayTypeAdapter.getView reads payTypeIcons[position], so
     * the icon array needs at least as many entries as payTypes has items.
     */
    public List payTypes = new ArrayList();
    public int[] payTypeIcons = new int[]{DrawableIds.alipay};
    /**
     * Index of the checked row in the pay-type list. It starts on the first entry and keeps its
     * value between dialog openings.
     */
    public int selectedPayType = 0;
    /**
     * Built with the no-argument Handler in a field initializer, so it binds to the looper of the
     * thread that constructs the activity. That is the main thread, so handleMessage can touch
     * views even though the pay result is produced on startAlipay's worker thread.
     */
    public Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the map that payV2 returned in startAlipay; PayResultAli wraps it
                    // so the status code can be read.
                    PayResultAli payResult = new PayResultAli((Map) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // Status "9000" posts an EventMessage for other subscribers and reloads the
                    // order so the status and buttons update. "6001" shows the 支付取消 dialog. Any
                    // other value, null included, shows the 支付失败 dialog.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        EventBus.getDefault().post(new EventMessage());
                        loadOrderInfo();
                    } else {
                        if (TextUtils.equals(resultStatus, "6001")) {
                            showPayFailedDialog("支付取消");
                        } else {
                            showPayFailedDialog("支付失败");
                        }
                    }
                    break;
                }
            }
        }
    };

    @Override
    public int getLayoutId() {
        return LayoutIds.activityHotelOrderInfo;
    }

    /**
     * Asks the server for a payment sign for this room layout and order number, then hands the
     * Payment item from onNext to startAlipay. An error only toasts its message; nothing retries.
     */
    private void requestPayment(final String hotelLayoutId, final String orderNum) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("hotel_layout_id", hotelLayoutId);
        params.put("ordernumber", orderNum);
        subscribe(apiClient.getApi(params)
                .hotleAliPay(params)
                .map(new ActivityResultFunc()), new Subscriber() {
            @Override
            public void onStart() {
                super.onStart();
                showRefreshing();
            }

            public void handlePayment(Payment response) {
                stopRefreshing();
                startAlipay(response.getSign());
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
            public void onNext(Object result) {
                handlePayment((Payment) result);
            }
        });
    }

    /**
     * Sends the raw server coordinates with coord_type=bd09ll, while startAmapRoute and
     * startTencentMap first convert them through MapUtils.toLatLng. The intent is started only
     * when the package is installed; otherwise a toast asks the user to install the app.
     */
    private void startBaiduMap(String endLat, String endLong) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("baidumap://map/direction?region=&origin=&destination=" + endLat + "," + endLong + "&coord_type=bd09ll&mode=driving&src=com.fenberix.shibeigaoxin"));
        if (StringUtils.isAppInstalled(this, "com.baidu.BaiduMap")) {
            startActivity(intent);
        } else {
            ToastUtils.show(this, "没有安装百度地图客户端,请前往应用市场下载!");
        }
    }

    private void startAmapRoute(String endLat, String endLong) {
        Intent intent = new Intent();
        // Double.valueOf runs before the install check, so a null or non-numeric coordinate throws
        // here even when the app is absent.
        LatLng latLng = MapUtils.toLatLng(Double.valueOf(endLat), Double.valueOf(endLong));
        intent.setData(Uri.parse("amapuri://route/plan/?sid=BGVIS1&slat=&slon=&sname=&did=BGVIS2&dlat=" + latLng.latitude + "&dlon=" + latLng.longitude + "&dname=&dev=0&t=0"));
        if (StringUtils.isAppInstalled(this, "com.autonavi.minimap")) {
            startActivity(intent);
        } else {
            ToastUtils.show(this, "未发现高德导航客户端,请前往应用市场下载!");
        }
    }

    private void startTencentMap(String endLat, String endLong) {
        Intent intent = new Intent();
        // Same conversion as in startAmapRoute, and the same throw on a null or non-numeric
        // coordinate before the install check.
        LatLng latLng = MapUtils.toLatLng(Double.valueOf(endLat), Double.valueOf(endLong));
        intent.setData(Uri.parse("qqmap://map/routeplan?type=drive&tocoord=" + latLng.latitude + "," + latLng.longitude + "&referer={示例应用}"));
        if (StringUtils.isAppInstalled(this, "com.tencent.map")) {
            startActivity(intent);
        } else {
            ToastUtils.show(this, "没有安装腾讯地图客户端,请前往应用市场下载!");
        }
    }


    /**
     * Deletes the order on the server by id. On success it sets RESULT_OK and closes the screen,
     * so the caller learns the order changed. The cast in onNext expects the mapped result to be a
     * String.
     */
    public final void cancelOrder(final String id) {


        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        param.put("order_id", id);
        subscribe(apiClient.getApi(param)
                .deleteHotelOrder(param)
                .map(new ActivityResultFunc()), new Subscriber() {
            @Override
            public void onStart() {
                super.onStart();
                showRefreshing();
            }

            public void handleCancel(String result) {
                stopRefreshing();
                setResult(RESULT_OK);
                finish();

            }

            @Override
            public void onCompleted() {
                stopRefreshing();
            }

            @Override
            public void onError(Throwable e) {
                stopRefreshing();
                ToastUtils.show(HotelOrderInfoActivity.this, e.getMessage());
            }

            @Override
            public void onNext(Object result) {
                handleCancel((String) result);
            }
        });
    }


    /**
     * Fetches the per-night prices for orderId, copies them into priceDetails and only then opens
     * the dialog, so the new adapter sees the fresh list. On failure only the toast shows and no
     * dialog opens.
     */
    public final void loadPriceDetails() {

        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        param.put("order_id", orderId);
        subscribe(apiClient.getApi(param)
                .getRoomPriceDetails(param)
                .map(new ActivityResultFunc()), new Subscriber() {
            @Override
            public void onStart() {
                super.onStart();
                showRefreshing();
            }

            public void handlePrice(HotelOrderPrice orderPrice) {
                stopRefreshing();
                // Clearing first keeps a second tap on the price-details button from appending the
                // same nights again.
                priceDetails.clear();
                for (HotelOrderPrice.PriceDetailsBean priceDetailsBean : orderPrice.getPrice_details()) {
                    priceDetails.add(priceDetailsBean);
                }

                showPriceDialog();

            }

            @Override
            public void onCompleted() {
                stopRefreshing();
            }

            @Override
            public void onError(Throwable e) {
                stopRefreshing();
                ToastUtils.show(HotelOrderInfoActivity.this, e.getMessage());
            }

            @Override
            public void onNext(Object result) {
                handlePrice((HotelOrderPrice) result);
            }
        });
    }


    /**
     * Used when refundFlag is 0: fetches the refund rule for this order and shows its text as a
     * toast instead of opening the refund form.
     */
    public final void refundOrder() {

        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        param.put("order_id", orderId);
        subscribe(apiClient.getApi(param)
                .applyForDrawbackInfo(param)
                .map(new ActivityResultFunc()), new Subscriber() {
            @Override
            public void onStart() {
                super.onStart();
                showRefreshing();
            }

            public void handleRefundRule(HotelRefundResult refundResult) {
                stopRefreshing();
                ToastUtils.show(context, refundResult.getRefundrule());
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
            public void onNext(Object result) {
                handleRefundRule((HotelRefundResult) result);
            }
        });
    }


    /**
     * Called from onCreate, from payHandler after a successful payment and from onActivityResult.
     * Each success overwrites the cached order fields, the listeners and every bound view.
     */
    public final void loadOrderInfo() {
        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        param.put("order_id", orderId);
        subscribe(apiClient.getApi(param)
                .getHotelOrderDetails(param)
                .map(new ActivityResultFunc()), new Subscriber() {
            @Override
            public void onStart() {
                super.onStart();
                showRefreshing();
            }

            public void handleOrderInfo(final HotelOrderInfo response) {
                stopRefreshing();


                // Cached for the phone, pay and refund actions the user triggers later. The + ""
                // concatenations turn the values into strings for request params and bundles.
                hotelPhone = response.getHotel_phone();
                orderNum = response.getOrder_num();
                hotelLayoutId = response.getHotel_layout_id() + "";
                roomNumber = response.getRoom_number();
                refundFlag = response.getIsrefund();
                roomTotalPrice = response.getRoom_total_price() + "";

                // The listeners are set here rather than in bindViews because they close over this
                // response; each reload replaces them, so clicks always use the latest order.
                phoneLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StringUtils.callPhone(HotelOrderInfoActivity.this, hotelPhone, new CallConfirmListener() {
                            @Override
                            public void onConfirm() {
                                loadModeInfo(1, "", "13");
                            }
                        });
                    }
                });

                mapLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The coordinates are passed on as strings and only parsed when a map
                        // option is chosen.
                        showMapDialog(response.getLatitude(), response.getLongitude());
                    }
                });

                judgeText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", response.getOrder_id());
                        bundle.putString("url", response.getPhone_photo());
                        bundle.putString("hotelname", response.getHotel_name());
                        bundle.putString("hotellayout", response.getHotel_layout());
                        // Opens the rating screen with payRequestCode. When it returns RESULT_OK,
                        // onActivityResult sets paid and reloads, so the new ratings show here.
                        navigateWithBundleForResult(HotelJudgeActivity.class, bundle, payRequestCode);

                    }
                });

                cancelText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showCancelDialog(response.getOrder_id());
                    }
                });

                priceDetailsButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadPriceDetails();
                    }
                });


                phoneText.setText(response.getPhone_number());
                // nullToEmpty keeps a missing field from showing as the text "null". phoneText
                // above gets the raw value.
                createTimeText.setText(StringUtils.nullToEmpty(response.getCreate_time()));
                orderNumText.setText(StringUtils.nullToEmpty(response.getOrder_num()));
                guestNameText.setText(StringUtils.nullToEmpty(response.getCheckin_people_name()));
                roomNumberText.setText(response.getRoom_number() + "间");
                roomLayoutText.setText(StringUtils.nullToEmpty(response.getHotel_layout()));
                hotelNameText.setText(StringUtils.nullToEmpty(response.getHotel_name()));
                priceText.setText("¥" + StringUtils.nullToEmpty(response.getRoom_total_price()));
                // For a two-night stay the line reads 入住：<check-in date>   离开：<check-out date>
                // 共2晚, with both dates parsed from the server strings and reformatted.
                String checkintime = "入住：" +
                        DateUtils2.formatIsoDate(DateUtils2.parseDate(response.getCheckin_time())) +
                        "   离开：" +
                        DateUtils2.formatIsoDate(DateUtils2.parseDate(response.getCheckout_time())) +
                        "  共" + response.getCheckin_days() + "晚";
                checkinTimeText.setText(checkintime);

                // Both helpers rebuild their spans from the current plain text, so running them on
                // every reload does not stack highlights.
                showCheckinTips(response.getCheckin_time());

                highlightPolicyText();

                // Codes 0 to 8 each set the label, its colour and which of the pay, cancel,
                // refund-rule, refund and refund-result views show. refundStatusLayout is visible
                // in every branch. Any other code leaves these views as the previous load or the
                // layout left them.
                if (response.getOrder_status() == 0) {
                    statusText.setText("待支付");
                    statusText.setTextColor(getResources().getColor(ColorIds.highlight));
                    payTypeText.setVisibility(View.VISIBLE);
                    cancelText.setVisibility(View.VISIBLE);
                    refundRuleLayout.setVisibility(View.GONE);
                    refundStatusLayout.setVisibility(View.VISIBLE);
                    refundButton.setVisibility(View.GONE);
                    refundResultButton.setVisibility(View.GONE);
                } else if (response.getOrder_status() == 1) {
                    statusText.setText("待确认");
                    statusText.setTextColor(getResources().getColor(ColorIds.highlight));
                    payTypeText.setVisibility(View.GONE);
                    cancelText.setVisibility(View.GONE);
                    refundRuleLayout.setVisibility(View.GONE);
                    refundStatusLayout.setVisibility(View.VISIBLE);
                    refundButton.setVisibility(View.VISIBLE);
                    refundResultButton.setVisibility(View.GONE);
                } else if (response.getOrder_status() == 2) {
                    statusText.setText("已确认");
                    statusText.setTextColor(getResources().getColor(ColorIds.normalText));
                    payTypeText.setVisibility(View.GONE);
                    cancelText.setVisibility(View.GONE);
                    refundRuleLayout.setVisibility(View.GONE);
                    refundStatusLayout.setVisibility(View.VISIBLE);
                    refundButton.setVisibility(View.VISIBLE);
                    refundResultButton.setVisibility(View.GONE);
                } else if (response.getOrder_status() == 3) {
                    statusText.setText("已拒绝");
                    statusText.setTextColor(getResources().getColor(ColorIds.normalText));
                    payTypeText.setVisibility(View.GONE);
                    cancelText.setVisibility(View.GONE);
                    refundStatusLayout.setVisibility(View.VISIBLE);
                    refundRuleLayout.setVisibility(View.VISIBLE);
                    refundButton.setVisibility(View.VISIBLE);
                    refundResultButton.setVisibility(View.GONE);
                } else if (response.getOrder_status() == 4) {
                    statusText.setText("订单失效");
                    statusText.setTextColor(getResources().getColor(ColorIds.normalText));
                    payTypeText.setVisibility(View.GONE);
                    cancelText.setVisibility(View.VISIBLE);
                    refundStatusLayout.setVisibility(View.VISIBLE);
                    refundRuleLayout.setVisibility(View.VISIBLE);
                    refundButton.setVisibility(View.GONE);
                    refundResultButton.setVisibility(View.GONE);
                } else if (response.getOrder_status() == 5) {
                    statusText.setText("申请退款");
                    statusText.setTextColor(getResources().getColor(ColorIds.normalText));
                    payTypeText.setVisibility(View.GONE);
                    cancelText.setVisibility(View.GONE);
                    refundStatusLayout.setVisibility(View.VISIBLE);
                    refundRuleLayout.setVisibility(View.GONE);
                    refundButton.setVisibility(View.GONE);
                    refundResultButton.setVisibility(View.VISIBLE);
                } else if (response.getOrder_status() == 6) {
                    statusText.setText("已退款");
                    statusText.setTextColor(getResources().getColor(ColorIds.normalText));
                    payTypeText.setVisibility(View.GONE);
                    cancelText.setVisibility(View.VISIBLE);
                    refundStatusLayout.setVisibility(View.VISIBLE);
                    refundRuleLayout.setVisibility(View.GONE);
                    refundButton.setVisibility(View.GONE);
                    refundResultButton.setVisibility(View.VISIBLE);
                } else if (response.getOrder_status() == 7) {
                    statusText.setText("拒绝退款");
                    statusText.setTextColor(getResources().getColor(ColorIds.normalText));
                    cancelText.setVisibility(View.GONE);
                    payTypeText.setVisibility(View.GONE);
                    refundStatusLayout.setVisibility(View.VISIBLE);
                    refundRuleLayout.setVisibility(View.GONE);
                    refundButton.setVisibility(View.GONE);
                    refundResultButton.setVisibility(View.VISIBLE);
                } else if (response.getOrder_status() == 8) {
                    statusText.setText("完成");
                    statusText.setTextColor(getResources().getColor(ColorIds.normalText));
                    cancelText.setVisibility(View.VISIBLE);
                    payTypeText.setVisibility(View.GONE);
                    refundStatusLayout.setVisibility(View.VISIBLE);
                    refundRuleLayout.setVisibility(View.GONE);
                    refundButton.setVisibility(View.GONE);
                    refundResultButton.setVisibility(View.GONE);
                }

                // Each score is doubled before display, so a server score of 4 becomes setRate(8).
                environmentRating.setRate(response.getHotel_environment() * 2);
                layoutRating.setRate(response.getLayout_environment() * 2);
                serviceRating.setRate(response.getService_attitude() * 2);
                commentText.setText(StringUtils.nullToEmpty(response.getComment()));

            }

            @Override
            public void onCompleted() {
                stopRefreshing();
            }

            // Failures hide the indicator and show the error message. The views keep whatever they
            // showed before.
            @Override
            public void onError(Throwable e) {
                stopRefreshing();
                ToastUtils.show(HotelOrderInfoActivity.this, e.getMessage());
            }

            @Override
            public void onNext(Object result) {
                handleOrderInfo((HotelOrderInfo) result);
            }
        });
    }

    /**
     * Builds a new adapter over the shared priceDetails list on each call; each row shows the date
     * and the price prefixed with ¥. Nested scrolling is turned off so the list does not take part
     * in nested scrolling with an enclosing scroll container.
     */
    public final void setupPriceList(RecyclerView priceList) {
        priceList.setLayoutManager(new LinearLayoutManager(this));
        priceList.setAdapter(new ItemRecyclerAdapter(this, priceDetails, LayoutIds.itemPriceDetail) {
            @Override
            public void bindItem(ItemViewHolder holder, Object data, int position) {
                bindPriceItem(holder, (HotelOrderPrice.PriceDetailsBean) data, position);
            }

            public void bindPriceItem(ItemViewHolder holder, HotelOrderPrice.PriceDetailsBean data, int position) {
                holder.setText(ViewIds.tvDate, data.getDate());
                holder.setText(ViewIds.tvAmount, "¥" + data.getPrice());
            }
        });
        priceList.setNestedScrollingEnabled(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK under payRequestCode counts; other codes and results do nothing beyond
        // the super call.
        if (resultCode == RESULT_OK && requestCode == payRequestCode) {
            paid = true;
            loadOrderInfo();
        }
    }

    @Override
    public void onBackPressed() {
        // A back press after a successful return from the rating screen passes RESULT_OK up;
        // otherwise the caller gets the default result.
        if (paid) {
            setResult(RESULT_OK);
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initToolbarTitle("订单详情");
        setTitleBarDrawable(DrawableIds.titleBar);
        // A missing extra leaves orderId null, and every request then sends a null "order_id".
        orderId = getIntent().getStringExtra("id");
        // Order matters: payTypes must be filled before any pay dialog, and the views must be
        // bound before loadOrderInfo's handler writes into them. The permission request does not
        // block the load.
        initPayTypes();
        bindViews();
        requestPhonePermissions();
        loadOrderInfo();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (paid) {
                setResult(RESULT_OK);
            }
            finish();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * The message code that links startAlipay's result message to the matching case in payHandler.
     */
    private static final int SDK_PAY_FLAG = 1;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // 1002 is the request code passed by requestPhonePermissions.
            case 1002:
                // An empty result array, as when the request is interrupted, is treated as a
                // denial.
                if (grantResults.length == 0) {
                    ToastUtils.show(context, getString(StringIds.permissionDenied));
                    return;
                }
                for (int result : grantResults) {
                    // One denied permission shows the toast once and stops.
                    if (result == PackageManager.PERMISSION_DENIED) {
                        ToastUtils.show(context, getString(StringIds.permissionDenied));
                        return;
                    }
                }
                break;
        }
    }

    /**
     * payV2 only returns once the payment flow ends, so it runs on a new thread. The result map is
     * posted to payHandler, and the UI reacts on the main thread.
     */
    public void startAlipay(final String sign) {
        final Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(HotelOrderInfoActivity.this);
                Map<String, String> result = alipay.payV2(sign, true);
                Log.i("msp", result.toString());
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Builds the free-cancellation tip from the check-in date, for example date text plus 18点,
     * then colours two parts of it. The span offsets assume the fixed wording around hour1 in the
     * tip string.
     */
    public final void showCheckinTips(String checkinTime) {
        String hour1 = DateUtils2.formatChineseMonthDay(DateUtils2.parseDate(checkinTime)) + "18点";
        tipText.setText("预付房费后，在" + hour1 + "前可免费取消订单/申请退款，逾期取消或变更，将收取首晚房费。");
        final SpannableString builder = new SpannableString(tipText.getText().toString());
        // The prefix 预付房费后，在 is 7 characters, so this span covers exactly hour1. For an
        // 8-character hour1 it spans indices 7 to 15.
        builder.setSpan(
                new ForegroundColorSpan(getResources().getColor(ColorIds.highlight)),
                7,
                7 + hour1.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        );
        // The 23 characters after hour1 reach 收, and the 6 that follow are 收取首晚房费. With the
        // 8-character hour1 above, this span covers indices 38 to 44.
        builder.setSpan(
                new ForegroundColorSpan(getResources().getColor(ColorIds.highlight)),
                7 + hour1.length() + 23,
                7 + hour1.length() + 23 + 6,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        );
        tipText.setText(builder);
    }

    /**
     * Colours three fixed ranges of the layout's policy text: [9,14), [24,29) and [35,46). The
     * text must be at least 46 characters long, or setSpan throws IndexOutOfBoundsException.
     */
    public final void highlightPolicyText() {
        final SpannableString builder = new SpannableString(policyText.getText().toString());
        builder.setSpan(
                new ForegroundColorSpan(getResources().getColor(ColorIds.highlight)),
                9,
                9 + 5,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        );
        builder.setSpan(
                new ForegroundColorSpan(getResources().getColor(ColorIds.highlight)),
                24,
                24 + 5,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        );
        builder.setSpan(
                new ForegroundColorSpan(getResources().getColor(ColorIds.highlight)),
                35,
                35 + 11,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        );
        policyText.setText(builder);
    }


    /**
     * Confirming cancels the order by id and closes the dialog; tapping outside or pressing back
     * just dismisses it.
     */
    public final void showCancelDialog(final String id) {
        View layout = View.inflate(this, LayoutIds.dialogCancelOrder, null);
        final Dialog dialog = new Dialog(this, StyleIds.dialog);
        dialog.setContentView(layout);
        Button doneButton = layout.findViewById(ViewIds.btnConfirm);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelOrder(id);
                dialog.dismiss();
            }
        });

        // Stretches the dialog to the display width. The attributes are applied after show so the
        // width takes effect on the shown window.
        Display displays = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = displays.getWidth();
        dialog.show();
        dialog.getWindow().setAttributes(lp);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }


    /**
     * Opens the per-night price sheet for the list loadPriceDetails just filled. The total is
     * copied from priceText, so it matches the ¥ amount from the last order load.
     */
    public final void showPriceDialog() {

        final Dialog dialog = new Dialog(this, StyleIds.dialog);
        View layout = View.inflate(this, LayoutIds.dialogPriceDetails, null);
        dialog.setContentView(layout);

        dialog.show();

        TextView totalText = layout.findViewById(ViewIds.tvTotalPrice);

        final RecyclerView priceList = layout.findViewById(ViewIds.rvPriceList);
        setupPriceList(priceList);

        totalText.setText(priceText.getText().toString());

        Display displays = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Anchors the sheet to the bottom-left and, with the full display width, makes it span the
        // screen bottom.
        dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.LEFT);
        lp.width = displays.getWidth();
        dialog.getWindow().setAttributes(lp);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }


    /**
     * Inner, non-static adapter so getView can read the activity's payTypes, payTypeIcons and
     * selectedPayType.
     */
    public class PayTypeAdapter extends BaseAdapter {
        public LayoutInflater inflater;
        public List items;

        public PayTypeAdapter(Context context, List items) {
            inflater = LayoutInflater.from(context);
            this.items = items;
        }

        @Override
        public int getCount() {
            // The count comes from items while getView reads the row label from payTypes;
            // showPayTypeDialog passes payTypes as items, so both refer to the same list.
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates and tags a ViewHolder only for a new row; a recycled row reuses the tagged
            // holder.
            if (convertView == null) {
                convertView = inflater.inflate(LayoutIds.itemPayType, null);
                holder = new ViewHolder();
                holder.textView = convertView.findViewById(ViewIds.tvPayName);
                holder.checkImage = convertView.findViewById(ViewIds.ivChecked);
                holder.icon = convertView.findViewById(ViewIds.ivPayIcon);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.textView.setText((CharSequence) payTypes.get(position));
            // Only the selected row shows the check image. Setting GONE on the others also clears
            // a check left on a recycled row.
            if (position == selectedPayType) {
                holder.checkImage.setImageResource(DrawableIds.checked);
                holder.checkImage.setVisibility(View.VISIBLE);
            } else {
                holder.checkImage.setVisibility(View.GONE);
            }
            holder.icon.setImageResource(payTypeIcons[position]);
            return convertView;
        }

        public class ViewHolder {
            public TextView textView;
            public ImageView icon, checkImage;
        }
    }


    /**
     * Shows the given status text under a fixed prompt asking the user to finish payment from the
     * hotel orders. The dialog can be dismissed by back or by tapping outside.
     */
    private void showPayFailedDialog(String message) {

        View layout = View.inflate(context, LayoutIds.dialogPayFailed, null);
        final Dialog dialog = new Dialog(context, StyleIds.dialog);
        dialog.setContentView(layout);

        ImageView imageView = layout.findViewById(ViewIds.ivIcon);
        TextView contentText = layout.findViewById(ViewIds.tvContent);
        TextView messageText = layout.findViewById(ViewIds.tvMessage);

        contentText.setText("请您尽快在酒店订单中完成支付。");
        messageText.setText(message);

        Display displays = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = displays.getWidth();
        dialog.show();
        dialog.getWindow().setAttributes(lp);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
    }


    /**
     * Fills payTypes with its one entry; clearing first keeps repeat calls from duplicating it.
     * Index 0 lines up with payTypeIcons[0] and the default selectedPayType.
     */
    private void initPayTypes() {
        String[] types = new String[]{"支付宝"};
        payTypes.clear();
        payTypes.add(types[0]);
    }

    /**
     * Bottom sheet with three route options and a dismiss item. Each option starts its route
     * helper with the order's coordinates and then closes the sheet.
     */
    private void showMapDialog(final String latitude, final String longitude) {

        final Dialog dialog = new Dialog(this, StyleIds.dialog);
        View layout = View.inflate(this, LayoutIds.dialogMapSelect, null);
        dialog.setContentView(layout);

        TextView amapText = layout.findViewById(ViewIds.tvAmap);
        TextView baiduText = layout.findViewById(ViewIds.tvBaidu);
        TextView tencentText = layout.findViewById(ViewIds.tvTencent);
        TextView dismissText = layout.findViewById(ViewIds.tvDismiss);

        amapText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAmapRoute(latitude, longitude);
                dialog.dismiss();
            }
        });

        baiduText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startBaiduMap(latitude, longitude);
                dialog.dismiss();
            }
        });

        tencentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startTencentMap(latitude, longitude);
                dialog.dismiss();
            }
        });

        dismissText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

        Display displays = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.LEFT);
        lp.width = displays.getWidth();
        dialog.getWindow().setAttributes(lp);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * The adapter is kept in a field so the item click can refresh it. Confirm closes the sheet
     * and then requests payment with the ids passed in, which come from the cached order fields at
     * the moment payTypeText was tapped.
     */
    private void showPayTypeDialog(final String hotelLayoutId, final String orderNum) {

        View layout = View.inflate(context, LayoutIds.dialogPayType, null);
        final Dialog dialog = new Dialog(context, StyleIds.dialog);
        dialog.setContentView(layout);

        ListView listView = layout.findViewById(ViewIds.lvPayType);
        ImageView closeImage = layout.findViewById(ViewIds.ivClose);
        Button confirmButton = layout.findViewById(ViewIds.btnConfirm);


        listView.setAdapter(payTypeAdapter = new PayTypeAdapter(context, payTypes));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Moves the check to the tapped row; notifyDataSetChanged redraws all rows so the
                // old check disappears.
                selectedPayType = position;
                payTypeAdapter.notifyDataSetChanged();
            }
        });

        closeImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                requestPayment(hotelLayoutId, orderNum);
            }
        });

        dialog.show();

        Display displays = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.LEFT);
        lp.width = displays.getWidth();
        dialog.getWindow().setAttributes(lp);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

    }

    /**
     * Asks for both permissions together if either is missing; the outcome arrives in
     * onRequestPermissionsResult under code 1002.
     */
    private void requestPhonePermissions() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1002);
        }
    }

    /**
     * Looks up every view the load handler writes to and wires the listeners that only read cached
     * fields. It must run before loadOrderInfo.
     */
    private void bindViews() {
        refundButton = findViewTyped(ViewIds.tvRefund, TextView.class);
        statusText = findViewTyped(ViewIds.tvOrderStatus, TextView.class);
        priceText = findViewTyped(ViewIds.tvPrice, TextView.class);
        hotelNameText = findViewTyped(ViewIds.tvHotelName, TextView.class);
        judgeText = findViewTyped(ViewIds.tvJudge, TextView.class);
        payTypeText = findViewTyped(ViewIds.tvPay, TextView.class);
        cancelText = findViewTyped(ViewIds.tvCancel, TextView.class);
        refundStatusLayout = findViewTyped(ViewIds.llRefundStatus, LinearLayout.class);
        refundRuleLayout = findViewTyped(ViewIds.llRefundRule, LinearLayout.class);
        environmentRating = findViewTyped(ViewIds.ratingEnvironment, StarRatingView.class);
        layoutRating = findViewTyped(ViewIds.ratingLayout, StarRatingView.class);
        serviceRating = findViewTyped(ViewIds.ratingService, StarRatingView.class);
        createTimeText = findViewTyped(ViewIds.tvCreateTime, TextView.class);
        orderNumText = findViewTyped(ViewIds.tvOrderNum, TextView.class);
        phoneLayout = findViewTyped(ViewIds.llPhone, LinearLayout.class);
        phoneText = findViewTyped(ViewIds.tvPhone, TextView.class);
        guestNameText = findViewTyped(ViewIds.tvGuestName, TextView.class);
        roomNumberText = findViewTyped(ViewIds.tvRoomNumber, TextView.class);
        roomLayoutText = findViewTyped(ViewIds.tvRoomLayout, TextView.class);
        checkinTimeText = findViewTyped(ViewIds.tvDate, TextView.class);
        tipText = findViewTyped(ViewIds.tvTip, TextView.class);
        policyText = findViewTyped(ViewIds.tvContent, TextView.class);
        mapLayout = findViewTyped(ViewIds.llMap, LinearLayout.class);
        commentText = findViewTyped(ViewIds.tvComment, TextView.class);
        priceDetailsButton = findViewTyped(ViewIds.tvPriceDetails, TextView.class);
        refundResultButton = findViewTyped(ViewIds.tvRefundResult, TextView.class);


        // Hides any running indicator, then takes the same paid-aware back path as the system back
        // key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopRefreshing();
                onBackPressed();
            }
        });

        refundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decides between showing the refund rule and opening the refund form. The price
                // and id it passes come from the last successful load.
                if (refundFlag == 0) {
                    refundOrder();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("price", roomTotalPrice);
                    bundle.putString("id", orderId);
                    navigateWithBundle(HotelRefundActivity.class, bundle);
                }
            }
        });

        payTypeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the cached ids; both are still null if no order load has succeeded yet.
                showPayTypeDialog(hotelLayoutId, orderNum);
            }
        });

        refundResultButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the refund-result screen with the same order id that the load requests
                // use.
                Bundle bundle = new Bundle();
                bundle.putString("id", orderId);
                navigateWithBundle(HotelRefundResultActivity.class, bundle);
            }
        });

    }

}
