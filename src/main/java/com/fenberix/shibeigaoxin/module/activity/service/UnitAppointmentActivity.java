/*
 * Collects a unit booking (date, company, number of men and women, applicant and phone) and
 * submits it as one request with type "1". The "name" extra sets the shown medica name and the
 * "tel" extra sets the number dialled from tv_call. The name and phone inputs are prefilled from
 * SpUtils when values are stored. onClick checks the fields in a fixed order and stops at the
 * first gap, so submitAppointment runs only once every field passes. The date comes from a
 * calendar dialog. After a successful submit, a tip dialog repeats the date and closes the screen
 * when it is cancelled.
 */
package com.fenberix.shibeigaoxin.module.activity.service;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;
import app.res.StyleIds;

import app.net.ProgressSubscriber;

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

public class UnitAppointmentActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds the "name" extra, which initViews shows in medicaNameView and submitAppointment sends
     * as medica_name.
     */
    public String applicantName;
    /**
     * Holds the "tel" extra, the number offered when tv_call is clicked.
     */
    public String applicantTel;
    public EditText applicantInput;
    public TextView dateView;
    public EditText phoneInput;
    public Button submitButton;
    public TextView medicaNameView;
    public TextView callView;
    public EditText companyInput;
    public EditText maleNumInput;
    public EditText femaleNumInput;

    @Override
    public int getLayoutId() {
        return ResourceIds2.activity_unit_appointment;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initToolbarTitle("单位预约");
        setTitleBarDrawable(DrawableIds.title_bg_medical);
        applicantName = getIntent().getStringExtra("name");
        applicantTel = getIntent().getStringExtra("tel");
        initViews();
    }

    private void initViews() {
        applicantInput = findViewTyped(ResourceIds.et_applyer, EditText.class);
        dateView = findViewTyped(ResourceIds.tv_date, TextView.class);
        phoneInput = findViewTyped(ResourceIds.et_phone, EditText.class);
        submitButton = findViewTyped(ResourceIds.btn_submit, Button.class);
        medicaNameView = findViewTyped(ResourceIds.tv_medica_name, TextView.class);
        callView = findViewTyped(ResourceIds.tv_call, TextView.class);
        companyInput = findViewTyped(ResourceIds.et_company_name, EditText.class);
        maleNumInput = findViewTyped(ResourceIds.et_mannum, EditText.class);
        femaleNumInput = findViewTyped(ResourceIds.et_femalenum, EditText.class);
        submitButton.setOnClickListener(this);
        dateView.setOnClickListener(this);
        callView.setOnClickListener(this);
        // Prefills only keys that exist. nullToEmpty keeps a stored null from reaching setText,
        // and the cursor is moved to the end of the name so typing appends.
        if (SpUtils.contains(AppConstants.KEY_NAME)) {
            applicantInput.setText(StringUtils.nullToEmpty(SpUtils.getString(AppConstants.KEY_NAME)));
            applicantInput.setSelection(applicantInput.getText().length());
        }
        if (SpUtils.contains(AppConstants.KEY_PHONE)) {
            phoneInput.setText(StringUtils.nullToEmpty(SpUtils.getString(AppConstants.KEY_PHONE)));
        }
        medicaNameView.setText(applicantName);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Checks run in the order date, company, men, women, applicant, phone. The first empty or
        // invalid field gets attention, and the rest are not checked on this click.
        if (view.getId() == ResourceIds.btn_submit) {
            if (!App.isLogin()) {
                // Login is checked before anything else; without it, no field is checked.
                navigateTo(LoginActivity.class);
            } else if (TextUtils.isEmpty(dateView.getText())) {
                // An empty date opens the picker instead of focusing a field. The keyboard is
                // hidden so it does not cover the dialog.
                showDatePicker();
                hideKeyboard();
            } else if (TextUtils.isEmpty(companyInput.getText())) {
                companyInput.requestFocus();
                toggleKeyboard();
            } else if (TextUtils.isEmpty(maleNumInput.getText())) {
                maleNumInput.requestFocus();
                toggleKeyboard();
            } else if (maleNumInput.getText().toString().startsWith("0")) {
                ToastUtils.show(this.context, "请输入正确的人数");
                maleNumInput.requestFocus();
                toggleKeyboard();
            } else if (TextUtils.isEmpty(femaleNumInput.getText())) {
                femaleNumInput.requestFocus();
                toggleKeyboard();
            } else if (femaleNumInput.getText().toString().startsWith("0")) {
                ToastUtils.show(this.context, "请输入正确的人数");
                femaleNumInput.requestFocus();
                toggleKeyboard();
            } else if (TextUtils.isEmpty(applicantInput.getText())) {
                applicantInput.requestFocus();
                toggleKeyboard();
            } else if (TextUtils.isEmpty(phoneInput.getText())) {
                phoneInput.requestFocus();
                toggleKeyboard();
            } else {
                submitAppointment();
            }
        } else if (view.getId() == ResourceIds.tv_date) {
            showDatePicker();
            hideKeyboard();
        } else if (view.getId() == ResourceIds.tv_call) {
            // callPhone receives the "tel" extra. The listener runs loadModeInfo with fixed
            // arguments only after the user confirms.
            StringUtils.callPhone(this, this.applicantTel, new CallConfirmListener() {
                @Override
                public void onConfirm() {
                    UnitAppointmentActivity.this.loadModeInfo(1, "", "15");
                }
            });
        }
    }

    /**
     * Builds the request from the current view text in a LinkedHashMap, so entries keep insertion
     * order. The type is fixed at "1".
     */
    private void submitAppointment() {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("apply_date", dateView.getText().toString());
        linkedHashMap.put("applyer", applicantInput.getText().toString());
        linkedHashMap.put("company_name", companyInput.getText().toString());
        linkedHashMap.put("femalenum", femaleNumInput.getText().toString());
        linkedHashMap.put("mannum", maleNumInput.getText().toString());
        linkedHashMap.put("medica_name", medicaNameView.getText().toString());
        linkedHashMap.put("phone", phoneInput.getText().toString());
        linkedHashMap.put("type", "1");
        subscribe(apiClient.getApi(linkedHashMap).addMedicaPlanApply(linkedHashMap).map(new ActivityResultFunc()), new ProgressSubscriber<String>(this, this) {
            @Override
            public void onStart() {
                super.onStart();
                UnitAppointmentActivity.this.showRefreshing();
            }

            public void onSuccess(String str) {
                super.onNext(str);
                UnitAppointmentActivity.this.stopRefreshing();
                // On success the screen stays open and shows the tip dialog, which finishes the
                // activity when cancelled.
                UnitAppointmentActivity.this.showCancelDialog();
            }

            @Override
            public void onError(Throwable th) {
                th.printStackTrace();
                UnitAppointmentActivity.this.stopRefreshing();
                ToastUtils.show(UnitAppointmentActivity.this.context, th.getMessage());
            }

            @Override
            public void onCompleted() {
                UnitAppointmentActivity.this.stopRefreshing();
            }

            @Override
            public void onNext(String str) {
                onSuccess(str);
            }
        });
    }

    /**
     * Recolours the characters from start up to, but not including, end with one fixed colour. The
     * text is rebuilt from a plain String, so any earlier spans on the view are replaced.
     */
    private void highlightText(TextView textView, int start, int end) {
        SpannableString spannableString = new SpannableString(textView.getText().toString());
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#4fbbea")), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }

    /**
     * Opens a full-width calendar dialog limited to one year before and one year after the current
     * moment, with today preselected.
     */
    private void showDatePicker() {
        final Dialog dialog = new Dialog(this, StyleIds.dialog);
        View inflate = View.inflate(this, ResourceIds2.dialog_choose_date, null);
        dialog.setContentView(inflate);
        Calendar maxDate = Calendar.getInstance();
        maxDate.add(Calendar.YEAR, 1);
        Calendar minDate = Calendar.getInstance();
        minDate.add(Calendar.YEAR, -1);
        final CalendarPickerView calendarView = (CalendarPickerView) inflate.findViewById(ResourceIds.calendar_view);
        calendarView.init(minDate.getTime(), maxDate.getTime()).inMode(CalendarPickerView.SelectionMode.RANGE).withSelectedDate(new Date());
        calendarView.setCustomDayView(new DefaultDayViewAdapter());
        calendarView.setCustomDayView(new DefaultDayViewAdapter());
        calendarView.setDecorators(Collections.emptyList());
        // This last init sets SINGLE mode with today selected, which is the state the submit
        // handler below reads through getSelectedDate.
        calendarView.init(minDate.getTime(), maxDate.getTime()).inMode(CalendarPickerView.SelectionMode.SINGLE).withSelectedDate(new Date());
        ((Button) inflate.findViewById(ResourceIds.btn_submit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Date selectedDate = calendarView.getSelectedDate();
                // The chosen date is formatted by DateUtils2 and written into dateView. That text
                // is used both by the form's date check and as the apply_date value.
                UnitAppointmentActivity.this.dateView.setText(DateUtils2.formatIsoDate(selectedDate));
                dialog.dismiss();
            }
        });
        ((ImageView) inflate.findViewById(ResourceIds.iv_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
        // The width is set to the display width after show, so the dialog spans the screen,
        // anchored at the top-left.
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        dialog.getWindow().setGravity(Gravity.LEFT | Gravity.TOP);
        attributes.width = defaultDisplay.getWidth();
        dialog.getWindow().setAttributes(attributes);
        // The back button dismisses the picker but a touch outside does not, so a stray tap cannot
        // discard it.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
    }

    private void showCancelDialog() {
        View inflate = View.inflate(this, ResourceIds2.dialog_appointment_tip, null);
        final Dialog dialog = new Dialog(this, StyleIds.dialog);
        dialog.setContentView(inflate);
        TextView textView = (TextView) inflate.findViewById(ResourceIds.tv_tip);
        textView.setText("请在 " + dateView.getText().toString() + " 前抵达，过期预约自动取消。");
        // The tip text has three characters before the date: "请", "在" and a space. The span
        // therefore runs from index 2 up to date length plus 3, exclusive. For a 10-character date
        // that is [2, 13), covering the space before the date and all ten date characters.
        highlightText(textView, 2, dateView.getText().toString().length() + 3);
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.width = defaultDisplay.getWidth();
        dialog.show();
        dialog.getWindow().setAttributes(attributes);
        dialog.setCancelable(true);
        // Both the back button and a touch outside cancel the dialog, and cancelling finishes the
        // activity through the listener below.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                UnitAppointmentActivity.this.finish();
            }
        });
    }
}
