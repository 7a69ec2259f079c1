/*
 * Refund request screen for one hotel order. It reads the order id and price from the launching
 * intent, shows the price, and fetches the order's refund rule text to display. A text watcher
 * keeps a live character counter for the reason box. Tapping submit checks that a reason was typed
 * and then sends it with the order id; on success it posts an EventMessage on the default EventBus
 * and closes the screen. Both requests clear the refresh indicator the same way and show any
 * error's message as a toast.
 */
package com.fenberix.shibeigaoxin.module.activity.personal;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;

import rx.Subscriber;

import com.fenberix.shibeigaoxin.bean.HotelRefundResult;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.ToastUtils;

import java.util.LinkedHashMap;

import event.EventMessage;
import org.greenrobot.eventbus.EventBus;

/**
 * 酒店退款申请页。
 *
 * <p>先读取退款规则展示提示文案，再提交退款原因。
 */
public class HotelRefundActivity extends BaseActivity implements View.OnClickListener {
    public TextView priceText;
    public TextView wordCountText;
    public EditText reasonInput;
    /**
     * Order id from the intent extra "id"; it is sent as order_id with both the rule lookup and
     * the refund request.
     */
    public String orderId;
    /**
     * Price string from the intent extra "price", used only as display text after the yen sign and
     * never sent to the server.
     */
    public String price;
    public Button submitButton;
    public TextView refundRuleText;

    @Override
    public int getLayoutId() {
        return ResourceIds2.activity_hotel_refund;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("退款申请");
        setTitleBarDrawable(DrawableIds.title_bar_hotel_refund);
        orderId = getIntent().getStringExtra("id");
        price = getIntent().getStringExtra("price");
        priceText = findViewTyped(ResourceIds.tv_order_price, TextView.class);
        wordCountText = findViewTyped(ResourceIds.word_count_text, TextView.class);
        reasonInput = findViewTyped(ResourceIds.et_input, EditText.class);
        submitButton = findViewTyped(ResourceIds.btn_submit, Button.class);
        refundRuleText = findViewTyped(ResourceIds.refundRuleText, TextView.class);
        submitButton.setOnClickListener(this);
        priceText.setText("¥" + price);
        reasonInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter shows the current length over 120, so 35 typed characters read
                // "35/120"; this listener only reports the count and does not cut the text.
                wordCountText.setText(s.length() + "/120");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The rule lookup runs only after every view is bound, because its onNext writes to
        // refundRuleText.
        loadRefundRule();
    }

    private void loadRefundRule() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("order_id", orderId);
        // This is the same applyForDrawbackInfo call the detail screen makes, but only the refund
        // rule field of the result is used here.
        subscribe(apiClient.getApi(params).applyForDrawbackInfo(params).map(new ActivityResultFunc()), new Subscriber<HotelRefundResult>() {
            @Override
            public void onStart() {
                super.onStart();
                showRefreshing();
            }

            @Override/**展示退款规则返回来数据*/
            public void onNext(HotelRefundResult result) {
                stopRefreshing();
                refundRuleText.setText(result.getRefundrule());
            }

            @Override
            public void onError(Throwable e) {
                // The indicator is cleared in onNext, onError and onCompleted, so it goes away
                // however the request ends.
                stopRefreshing();
                ToastUtils.show(context, e.getMessage());
            }

            @Override
            public void onCompleted() {
                stopRefreshing();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIds.btn_submit) {
            // TextUtils.isEmpty only rejects an empty box, so a reason made only of spaces passes
            // this check and is sent.
            if (TextUtils.isEmpty(reasonInput.getText())) {
                ToastUtils.show(context, "请输入退款原因");
            } else {
                submitRefund();
            }
        }

    }

    /**
     * Sends the typed reason as applyrefundmemo together with order_id. The returned string is not
     * read; only its arrival matters.
     */
    public final void submitRefund() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("applyrefundmemo", reasonInput.getText().toString());
        params.put("order_id", orderId);
        subscribe(apiClient.getApi(params).applyForDrawback(params).map(new ActivityResultFunc()), new Subscriber<String>() {
            @Override
            public void onStart() {
                super.onStart();
                showRefreshing();
            }

            @Override/**退款申请成功后的跳转*/
            public void onNext(String result) {
                stopRefreshing();
                // The posted EventMessage carries no data. It only tells any registered
                // subscribers that a refund was filed, and it is posted before this screen closes.
                EventBus.getDefault().post(new EventMessage());
                finish();
            }

            @Override
            public void onError(Throwable e) {
                stopRefreshing();
                // On failure the screen stays open, so the typed reason is kept for another try.
                ToastUtils.show(context, e.getMessage());
            }

            @Override
            public void onCompleted() {
                stopRefreshing();
            }
        });
    }
}
