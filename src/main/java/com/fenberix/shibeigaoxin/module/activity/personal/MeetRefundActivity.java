/*
 * Lets the user request a refund for a meeting application, identified by the "id" extra. When the
 * screen opens, it fetches the refund rule for that application and shows it next to the passed
 * price. A text watcher keeps a character counter beside the reason field. The submit button
 * checks that a reason was entered and then sends the id and the reason. On success it posts a
 * RefreshEvent on the default EventBus and closes the screen.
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

import org.greenrobot.eventbus.EventBus;
import event.RefreshEvent;
import app.res.DrawableIds;
import res.LayoutIds;
import app.res.ResourceIds;

import com.fenberix.shibeigaoxin.bean.HotelRefundResult;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.ToastUtils;

import java.util.LinkedHashMap;

public class MeetRefundActivity extends BaseActivity implements View.OnClickListener {
    public TextView counterView;
    public EditText reasonInput;
    /**
     * Sent as "applylogid" in both the rule request and the submission.
     */
    public String applyLogId;
    public Button submitButton;
    public TextView priceView;
    public String price;
    public TextView ruleView;
    public TextView extraView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("退款申请");
        setTitleBarDrawable(DrawableIds.titleRefund);
        this.applyLogId = getIntent().getStringExtra("id");
        this.price = getIntent().getStringExtra("price");
        this.priceView = findViewTyped(ResourceIds.priceText, TextView.class);
        this.counterView = findViewTyped(ResourceIds.countText, TextView.class);
        this.reasonInput = findViewTyped(ResourceIds.reasonInput, EditText.class);
        this.submitButton = findViewTyped(ResourceIds.submitButton, Button.class);
        this.ruleView = findViewTyped(ResourceIds.ruleText, TextView.class);
        this.extraView = findViewTyped(ResourceIds.extraText, TextView.class);
        // The extra text view stays hidden on this screen.
        this.extraView.setVisibility(View.GONE);
        this.submitButton.setOnClickListener(this);
        this.priceView.setText("¥" + this.price);
        this.reasonInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts the current text; 15 characters show "15/120". The watcher only shows the
                // count and does not limit the input.
                MeetRefundActivity.this.counterView.setText(s.length() + "/120");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        loadRefundRule();
    }

    /**
     * Fetches the rule text for this application. The spinner runs from onStart until the result,
     * completion or error, and an error shows the exception message as a toast.
     */
    public final void loadRefundRule() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("applylogid", this.applyLogId);
        subscribe(apiClient.getApi(params).meetApplyForDrawbackbefor(params).map(new ActivityResultFunc()),
                new rx.Subscriber() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        MeetRefundActivity.this.showRefreshing();
                    }

                    // Only the rule text from the response is used here; the price shown comes
                    // from the intent.
                    public void handleResult(HotelRefundResult hotelRefundResult) {
                        MeetRefundActivity.this.stopRefreshing();
                        MeetRefundActivity.this.ruleView.setText(hotelRefundResult.getRefundrule());
                    }

                    @Override
                    public void onCompleted() {
                        MeetRefundActivity.this.stopRefreshing();
                    }

                    @Override
                    public void onError(Throwable e) {
                        MeetRefundActivity.this.stopRefreshing();
                        ToastUtils.show(MeetRefundActivity.this.context, e.getMessage());
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResult((HotelRefundResult) o);
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.activityMeetRefund;
    }

    /**
     * The reason is sent exactly as typed. onClick only checks that it is non-empty, so a reason
     * of only spaces passes and is sent unchanged.
     */
    private void submitRefund() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("applylogid", this.applyLogId);
        params.put("applyrefundmemo", this.reasonInput.getText().toString());
        subscribe(apiClient.getApi(params).applyMeetingDrawback(params).map(new ActivityResultFunc()),
                new rx.Subscriber() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        MeetRefundActivity.this.showRefreshing();
                    }

                    public void handleResult(String s) {
                        MeetRefundActivity.this.stopRefreshing();
                        // The event is posted before finish so that screens subscribed on the
                        // default bus can reload while this one closes.
                        EventBus.getDefault().post(new RefreshEvent());
                        MeetRefundActivity.this.finish();
                    }

                    @Override
                    public void onCompleted() {
                        MeetRefundActivity.this.stopRefreshing();
                    }

                    @Override
                    public void onError(Throwable e) {
                        MeetRefundActivity.this.stopRefreshing();
                        // On failure the screen stays open with the reason kept, so the user can
                        // retry.
                        ToastUtils.show(MeetRefundActivity.this.context, e.getMessage());
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResult((String) o);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Other clicks are ignored; an empty reason shows a prompt instead of sending.
        if (v.getId() == ResourceIds.submitButton) {
            if (TextUtils.isEmpty(this.reasonInput.getText())) {
                ToastUtils.show(this.context, "请输入退款原因");
            } else {
                submitRefund();
            }
        }
    }
}
