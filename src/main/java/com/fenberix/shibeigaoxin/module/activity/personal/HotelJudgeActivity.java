/*
 * Collects a rating for a hotel order: three star ratings plus a written comment. The order id,
 * image path, hotel name and layout text come from intent extras read in onCreate before the views
 * are set up. Each star view stores its rounded score in a field. Submit checks that the comment
 * is filled and all three scores are above zero before posting them with the order id. On success
 * the screen returns RESULT_OK and closes.
 */
package com.fenberix.shibeigaoxin.module.activity.personal;

import app.net.ApiClient;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.res.DrawableIds;
import res.LayoutIds;
import res.ViewIds;

import rx.Subscriber;

import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.ImageLoader2;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.util.ToastUtils;
import com.fenberix.shibeigaoxin.view.CircleImageView;
import com.fenberix.shibeigaoxin.view.StarRatingView;

import java.util.LinkedHashMap;

public class HotelJudgeActivity extends BaseActivity implements View.OnClickListener {

    public TextView hotelNameView, hotelDetailView, wordNum;
    public EditText commentEditText;
    public Button submit;
    public CircleImageView image;
    /**
     * firstPic is a path appended to AppConstants.BASE_URL when the image is loaded.
     */
    public String orderId, firstPic, resName, resDetailAddress;
    public StarRatingView rateView, rateView2, rateView3;

    /**
     * Zero means not yet rated, and onClick refuses to submit while any of them is zero.
     */
    public int rate1 = 0, rate2 = 0, rate3 = 0;

    private void initViews() {
        image = findViewTyped(ViewIds.actpg_itemgg_iv_image, CircleImageView.class);
        hotelNameView = findViewTyped(ViewIds.actpg_itemgg_tv_resname, TextView.class);
        hotelDetailView = findViewTyped(ViewIds.actpg_itemgg_tv_detailaddress, TextView.class);
        wordNum = findViewTyped(ViewIds.actpg_itemgg_tv_wordnums, TextView.class);
        commentEditText = findViewTyped(ViewIds.et_content, EditText.class);
        submit = findViewTyped(ViewIds.actsxbkdetail_footer_bt_submit, Button.class);
        rateView = findViewTyped(ViewIds.actpg_itemgg_rv_rate1, StarRatingView.class);
        rateView2 = findViewTyped(ViewIds.actpg_itemgg_rv_rate2, StarRatingView.class);
        rateView3 = findViewTyped(ViewIds.actpg_itemgg_rv_rate3, StarRatingView.class);

        hotelNameView.setText(StringUtils.nullToEmpty(resName));
        hotelDetailView.setText(StringUtils.nullToEmpty(resDetailAddress));

        rateView.setOnRateChangeListener(new StarRatingView.OnRateChangeListener() {
            @Override
            public void onRateChanged(int rateCount) {
                // Halves the reported star count and rounds up, so 7 becomes 4, 1 becomes 1 and 0
                // stays 0.
                int rate = (int) Math.ceil((double) rateCount / 2.0);
                rate1 = rate;
            }
        });
        rateView2.setOnRateChangeListener(new StarRatingView.OnRateChangeListener() {
            @Override
            public void onRateChanged(int rateCount) {
                int rate = (int) Math.ceil((double) rateCount / 2.0);
                rate2 = rate;
            }
        });
        rateView3.setOnRateChangeListener(new StarRatingView.OnRateChangeListener() {
            @Override
            public void onRateChanged(int rateCount) {
                int rate = (int) Math.ceil((double) rateCount / 2.0);
                rate3 = rate;
            }
        });
        commentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length against 120. For example, 37 characters display as
                // "37/120". This counter does not itself limit the text.
                wordNum.setText(s.length() + "/120");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // default_image is the placeholder for the URL built from BASE_URL and the passed picture
        // path.
        ImageLoader2.load(image, DrawableIds.default_image, AppConstants.BASE_URL + firstPic);
        submit.setOnClickListener(this);
    }

    /**
     * rate1, rate2 and rate3 are sent as hotel_environment, layout_environment and
     * service_attitude in that pairing, so the order of the views decides which score is which.
     */
    public final void sendRate(final String content) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("comment", content);
        map.put("hotel_environment", rate1 + "");
        map.put("layout_environment", rate2 + "");
        map.put("order_id", orderId);
        map.put("service_attitude", rate3 + "");
        subscribe(ApiClient.getApi(map).addHotelOrderEvaluation(map).map(new ActivityResultFunc()),
                new Subscriber<String>() {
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
                        // On failure the screen stays open with the typed comment and scores, so
                        // the user can submit again.
                        stopRefreshing();
                        ToastUtils.show(HotelJudgeActivity.this, e.getMessage());
                    }

                    @Override
                    public void onNext(String result) {
                        // RESULT_OK tells the activity that started this one that the evaluation
                        // was saved.
                        stopRefreshing();
                        HotelJudgeActivity.this.setResult(RESULT_OK);
                        HotelJudgeActivity.this.finish();
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_hotel_judge;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.actsxbkdetail_footer_bt_submit) {
            // The comment is checked first, then the ratings in view order. Only the first missing
            // item is reported.
            if (!TextUtils.isEmpty(commentEditText.getText())) {
                if (rate1 == 0) {
                    ToastUtils.show(this, "请为酒店环境打分!");
                    return;
                } else if (rate2 == 0) {
                    ToastUtils.show(this, "请为房间环境打分!");
                    return;
                } else if (rate3 == 0) {
                    ToastUtils.show(this, "请为服务态度打分!");
                    return;
                } else {
                    sendRate(commentEditText.getText().toString());
                }
            } else {
                ToastUtils.show(this, "请输入内容!");
                return;
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("评价服务");
        setTitleBarDrawable(DrawableIds.title_graybg);
        // Must run before initViews, which shows the names and loads the image.
        orderId = getIntent().getStringExtra("id");
        firstPic = getIntent().getStringExtra("url");
        resName = getIntent().getStringExtra("hotelname");
        resDetailAddress = getIntent().getStringExtra("hotellayout");
        initViews();
    }
}
