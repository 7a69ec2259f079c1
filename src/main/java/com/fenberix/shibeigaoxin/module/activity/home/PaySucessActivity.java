/*
 * Shows a payment success message, read from the static FeeInfoActivity.existTime when the screen
 * is created. Its two buttons each post an event on the default EventBus and then close this
 * screen: HomeEvent for the home button, OrdersEvent for the orders button.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

import app.res.ResourceIds;

import org.greenrobot.eventbus.EventBus;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import event.HomeEvent;
import event.OrdersEvent;
import app.res.R;
import app.res.ResourceIds;

import com.fenberix.shibeigaoxin.module.base.BaseActivity;

public class PaySucessActivity extends BaseActivity {
    public TextView messageText;
    public TextView homeButton;
    public TextView ordersButton;
    @Override
    public int getLayoutId() {
        return R.layout.activity_paysucess;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("支付成功");
        setTitleBarDrawable(R.drawable.title_bar_default);
        messageText = findViewTyped(ResourceIds.tv_message,TextView.class);
        homeButton = findViewTyped(ResourceIds.btn_home,TextView.class);
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new HomeEvent());
                finish();
            }
        });
        ordersButton = findViewTyped(ResourceIds.btn_orders,TextView.class);
        ordersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new OrdersEvent());
                finish();
            }
        });
        // The static value is read once in onCreate, so a later change to
        // FeeInfoActivity.existTime is not shown on this screen.
        messageText.setText(FeeInfoActivity.existTime);
    }
}
