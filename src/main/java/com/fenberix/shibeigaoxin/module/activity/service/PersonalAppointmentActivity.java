/*
 * Collects a personal health-check appointment and posts it to the server. onCreate reads the item
 * name and contact number from the launching intent. initViews then binds the form, prefills name
 * and phone from stored preferences, and keeps the shared sex field in step with the radio group.
 * Tapping submit checks login and walks the fields in a fixed order, opening the calendar or
 * focusing the first empty field, so only a complete form reaches submitAppointment. A successful
 * post shows a confirmation dialog, and cancelling that dialog finishes the activity.
 */
package com.fenberix.shibeigaoxin.module.activity.service;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.net.ProgressSubscriber;
import app.res.R;

import com.squareup.timessquare.CalendarPickerView;
import com.squareup.timessquare.DefaultDayViewAdapter;
import com.fenberix.shibeigaoxin.app.App;
import com.fenberix.shibeigaoxin.module.activity.LoginActivity;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.DateUtils2;
import com.fenberix.shibeigaoxin.util.SpUtils;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.util.ToastUtils;

import dialogs.CallConfirmListener;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;

/**
 * 描述：个人预约挂号Activity
 */
public class PersonalAppointmentActivity extends BaseActivity implements View.OnClickListener {


    public EditText applicantName, phoneInput, ageInput;
    public Button submitButton;
    public TextView dateView, medicaNameView, callView;
    public RadioGroup sexGroup;
    /**
     * Sex code sent with the request. It starts at "0", the same value the male radio writes, and
     * only the listener set in initViews changes it.
     */
    public String sex = "0";
    /**
     * name is shown as the medical item name and sent as medica_name. tel is the number dialled
     * from the call view. onCreate fills both from the "name" and "tel" extras.
     */
    public String name, tel;


    /**
     * 提交预约
     */
    private void submitAppointment() {
        // The same map goes to both getApi and addMedicaPlanApply. Values are read straight from
        // the views, so this relies on onClick having checked them first.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // 年龄
        map.put("age", ageInput.getText().toString());
        // 预约日期
        map.put("apply_date", dateView.getText().toString());
        // 申请人姓名
        map.put("applyer", applicantName.getText().toString());
        // 项目名称
        map.put("medica_name", medicaNameView.getText().toString());
        // 手机号码
        map.put("phone", phoneInput.getText().toString());
        // 性别
        map.put("sex", sex);
        // 个人预约
        map.put("type", "0");
        // ActivityResultFunc maps the response, which reaches onNext as a String. On success the
        // refresh indicator stops and the confirmation dialog opens. An error shows its message in
        // a toast.
        subscribe(apiClient.getApi(map).addMedicaPlanApply(map).map(new ActivityResultFunc()), new ProgressSubscriber(this, this) {

            @Override
            public void onStart() {
                super.onStart();
                showRefreshing();
            }

            public void handleResult(String result) {
                super.onNext(result);
                stopRefreshing();
                showExpiryDialog();
            }

            @Override
            public void onCompleted() {
                stopRefreshing();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                stopRefreshing();
                ToastUtils.show(context, e.getMessage());
            }

            @Override
            public void onNext(Object o) {
                handleResult((String) o);
            }

        });
    }

