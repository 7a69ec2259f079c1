/*
 * Shows the details of one electricity meter from the MeterInfoListBean passed in the intent, and
 * keeps "name" and "number" for the screens it opens. initViews looks up every view and stamps the
 * current time as the update time. When a bean is present, it also fills the status, fee and usage
 * fields through formatValue. The remaining electricity is spread one character per view over six
 * integer and two decimal digit views. Taps on the four action views go to onClick, which opens
 * recharge records, electricity records or fast recharge.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;

import com.fenberix.shibeigaoxin.bean.MeterInfo;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.DateUtils2;
import com.fenberix.shibeigaoxin.util.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 界面：电表详情
 */

public class ElecFeeOfficeInfoActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Null when the intent has no "bean". The title and meter fields then keep their layout
     * contents, while the action views still work.
     */
    private MeterInfo.MeterInfoListBean meterInfo;
    /**
     * Taken from the "name" and "number" extras. getStringExtra gives null for a missing extra,
     * and that null is forwarded as it is.
     */
    private String companyName;
    private String meterNumber;
    private TextView runStatusText, meterNumberText, remainingFeeText, remainingElectricityText, monthlyUsedText, dayUsedText, remainingElectricityDisplay, infoText, totalElectricityText, voltageText, updateTimeText;
    private TextView rechargeRecordView;
    private TextView electricityRecordView;
    private TextView fastRechargeView;
    private Button recordButton;
    private ImageView statusIcon;
    private TextView integerDigit0, integerDigit1, integerDigit2, integerDigit3, integerDigit4, integerDigit5;
    private TextView decimalDigit0, decimalDigit1;
    /**
     * Digit views in left-to-right order: character i of the padded string goes to view i.
     */
    private List<TextView> integerDigitViews = new ArrayList<>();
    private List<TextView> decimalDigitViews = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return ResourceIds2.activity_elec_fee_office_info;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBarDrawable(DrawableIds.title_bar_background);
        setWhiteStatusBar();
        setStatusBarDarkMode(this);
        companyName = getIntent().getStringExtra("name");
        meterNumber = getIntent().getStringExtra("number");
        // getSerializableExtra returns null when "bean" is absent, which the null checks here, in
        // initViews and in onClick handle.
        meterInfo = (MeterInfo.MeterInfoListBean) getIntent().getSerializableExtra("bean");
        if (meterInfo != null) {
            initToolbarTitle(meterInfo.getRoomFullName());
        }
        initViews();

    }

    private void initViews() {
        rechargeRecordView = findViewTyped(ResourceIds.recharge_record, TextView.class);
        electricityRecordView = findViewTyped(ResourceIds.elec_record, TextView.class);
        fastRechargeView = findViewTyped(ResourceIds.fast_recharge, TextView.class);
        runStatusText = findViewTyped(ResourceIds.run_status, TextView.class);
        meterNumberText = findViewTyped(ResourceIds.meter_number, TextView.class);
        remainingFeeText = findViewTyped(ResourceIds.remaining_fee, TextView.class);
        remainingElectricityText = findViewTyped(ResourceIds.remaining_electricity, TextView.class);
        monthlyUsedText = findViewTyped(ResourceIds.monthly_used, TextView.class);
        dayUsedText = findViewTyped(ResourceIds.day_used, TextView.class);
        remainingElectricityDisplay = findViewTyped(ResourceIds.remaining_electricity_display, TextView.class);
        infoText = findViewTyped(ResourceIds.info_text, TextView.class);
        totalElectricityText = findViewTyped(ResourceIds.total_electricity, TextView.class);
        voltageText = findViewTyped(ResourceIds.voltage_power, TextView.class);
        recordButton = findViewTyped(ResourceIds.record_button, Button.class);
        updateTimeText = findViewTyped(ResourceIds.update_time, TextView.class);
        statusIcon = findViewTyped(ResourceIds.status_icon, ImageView.class);


        integerDigit0 = findViewTyped(ResourceIds.integer_digit_0, TextView.class);
        integerDigit1 = findViewTyped(ResourceIds.integer_digit_1, TextView.class);
        integerDigit2 = findViewTyped(ResourceIds.integer_digit_2, TextView.class);
        integerDigit3 = findViewTyped(ResourceIds.integer_digit_3, TextView.class);
        integerDigit4 = findViewTyped(ResourceIds.integer_digit_4, TextView.class);
        integerDigit5 = findViewTyped(ResourceIds.integer_digit_5, TextView.class);
        decimalDigit0 = findViewTyped(ResourceIds.decimal_digit_0, TextView.class);
        decimalDigit1 = findViewTyped(ResourceIds.decimal_digit_1, TextView.class);

        // Cleared first so the lists hold exactly six and two views even if initViews runs again.
        integerDigitViews.clear();
        decimalDigitViews.clear();
        decimalDigitViews.add(decimalDigit0);
        decimalDigitViews.add(decimalDigit1);
        integerDigitViews.add(integerDigit0);
        integerDigitViews.add(integerDigit1);
        integerDigitViews.add(integerDigit2);
        integerDigitViews.add(integerDigit3);
        integerDigitViews.add(integerDigit4);
        integerDigitViews.add(integerDigit5);

        rechargeRecordView.setOnClickListener(this);
        electricityRecordView.setOnClickListener(this);
        fastRechargeView.setOnClickListener(this);
        recordButton.setOnClickListener(this);

        // Shows the time the screen was opened, not a time from the meter data. It is set before
        // the null check so it appears even without a bean.
        updateTimeText.setText(DateUtils2.formatShortDateTime(new Date()) + " 更新");
        if (meterInfo == null) {
            return;
        }
        runStatusText.setText(meterInfo.getRunStatus());
        // Only the exact text "正常" counts as normal; any other status gets the second colour and
        // the abnormal icon.
        if (meterInfo.getRunStatus().equals("正常")) {
            runStatusText.setTextColor(Color.parseColor("#2468e9"));
            statusIcon.setImageResource(DrawableIds.icon_status_normal);
        } else {
            runStatusText.setTextColor(Color.parseColor("#ff8901"));
            statusIcon.setImageResource(DrawableIds.icon_status_abnormal);
        }
        meterNumberText.setText("设备编号 " + meterInfo.getAmmeterNumber());
        // The fee is shown as given, after a yen sign. It does not go through formatValue, so a
        // null fee reads "¥null" by Java string concatenation.
        remainingFeeText.setText("¥" + meterInfo.getRemainingElectricityFee());


        // Each value goes through formatValue, so a missing value reads "----".
        remainingElectricityText.setText(formatValue(meterInfo.getRemainingElectricity()));
        monthlyUsedText.setText(formatValue(meterInfo.getMonthlyUsed()));
        dayUsedText.setText(formatValue(meterInfo.getDayUsed()));
        remainingElectricityDisplay.setText(formatValue(meterInfo.getRemainingElectricity()));
        totalElectricityText.setText(formatValue(meterInfo.getTotalElectricity()));
        voltageText.setText(formatValue(meterInfo.getVoltagePower()));

        // 整数部分补足 6 位，小数部分补足 2 位，逐位显示
        if (!StringUtils.isEmpty(meterInfo.getRemainingElectricity())) {
            // split takes a regex, so the dot is escaped. The text before the dot is the integer
            // part and the text after it is the decimal part.
            if (meterInfo.getRemainingElectricity().contains(".")) {
                String[] split = meterInfo.getRemainingElectricity().split("\\.");
                String value = split[0];
                String remain = split[1];
                // The integer part is left-padded with zeros to six characters, so "123" becomes
                // "000123".
                if (value.length() < 6) {
                    String ret = "";
                    for (int i = 0; i < 6 - value.length(); i++) {
                        ret += "0";
                    }
                    value = ret + value;
                }
                // The decimal part is right-padded to two characters, so "4" becomes "40", and
                // 123.4 shows as 000123.40.
                if (remain.length() < 2) {
                    String ret = "";
                    for (int i = 0; i < 2 - remain.length(); i++) {
                        ret += "0";
                    }
                    remain = remain + ret;
                }
                // Each loop stops at the shorter of the string and the view list. An integer part
                // such as "1234567" shows only "123456", and a decimal part "456" shows only "45".
                for (int i = 0; i < value.length()
                        && i < integerDigitViews.size(); i++) {
                    integerDigitViews.get(i).setText(value.charAt(i) + "");
                }

                for (int i = 0; i < remain.length() && i < decimalDigitViews.size(); i++) {
                    decimalDigitViews.get(i).setText(remain.charAt(i) + "");
                }
            } else {
                // With no decimal point, only the integer views are filled, padded the same way;
                // the decimal views keep their layout text.
                String value = meterInfo.getRemainingElectricity();
                if (value.length() < 6) {
                    String ret = "";
                    for (int i = 0; i < 6 - value.length(); i++) {
                        ret += "0";
                    }
                    value = ret + value;
                }
                for (int i = 0; i < value.length()
                        && i < integerDigitViews.size(); i++) {
                    integerDigitViews.get(i).setText(value.charAt(i) + "");
                }
            }
        }

    }

    /**
     * Maps null, the literal text "null" and the empty string to "----". Anything else, including
     * whitespace, comes back unchanged.
     */
    public final String formatValue(String value) {
        if (value == null) {
            return "----";
        }
        if ("null".equals(value)) {
            return "----";
        }
        if (TextUtils.isEmpty(value)) {
            return "----";
        }
        return value;
    }

    @Override
    public void onClick(View v) {
        // Every target receives "name" and "number". Only fast recharge also receives the meter's
        // remaining amounts.
        // elec_record and record_button both open ElecRecordListActivity.
        if (v.getId() == ResourceIds.recharge_record) {
            Bundle bundle = new Bundle();
            bundle.putString("name", companyName);
            bundle.putString("number", meterNumber);
            navigateWithBundle(RechargeRecordListActivity.class, bundle);
        } else if (v.getId() == ResourceIds.elec_record) {
            Bundle bundle = new Bundle();
            bundle.putString("name", companyName);
            bundle.putString("number", meterNumber);
            navigateWithBundle(ElecRecordListActivity.class, bundle);
        } else if (v.getId() == ResourceIds.fast_recharge) {
            Bundle bundle = new Bundle();
            bundle.putString("name", companyName);
            bundle.putString("number", meterNumber);
            // The remaining amounts are added only when a bean exists; without one,
            // FastRechargeActivity gets just the name and number.
            if (meterInfo != null) {
                bundle.putString("remainingelectricity", meterInfo.getRemainingElectricity());
                bundle.putString("remainingelectricityfee", meterInfo.getRemainingElectricityFee());
            }
            navigateWithBundle(FastRechargeActivity.class, bundle);
        } else if (v.getId() == ResourceIds.record_button) {
            Bundle bundle = new Bundle();
            bundle.putString("name", companyName);
            bundle.putString("number", meterNumber);
            navigateWithBundle(ElecRecordListActivity.class, bundle);
        }
    }
}
