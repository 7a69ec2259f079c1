/*
 * Looks up the parking fee for one plate. The typed plate is normalised, checked and sent as the
 * only plateId parameter to the fee query, and the returned PayMoneyInfo opens the fee details
 * screen. The nested transformation only changes how letters are drawn, so onClick has to
 * upper-case the text itself before checking or sending it.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

import android.os.Bundle;
import android.text.method.ReplacementTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fenberix.shibeigaoxin.R;
import com.fenberix.shibeigaoxin.bean.PayMoneyInfo;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.util.ToastUtils;

import java.util.LinkedHashMap;

import app.net.ApiClient;
import app.net.ProgressSubscriber;

/**
 * 停车缴费: the plate number is sent to payMoneyInfo, whose answer (the parking fee) opens
 * FeeInfoActivity under the extra "VisitingList".
 */
public class FeeMainActivity extends BaseActivity implements View.OnClickListener {

    public EditText plateInput;

    /** Shows the plate's letters in upper case as they are typed. */
    public static class PlateTransformationMethod extends ReplacementTransformationMethod {
        /**
         * Each lower-case letter is replaced by the letter at the same index in getReplacement, so
         * the two arrays must keep the same length and order.
         */
        @Override
        protected char[] getOriginal() {
            return "abcdefghijklmnopqrstuvwxyz".toCharArray();
        }

        @Override
        protected char[] getReplacement() {
            return "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fee_main;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("停车缴费");
        plateInput = findViewTyped(R.id.et_fee_plate, EditText.class);
        // This changes the display only: typing "京a12345" shows 京A12345, but getText still returns
        // the lower-case letter.
        plateInput.setTransformationMethod(new PlateTransformationMethod());
        findViewTyped(R.id.btn_fee_query, Button.class).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Trimming and upper-casing before validation let " 京a12345 " pass as 京A12345. Chinese
        // characters are unchanged by toUpperCase.
        String plateId = plateInput.getText().toString().trim().toUpperCase();
        if (!StringUtils.isCarNumber(plateId)) {
            ToastUtils.show(context, "请输入正确的车牌号!");
            return;
        }
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("plateId", plateId);
        subscribe(ApiClient.getApi(params).payMoneyInfo(params).map(new ActivityResultFunc<PayMoneyInfo>()),
                new ProgressSubscriber<PayMoneyInfo>(this, this) {
                    @Override
                    public void onNext(PayMoneyInfo info) {
                        super.onNext(info);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("VisitingList", info);
                        navigateWithBundle(FeeInfoActivity.class, bundle);
                    }
                });
    }
}
