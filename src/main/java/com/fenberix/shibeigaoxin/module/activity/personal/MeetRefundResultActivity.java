/*
 * Shows the outcome of a meeting refund request identified by the "id" extra. One request, sent
 * when the screen is created, fills the amount, reason, refund time, rule, status and status memo
 * from a MeetingRefundResult. The spinner brackets the request, and a failure shows the exception
 * message as a toast.
 */
package com.fenberix.shibeigaoxin.module.activity.personal;

import android.os.Bundle;
import android.widget.TextView;

import app.res.DrawableIds;
import res.LayoutIds;
import app.res.ResourceIds;

import com.fenberix.shibeigaoxin.bean.MeetingRefundResult;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.ToastUtils;

import java.util.LinkedHashMap;

public class MeetRefundResultActivity extends BaseActivity {
    public TextView statusView;
    public TextView ruleView;
    public TextView timeView;
    public String applyLogId;
    public TextView amountView;
    public TextView statusMemoView;
    public TextView memoView;
    public TextView detailView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("退款申请");
        setTitleBarDrawable(DrawableIds.titleRefund);
        // Sent as "applylogid"; a missing extra leaves it null.
        this.applyLogId = getIntent().getStringExtra("id");
        this.amountView = findViewTyped(ResourceIds.priceText, TextView.class);
        this.memoView = findViewTyped(ResourceIds.memoText, TextView.class);
        this.timeView = findViewTyped(ResourceIds.refundTimeText, TextView.class);
        this.ruleView = findViewTyped(ResourceIds.ruleText, TextView.class);
        this.statusView = findViewTyped(ResourceIds.statusText, TextView.class);
        this.statusMemoView = findViewTyped(ResourceIds.statusMemoText, TextView.class);
        this.detailView = findViewTyped(ResourceIds.extraText, TextView.class);
        loadResult();
    }

    /**
     * Runs once per creation; this screen has no refresh listener.
     */
    private void loadResult() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("applylogid", this.applyLogId);
        subscribe(apiClient.getApi(params).meetapplyForDrawbackInfo(params).map(new ActivityResultFunc()),
                new rx.Subscriber() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        MeetRefundResultActivity.this.showRefreshing();
                    }

                    public void handleResult(MeetingRefundResult meetingRefundResult) {
                        MeetRefundResultActivity.this.stopRefreshing();
                        // Only the amount gets a prefix; a refundMoney of "80" shows "¥80".
                        MeetRefundResultActivity.this.amountView.setText("¥" + meetingRefundResult.getRefundMoney());
                        MeetRefundResultActivity.this.memoView.setText(meetingRefundResult.getApplyrefundmemo());
                        MeetRefundResultActivity.this.timeView.setText(meetingRefundResult.getRefundtime());
                        MeetRefundResultActivity.this.ruleView.setText(meetingRefundResult.getRefundrule());
                        // Displays the order status as the server returns it.
                        MeetRefundResultActivity.this.statusView.setText(meetingRefundResult.getOrderStatus());
                        MeetRefundResultActivity.this.statusMemoView.setText(meetingRefundResult.getStatusmemo());
                    }

                    @Override
                    public void onCompleted() {
                        MeetRefundResultActivity.this.stopRefreshing();
                    }

                    @Override
                    public void onError(Throwable e) {
                        MeetRefundResultActivity.this.stopRefreshing();
                        // On error the fields keep their layout defaults.
                        ToastUtils.show(MeetRefundResultActivity.this.context, e.getMessage());
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResult((MeetingRefundResult) o);
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.activityMeetRefundResult;
    }
}
