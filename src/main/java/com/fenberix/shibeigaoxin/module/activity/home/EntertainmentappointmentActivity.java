/*
 * Android screen for booking a service appointment: it collects a contact name, phone number,
 * party size, date and time, checks them and sends them to the server, then shows a success
 * dialog. onCreate reads the content id from the intent, sets the date to today and builds the
 * hour and minute lists from the current time before wiring the views. The hourItems and
 * minuteItems lists are shared: the date picker rebuilds them depending on whether today was
 * picked, and the time picker reads them. The booking cannot be submitted while timeSlotIndex is
 * still -1.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import app.net.ApiClient;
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

import app.net.ProgressSubscriber;
import res.AppRes;
import res.Layouts;
import app.res.ResourceIds;
import res.Styles;

import com.squareup.timessquare.CalendarPickerView;
import com.squareup.timessquare.DefaultDayViewAdapter;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.DateUtils2;
import com.fenberix.shibeigaoxin.util.SpUtils;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.util.ToastUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;

public class EntertainmentappointmentActivity extends BaseActivity implements View.OnClickListener {
    public String contentId;
    public String appointmentDate;//预约日期
    /**
     * -1 means no time has been chosen yet. Any pick in the time picker sets it to 1, and picking
     * today in the date picker resets it to -1.
     */
    public int timeSlotIndex = -1;
    public String serverType;
    public TextView appointmentTimeView, appointmentDateView;//预约时间和日期
    public EditText contactNameInput, contactPhoneInput, personCountInput;//联系人和电话和人数
    public Button submitButton;//提交按钮
    /**
     * Parsed from the party-size field on submit. It is 0 when the text is not a valid int.
     */
    public int personCount = 0;//人数
    /**
     * Entry i of minuteItems holds the minute labels for hour label i, so both lists must keep the
     * same length and order for the linked picker to line up.
     */
    public ArrayList<String> hourItems = new ArrayList<>();
    public ArrayList<ArrayList<String>> minuteItems = new ArrayList<>();

    /**
     * 初始化控件
     */
    private void initViews() {
        contactNameInput = findViewTyped(ResourceIds.contact_name, EditText.class);
        contactPhoneInput = findViewTyped(ResourceIds.contact_phone, EditText.class);
        personCountInput = findViewTyped(ResourceIds.person_count, EditText.class);
        submitButton = findViewTyped(ResourceIds.btn_submit, Button.class);
        appointmentTimeView = findViewTyped(ResourceIds.appointment_time, TextView.class);
        appointmentDateView = findViewTyped(ResourceIds.appointment_date, TextView.class);
        // Shows today at start, matching the appointmentDate default that onCreate sets before
        // this runs.
        this.appointmentDateView.setText(DateUtils2.formatIsoDate(new Date()));
        submitButton.setOnClickListener(this);
        appointmentTimeView.setOnClickListener(this);
        appointmentDateView.setOnClickListener(this);
        // Prefills contact fields from stored values only when the keys exist, with null turned
        // into empty text.
        if (SpUtils.contains(AppConstants.KEY_PHONE)) {
            contactPhoneInput.setText(StringUtils.nullToEmpty(SpUtils.getString(AppConstants.KEY_PHONE)));
        }
        if (SpUtils.contains(AppConstants.KEY_NAME)) {
            contactNameInput.setText(StringUtils.nullToEmpty(SpUtils.getString(AppConstants.KEY_NAME)));
            // Puts the cursor after the prefilled name so typing appends to it.
            contactNameInput.setSelection(contactNameInput.getText().length());
        }
    }

    /**
     * Rebuilds the view's current text as a spannable and colours characters from start up to, but
     * not including, end. Both bounds must lie within the text.
     */
    private void highlightText(TextView view, int start, int end) {
        SpannableString styled = new SpannableString(view.getText().toString());
        styled.setSpan(new ForegroundColorSpan(Color.parseColor("#f36f23")), start, end,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        view.setText(styled);
    }

    private void showBookingSuccessDialog() {
        final View contentView = View.inflate(this, Layouts.dialog_booking_success, null);
        final Dialog dialog = new Dialog(this, Styles.dialog);
        dialog.setContentView(contentView);

        final ImageView statusIcon = (ImageView) contentView.findViewById(ResourceIds.dialog_icon);
        final TextView messageText = (TextView) contentView.findViewById(ResourceIds.dialog_message);
        final TextView statusText = (TextView) contentView.findViewById(ResourceIds.dialog_title);

        statusIcon.setImageResource(AppRes.ic_booking_success);
        messageText.setText("客服人员会在 24小时 内与您联系,请保持手机畅通");
        // Indices 7 to 11 cover "24小时" (index 6 is the space before it), so they must change if
        // the message text changes.
        highlightText(messageText, 7, 11);
        statusText.setText("预约成功");

        final Display display = getWindowManager().getDefaultDisplay();
        final WindowManager.LayoutParams params = dialog.getWindow().getAttributes();

        // Stretches the dialog to full display width. The attributes are reapplied after show().
        params.width = display.getWidth();
        dialog.show();
        dialog.getWindow().setAttributes(params);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // Cancelling by back press or outside touch also closes the activity, so a successful
        // booking ends the screen.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
    }

    /**
     * -----------------交互逻辑-------------------------
     */

    /**
     * 选择预约时间
     */
    public final void showTimePicker() {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(EntertainmentappointmentActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // options1 selects the hour and options2 selects a minute within that hour. The
                // minute label loses its two leading spaces, so "14:" plus "  05" gives "14:05".
                String result = hourItems.get(options1).toString() + minuteItems.get(options1).get(options2).toString().substring(2, minuteItems.get(options1).get(options2).toString().length());

                appointmentTimeView.setText(result);
                timeSlotIndex = 1;
            }
        }).setTitleText("选择时间").setItemVisibleCount(5).setTextPadding(3).setContentTextSize(17).build();
        // Passing null for the third level makes this a two-level picker.
        pvOptions.setPicker(hourItems, minuteItems, null);
        pvOptions.show();
    }

    /**
     * 新增服务预约
     */
    public final void submitBooking() {
        // Insertion order is kept. The date sent is the date label's text, not the appointmentDate
        // field.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("appointmentdate", appointmentDateView.getText().toString());
        map.put("appointmenttime", appointmentTimeView.getText().toString());
        map.put("contacts_personname", contactNameInput.getText().toString());
        map.put("contacts_telphone", contactPhoneInput.getText().toString());
        map.put("contentid", contentId);
        map.put("personnum", personCountInput.getText().toString());

        // The loading indicator starts in onStart and stops on success, completion and error. Only
        // a successful result opens the success dialog.
        subscribe(ApiClient.getApi(map).addServerReservation(map)
                .map(new ActivityResultFunc()), new ProgressSubscriber<String>(this, this) {

            @Override
            public void onStart() {
                super.onStart();
                showRefreshing();
            }

            @Override
            public void onNext(String value) {
                super.onNext(value);
                stopRefreshing();
                showBookingSuccessDialog();
            }

            @Override
            public void onCompleted() {
                stopRefreshing();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                e.printStackTrace();
                stopRefreshing();
            }
        });
    }

    /**
     * 时间二级联动初始化全部
     * hour;"08~23"
     * minute:"00~59"
     */
    public final void fillDefaultTimeSlots() {
        // Clearing first lets repeated calls replace the lists instead of appending to them.
        hourItems.clear();
        minuteItems.clear();
        // Builds 16 hours (08 to 23), each with 60 minutes (00 to 59). Values are zero-padded to
        // two digits, and minutes get two leading spaces that showTimePicker removes.
        for (int h = 8; h < 24; h++) {
            if (h < 10) {
                hourItems.add("0" + h + ":");
            } else {
                hourItems.add(h + ":");
            }
            ArrayList<String> minutes = new ArrayList<>();
            for (int m = 0; m < 60; m++) {
                if (m < 10) {
                    minutes.add("  0" + m);
                } else {
                    minutes.add("  " + m);
                }
            }
            minuteItems.add(minutes);
        }
    }

    /**
     * 时间二级联动(截止到当天)
     * hour;
     * minute
     */
    public final void fillTimeSlotsFromNow() {
        hourItems.clear();
        minuteItems.clear();
        // Example at 14:37: hours 14 to 23 are offered, and hour 14 lists only minutes 37 to 59.
        // The current minute is still offered.
        int currentHour = DateUtils2.currentHour();
        int currentMinute = DateUtils2.currentMinute();
        if (currentHour >= 8) {
            for (int h = currentHour; h < 24; h++) {
                if (h < 10) {
                    hourItems.add("0" + h + ":");
                } else {
                    hourItems.add(h + ":");
                }
                ArrayList<String> minutes = new ArrayList<>();
                if (h == currentHour) {
                    for (int m = currentMinute; m < 60; m++) {
                        if (m < 10) {
                            minutes.add("  0" + m);
                        } else {
                            minutes.add("  " + m);
                        }
                    }
                } else {
                    for (int m = 0; m < 60; m++) {
                        if (m < 10) {
                            minutes.add("  0" + m);
                        } else {
                            minutes.add("  " + m);
                        }
                    }
                }
                minuteItems.add(minutes);
            }
        } else {
            // Before 08:00 the whole 08 to 23 range is still ahead, so the default lists are used.
            fillDefaultTimeSlots();
        }
    }

    public final void showDatePicker() {
        final Dialog dialog = new Dialog(this, Styles.dialog);
        final View datePicker = View.inflate(this, Layouts.dialog_date_picker, null);
        dialog.setContentView(datePicker);

        // The calendar offers dates from today up to one year ahead.
        Calendar nextYear = Calendar.getInstance();
        nextYear.add(Calendar.YEAR, 1);

        final CalendarPickerView calendarView = (CalendarPickerView) datePicker.findViewById(ResourceIds.calendar_view);
        calendarView
                .init(new Date(), nextYear.getTime())
                .inMode(CalendarPickerView.SelectionMode.RANGE)
                .withSelectedDate(new Date());
        calendarView.setCustomDayView(new DefaultDayViewAdapter());
        calendarView.setCustomDayView(new DefaultDayViewAdapter());
        calendarView.setDecorators(Collections.emptyList());

        // This last init sets single-date mode with today selected, and that is the state the user
        // interacts with.
        calendarView
                .init(new Date(), nextYear.getTime())
                .inMode(CalendarPickerView.SelectionMode.SINGLE)
                .withSelectedDate(new Date());

        Button submit = (Button) datePicker.findViewById(ResourceIds.btn_submit);
        submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Today keeps only the times left in the day, and any other date gets the full
                // range. Picking today also clears any time already chosen, since it may already
                // have passed.
                final Date date = calendarView.getSelectedDate();
                // Picking today limits times to what is left of the day, and any other date offers
                // the full range. Picking today clears the time already chosen.
                if (DateUtils2.isToday(date)) {
                    fillTimeSlotsFromNow();
                    timeSlotIndex = -1;
                    appointmentTimeView.setText("");
                } else {
                    fillDefaultTimeSlots();
                }
                appointmentDateView.setText(DateUtils2.formatIsoDate(date));
                // The submit check in onClick tests this field, not the label text.
                appointmentDate = DateUtils2.formatDateTimeSeconds(date);
                dialog.dismiss();
            }
        });

        ImageView close = (ImageView) datePicker.findViewById(ResourceIds.btn_close);
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
        final Display display = getWindowManager().getDefaultDisplay();
        final WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Anchored top-left at full width so the calendar fills the screen horizontally.
        dialog.getWindow().setGravity(Gravity.LEFT | Gravity.TOP);
        params.width = display.getWidth();
        dialog.getWindow().setAttributes(params);
        dialog.setCancelable(true);
        // Touching outside does not dismiss, but back still cancels because the dialog is
        // cancelable.
        dialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public int getLayoutId() {
        return Layouts.activity_entertainment_appointment;
    }

    @Override
    public void onClick(View v) {
        // Checks run in order: name, phone present, phone format, party size, date, time. The
        // first failure shows a toast, focuses the field or opens its picker, and returns without
        // submitting.
        if (v.getId() == ResourceIds.btn_submit) {//提交
            if (TextUtils.isEmpty(contactNameInput.getText())) {
                ToastUtils.show(this, "请输入联系人姓名!");
                contactNameInput.requestFocus();
                toggleKeyboard();
                return;
            }
            if (TextUtils.isEmpty(contactPhoneInput.getText())) {
                ToastUtils.show(this, "请输入您的手机号码!");
                contactPhoneInput.requestFocus();
                toggleKeyboard();
                return;
            }
            if (!StringUtils.isMobile(contactPhoneInput.getText().toString())) {
                ToastUtils.show(this, "请输入正确的手机号码!");
                contactPhoneInput.requestFocus();
                toggleKeyboard();
                return;
            }
            if (TextUtils.isEmpty(personCountInput.getText())) {
                ToastUtils.show(this, "请输入人数!");
                personCountInput.requestFocus();
                toggleKeyboard();
                return;
            }

            if (TextUtils.isEmpty(appointmentDate)) {
                ToastUtils.show(this, "请选择预约日期!");
                showDatePicker();
                hideKeyboard();
                return;
            }

            // If no time has been picked, the time picker opens right away instead of only
            // warning.
            if (timeSlotIndex == -1) {
                ToastUtils.show(this, "请选择预约时间!");
                showTimePicker();
                hideKeyboard();
                return;
            }
            // Non-numeric or out-of-int-range text falls back to 0, so "abc" or "0" both reach the
            // "enter a correct number" toast below.
            try {
                personCount = Integer.valueOf(personCountInput.getText().toString());
            } catch (NumberFormatException e) {
                personCount = 0;
            }
            if (personCount > 0) {
                submitBooking();
            } else {
                ToastUtils.show(context, "请输入正确的人数!");
            }
        }
        // Checked separately from the submit branch. Each view id matches only one branch, so a
        // click triggers at most one action.
        if (v.getId() == ResourceIds.appointment_time) {
            hideKeyboard();
            showTimePicker();
        } else if (v.getId() == ResourceIds.appointment_date) {
            hideKeyboard();
            showDatePicker();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("服务预约");
        setTitleBarDrawable(AppRes.bg_title_bar);
        // The extra keys are read exactly as spelled, including "serverTpye".
        contentId = getIntent().getStringExtra("servicetypeid");
        serverType = getIntent().getStringExtra("serverTpye");
        // Defaulting to today lets the date check in onClick pass. It also matches building the
        // time lists from now on the next line.
        appointmentDate = DateUtils2.formatDateTimeSeconds(new Date());//默认当日
        fillTimeSlotsFromNow();
        initViews();
    }
}
