package com.fenberix.shibeigaoxin.module.activity.personal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.ToastUtils;

import res.LayoutIds;
import res.ViewIds;

/**
 * 批量消券: the plates to use parking coupons for (comma separated), handed to WaitPassActivity,
 * which looks their parking records up.
 */
public class MassDestroyCouponActivity extends BaseActivity implements View.OnClickListener {

    public EditText platesInput;

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_mass_destroy_coupon;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("批量消券");
        platesInput = findViewTyped(ViewIds.et_plates, EditText.class);
        findViewById(ViewIds.bt_query).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Full-width commas from a Chinese keyboard become ASCII commas, so "京A1，京B2" is sent as
        // "京A1,京B2". Spaces inside the list are kept.
        String plates = platesInput.getText().toString().trim().replace('，', ',');
        // Input made only of whitespace is empty after trim, so it is refused too.
        if (TextUtils.isEmpty(plates)) {
            ToastUtils.show(this, "请输入车牌号");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("plateId", plates);
        navigateWithBundle(WaitPassActivity.class, bundle);
    }
}
