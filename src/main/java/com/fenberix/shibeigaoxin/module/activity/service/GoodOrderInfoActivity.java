/*
 * Shows one points-order, passed in as the "info" Intent extra, and lets the user confirm paying
 * it with points. The "type" extra decides whether the pay section is visible, and the order
 * fields fill the text views. Confirming sends the order id to the integralOrderPayment endpoint.
 * On success the screen posts an OrderNumChangedEvent on the default EventBus and then shows a
 * success dialog; cancelling that dialog finishes the activity.
 */
package com.fenberix.shibeigaoxin.module.activity.service;

import org.greenrobot.eventbus.EventBus;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import event.OrderNumChangedEvent;
import res.Drawables;
import res.Ids;
import res.Layouts;
import res.Styles;
import app.net.ProgressSubscriber;

import com.fenberix.shibeigaoxin.bean.OrderInfo;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.ToastUtils;

import java.util.LinkedHashMap;

/**
功能：商品订单详情
 */
public class GoodOrderInfoActivity extends BaseActivity {
    public TextView productNameText;
    public TextView orderNumberText;
    public TextView addressText;
    public TextView integralText;
    public Button confirmButton;
    public RelativeLayout payLayout;
    /**
     * Deserialized from the "info" extra. initViews fills the text views only when it is non-null.
     */
    public OrderInfo orderInfo;
    public String orderType;

    @Override
    public int getLayoutId() {
        return Layouts.activity_goods_order_center;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("支付");
        setTitleBarDrawable(Drawables.bg_title_yellow);
        // The "type" extra must be present, because initViews calls equals on it.
        orderType = getIntent().getStringExtra("type");
        orderInfo = (OrderInfo) getIntent().getSerializableExtra("info");
        initViews();
    }


    private void initViews() {
        productNameText = findViewTyped(Ids.tv_productName, TextView.class);
        orderNumberText = findViewTyped(Ids.tv_orderNumber, TextView.class);
        addressText = findViewTyped(Ids.tv_address, TextView.class);
        confirmButton = findViewTyped(Ids.btn_confirm, Button.class);
        integralText = findViewTyped(Ids.tv_integral, TextView.class);
        payLayout = findViewTyped(Ids.rl_pay, RelativeLayout.class);
        // Type "0" hides the pay section, and any other value shows it.
        if (orderType.equals("0"))
            payLayout.setVisibility(View.GONE);
        else
            payLayout.setVisibility(View.VISIBLE);
        if (null != orderInfo) {
            productNameText.setText(orderInfo.getProductname());
            orderNumberText.setText(orderInfo.getOrdernumber());
            addressText.setText(orderInfo.getReceiveaddress());
            // The points amount is shown with the 积分 suffix.
            integralText.setText(orderInfo.getShouldconsumeintegral() + "积分");
        }
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exchangeOrderRequest();
            }
        });
    }

    /**
     * 订单兑换
     */
    public final void exchangeOrderRequest() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // The order id is the only parameter the payment request sends.
        params.put("orderid", orderInfo.getOrderid());

        subscribe(apiClient.getApi(params)
                .integralOrderPayment(params)
                .map(new ActivityResultFunc()),
                new ProgressSubscriber(this, this) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showRefreshing();
                    }

                    @Override
                    public void onNext(Object o) {
                        super.onNext((String) o);
                        stopRefreshing();
                        // Notifies any EventBus subscribers that the order count has changed
                        // before the success dialog appears.
                        EventBus.getDefault().post(new OrderNumChangedEvent());
                        showExchangeDialog();
                    }

                    @Override
                    public void onCompleted() {
                        stopRefreshing();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        stopRefreshing();
                        // Shows the exception message and leaves the screen open, so the user can
                        // confirm again.
                        ToastUtils.show(GoodOrderInfoActivity.this.context, e.getMessage());
                    }
                });
    }


    private void showExchangeDialog() {
        View view = View.inflate(this, Layouts.alert_toast_center, null);
        final Dialog dialog = new Dialog(this, Styles.MyDialog);
        dialog.setContentView(view);
        TextView messageText = (TextView) view.findViewById(Ids.tv_message);
        messageText.setText("兑换成功");
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Widens the dialog to the full display width; the attributes are applied after show.
        lp.width = display.getWidth();
        dialog.show();
        dialog.getWindow().setAttributes(lp);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // Dismissing the dialog with back or with an outside tap closes this screen.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
    }
}
