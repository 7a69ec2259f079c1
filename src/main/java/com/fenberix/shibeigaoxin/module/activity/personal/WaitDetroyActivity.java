/*
 * Sends the coupon JSON from the "jsons" extra once on creation and switches between three panels:
 * loading while the request runs, error on failure, and success with a deduction summary.
 * requestConsumData calls consumCouponLots and maps the response through ActivityResultFunc, so
 * the subscriber receives a ConsumCouponLots. The back text closes the screen.
 */
package com.fenberix.shibeigaoxin.module.activity.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.net.ProgressSubscriber;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;

import com.fenberix.shibeigaoxin.bean.ConsumCouponLots;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;

import java.util.LinkedHashMap;

public class WaitDetroyActivity extends BaseActivity {
    public LinearLayout loadingLayout;
    public LinearLayout errorLayout;
    public LinearLayout successLayout;
    public TextView backText;
    public TextView resultText;

    /**
     * Read in onCreate before requestConsumData runs, and sent unchanged as the "jsons" request
     * parameter.
     */
    public String jsons;

    @Override
    public int getLayoutId() {
        return ResourceIds2.activity_waitdetroy;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("查询等待");
        setTitleBarDrawable(DrawableIds.rect_bg_deep_orange);
        jsons = getIntent().getStringExtra("jsons");
        loadingLayout = findViewTyped(ResourceIds.layout_loading, LinearLayout.class);
        errorLayout = findViewTyped(ResourceIds.layout_error, LinearLayout.class);
        successLayout = findViewTyped(ResourceIds.layout_success, LinearLayout.class);
        backText = findViewTyped(ResourceIds.tv_back, TextView.class);
        resultText = findViewTyped(ResourceIds.tv_result, TextView.class);
        backText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WaitDetroyActivity.this.finish();
            }
        });
        requestConsumData();
    }

    public final void requestConsumData() {
        // LinkedHashMap keeps the insertion order. The same map is passed to getApi and to the
        // call itself.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("jsons", jsons);
        subscribe(apiClient.getApi(map).consumCouponLots(map).map(
                new ActivityResultFunc()), new ProgressSubscriber<ConsumCouponLots>(this, this) {

            @Override
            public void onStart() {
                super.onStart();
                loadingLayout.setVisibility(View.VISIBLE);
                errorLayout.setVisibility(View.GONE);
                successLayout.setVisibility(View.GONE);
            }

            @Override
            public void onCompleted() {
                hideProgress();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                hideProgress();
                loadingLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                successLayout.setVisibility(View.GONE);
            }

            @Override
            public void onNext(ConsumCouponLots consumcouponlots) {
                super.onNext(consumcouponlots);
                hideProgress();
                loadingLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.GONE);
                successLayout.setVisibility(View.VISIBLE);
                // Starts with the deducted vehicle count, then adds one line for each car whose
                // shoulds is above zero. shoulds is divided by 100 to give the amount shown in
                // yuan.
                String msg = "抵扣成功" + consumcouponlots.getDeductNum() + "辆车";
                for (ConsumCouponLots.CarListBean carListBean : consumcouponlots.getCarList()) {
                    if (carListBean.getShoulds() > 0) {
                        msg += "\n车牌号为" + carListBean.getCarno() + "的还需缴费" + carListBean.getShoulds() / 100 + "元";
                    }
                }
                resultText.setText(msg);
            }
        });
    }
}