    private void initViews() {
        applicantName = findViewTyped(R.id.applicant_name, EditText.class);
        dateView = findViewTyped(R.id.date, TextView.class);
        phoneInput = findViewTyped(R.id.phone_input, EditText.class);
        ageInput = findViewTyped(R.id.age_input, EditText.class);
        submitButton = findViewTyped(R.id.submit_button, Button.class);
        medicaNameView = findViewTyped(R.id.medica_name, TextView.class);
        sexGroup = findViewTyped(R.id.sex_group, RadioGroup.class);
        callView = findViewTyped(R.id.call_number, TextView.class);

        submitButton.setOnClickListener(this);
        dateView.setOnClickListener(this);
        callView.setOnClickListener(this);

        // The field is prefilled only when the key exists, and nullToEmpty turns a stored null
        // into "". setSelection puts the cursor after the prefilled name.
        if (SpUtils.contains(AppConstants.KEY_USERNAME)) {
            applicantName.setText(StringUtils.nullToEmpty(SpUtils.getString(AppConstants.KEY_USERNAME)));
            applicantName.setSelection(applicantName.getText().length());
        }

        if (SpUtils.contains(AppConstants.KEY_PHONE)) {
            phoneInput.setText(StringUtils.nullToEmpty(SpUtils.getString(AppConstants.KEY_PHONE)));
        }

        // set medical item name
        medicaNameView.setText(name);

        // Maps the checked radio id to a sex code: male gives "0" and female gives "1". Any other
        // id leaves the previous code unchanged.
        sexGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int rdId = group.getCheckedRadioButtonId();
                if (rdId == R.id.male_radio_button) {
                    sex = "0";
                } else if (rdId == R.id.female_radio_button) {
                    sex = "1";
                }
            }
        });
    }

    /**
     * Colours the characters from start (inclusive) to end (exclusive) of the view's current text.
     * The text is rebuilt from its plain string, so any spans it had before are dropped.
     */
    private void highlightText(TextView textView, int start, int end) {
        SpannableString sp = new SpannableString(textView.getText().toString());
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#4fbbea"));
        sp.setSpan(redSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(sp);
    }


    /**
     * 显示日历dialog
     */
    private void showCalendarDialog() {
        // The picker spans one year back to one year ahead of now, with today preselected. The
        // confirm button writes the chosen day into dateView through DateUtils2.formatIsoDate, and
        // submit requires that field to be non-empty.
        final Dialog dialog = new Dialog(this, R.style.popup_dialog);
        View view = View.inflate(this, R.layout.layout_calendar_box, null);
        dialog.setContentView(view);
        final Calendar nextYear = Calendar.getInstance();
        nextYear.add(Calendar.YEAR, 1);
        final Calendar lastYearM = Calendar.getInstance();
        lastYearM.add(Calendar.YEAR, -1);
        final CalendarPickerView dialogView = view.findViewById(R.id.calendar_view);


        dialogView.init(lastYearM.getTime(), nextYear.getTime()).inMode(CalendarPickerView.SelectionMode.RANGE)
                .withSelectedDate(new Date());

        dialogView.setCustomDayView(new DefaultDayViewAdapter());
        dialogView.setCustomDayView(new DefaultDayViewAdapter());
        dialogView.setDecorators(Collections.emptyList());


        dialogView.init(lastYearM.getTime(), nextYear.getTime()).inMode(CalendarPickerView.SelectionMode.SINGLE)
                .withSelectedDate(new Date());
        Button queding = view.findViewById(R.id.submit_button);
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Date date = dialogView.getSelectedDate();
                dateView.setText(DateUtils2.formatIsoDate(date));
                dialog.dismiss();
            }
        });

        ImageView close = view.findViewById(R.id.caldendar_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Attributes are applied after show, stretching the window to full display width and
        // anchoring it top-left. Outside touches do not close it; only back or the close icon
        // does.
        dialog.show();
        Display display = this.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.LEFT | Gravity.TOP);
        lp.width = display.getWidth(); // 宽度
        dialog.getWindow().setAttributes(lp);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * 显示提交成功dialog
     */
    private void showExpiryDialog() {
        View expiryView = View.inflate(this, R.layout.layout_submit_apply_success, null);
        final Dialog dialog = new Dialog(this, R.style.popup_dialog);
        dialog.setContentView(expiryView);
        TextView textView = expiryView.findViewById(R.id.change_text_view);
        textView.setText("请在 " + dateView.getText().toString() + " 前抵达，过期预约自动取消。");
        // The highlight starts at index 2, the space after the two leading characters, and ends at
        // date length + 3. For a 10-character date the end is 13, so indices 2 to 12 are coloured:
        // the space and all ten date characters.
        highlightText(textView, 2, dateView.getText().toString().length() + 3);
        Display display = this.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = display.getWidth(); // 宽度

        dialog.show();
        dialog.getWindow().setAttributes(lp);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // Back or an outside touch cancels the dialog, and cancelling finishes the activity after
        // the successful submission.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_personal_appointment;
    }

    @Override
    public void onClick(View v) {
        // Login is checked before any field. A logged-out user is sent to LoginActivity and
        // nothing else happens.
        if (v.getId() == R.id.submit_button) {
            if (!App.isLogin()) {
                navigateTo(LoginActivity.class);
                return;
            }
            // Fields are checked in the order date, name, age, phone. Each tap handles only the
            // first failing field, and a complete form calls submitAppointment.
            if (TextUtils.isEmpty(dateView.getText())) {
                showCalendarDialog();
                hideKeyboard();
            } else if (TextUtils.isEmpty(applicantName.getText())) {
                applicantName.requestFocus();
                toggleKeyboard();
            } else if (TextUtils.isEmpty(ageInput.getText())) {
                ageInput.requestFocus();
                toggleKeyboard();
            } else if (ageInput.getText().toString().startsWith("0")) {
                ToastUtils.show(context, "请输入正确的年龄");
                ageInput.requestFocus();
                toggleKeyboard();
            } else if (TextUtils.isEmpty(phoneInput.getText())) {
                phoneInput.requestFocus();
                toggleKeyboard();
            } else {
                submitAppointment();
            }
        } else if (v.getId() == R.id.date) {
            showCalendarDialog();
            hideKeyboard();
        } else if (v.getId() == R.id.call_number) {
            // Dials tel through StringUtils.callPhone. Once the user confirms, loadModeInfo runs
            // with the fixed arguments 1, "" and "15".
            StringUtils.callPhone(this, tel, new CallConfirmListener() {
                @Override
                public void onConfirm() {
                    loadModeInfo(1, "", "15");
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("个人预约");
        setTitleBarDrawable(R.drawable.main_bg);
        // The extras must be read before initViews, which writes name into medicaNameView. A
        // missing extra leaves the field null.
        name = getIntent().getStringExtra("name");
        tel = getIntent().getStringExtra("tel");

        initViews();
    }
}
