/*
 * Read-only refund detail screen for a hotel order. It takes the order id from the intent extra
 * "id" and requests the same refund info the refund form uses. From the result it fills six
 * labels: amount, reason, time, rule, order status and status note. The labels stay empty until
 * the response arrives. An error leaves them empty and shows the exception message as a toast.
 */
package com.fenberix.shibeigaoxin.module.activity.personal;

import android.os.Bundle;
import android.widget.TextView;

import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;

import rx.Subscriber;

import com.fenberix.shibeigaoxin.bean.HotelRefundResult;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.ToastUtils;

import java.util.LinkedHashMap;

/**
 * 酒店退款详情页。
 *
 * <p>展示退款金额、退款原因、退款时间、后端返回的退款规则以及订单状态。
 */
public class HotelRefundResultActivity extends BaseActivity {
    public TextView refundMoneyText;
    public TextView applyMemoText;
    public TextView refundTimeText;
    public TextView refundRuleText;
    public TextView orderStatusText;
    public TextView statusMemoText;
    /**
     * Sent as order_id; it is the only input this screen needs.
     */
    public String orderId;

    @Override
    public int getLayoutId() {
        return ResourceIds2.activity_hotel_refund_result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("退款申请");
        setTitleBarDrawable(DrawableIds.title_bar_hotel_refund);
        orderId = getIntent().getStringExtra("id");
        refundMoneyText = findViewTyped(ResourceIds.tv_order_price, TextView.class);
        applyMemoText = findViewTyped(ResourceIds.tv_refund_memo, TextView.class);
        refundTimeText = findViewTyped(ResourceIds.wk_tv_date_s, TextView.class);
        refundRuleText = findViewTyped(ResourceIds.refundRuleText, TextView.class);
        orderStatusText = findViewTyped(ResourceIds.tv_order_name_s, TextView.class);
        statusMemoText = findViewTyped(ResourceIds.statusmemo, TextView.class);
        // Called only after all six labels are found, because onNext writes to each of them.
        loadRefundDetail();
    }

    private void loadRefundDetail() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("order_id", orderId);
        subscribe(apiClient.getApi(params).applyForDrawbackInfo(params).map(new ActivityResultFunc()), new Subscriber<HotelRefundResult>() {
            @Override
            public void onStart() {
                super.onStart();
                showRefreshing();
            }

            @Override
            public void onNext(HotelRefundResult result) {
                stopRefreshing();
                // Only the amount gets the yen prefix. The other fields are shown exactly as the
                // server returned them.
                refundMoneyText.setText("¥" + result.getRefundMoney());
                applyMemoText.setText(result.getApplyrefundmemo());
                refundTimeText.setText(result.getRefundtime());
                refundRuleText.setText(result.getRefundrule());
                orderStatusText.setText(result.getOrderStatus());
                statusMemoText.setText(result.getStatusmemo());
            }

            @Override
            public void onError(Throwable e) {
                stopRefreshing();
                ToastUtils.show(context, e.getMessage());
            }

            @Override
            public void onCompleted() {
                stopRefreshing();
            }
        });
    }
}
