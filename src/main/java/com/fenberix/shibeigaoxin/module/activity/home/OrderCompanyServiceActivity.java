/*
 * Collects a company-service appointment request from the user and posts it to the server. A
 * single onClick handles every interactive view: two toggle headers expand or collapse their
 * option panels, and the option views set periodType or appointmentType and restyle the choices.
 * The date view opens a calendar dialog that rewrites appointmentDateTime. On submit, the form
 * fields are checked in a fixed order, and a toast reports the first one that is missing or
 * invalid. Only when every check passes does submitAppointment send the fields as a map, and a
 * successful reply opens a notice dialog whose cancellation finishes the activity.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

import app.net.ApiClient;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.net.ProgressSubscriber;
import app.res.ColorIds;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;
import app.res.StyleIds;

import com.squareup.timessquare.CalendarPickerView;
import com.squareup.timessquare.DefaultDayViewAdapter;
import com.fenberix.shibeigaoxin.bean.AttractAppointment;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.DateUtils2;
import com.fenberix.shibeigaoxin.util.SpUtils;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.util.ToastUtils;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;

/**
 * Implementing View.OnClickListener lets one onClick method dispatch on view id for all ten
 * clickable views registered in initViews.
 */
public class OrderCompanyServiceActivity extends BaseActivity implements View.OnClickListener {

    public TextView timeToggleView;
    public RelativeLayout timeOptionsLayout;
    public ImageView timeArrowView;
    public TextView periodFirstView;
    public TextView periodSecondView;
    public TextView typeDisplayView;
    public TextView typeFirstView;
    public TextView typeSecondView;
    public TextView typeThirdView;
    public TextView typeFourthView;
    public LinearLayout typeOptionsLayout;
    public ImageView typeArrowView;
    public Button submitButton;
    public TextView dateView;
    public EditText contactNameInput;
    public EditText contactPhoneInput;
    public EditText contentInput;
    public TextView wordCountView;
    /**
     * Value sent as apoint_datetimes, produced by DateUtils2.formatDateTimeSeconds. onCreate sets
     * it to the current moment, and confirming the calendar dialog replaces it with the chosen
     * day.
     */
    public String appointmentDateTime;

    /**
     * Panel state flags, where 0 means collapsed and 1 means expanded. onClick flips them and
     * keeps panel visibility and the arrow icon in step with them.
     */
    public int timeExpanded = 0;
    public int typeExpanded = 0;
    /**
     * -1 means no period has been chosen yet and blocks submission. Otherwise it holds 1 or 2 for
     * the first or second period view, and it is sent as apoint_period.
     */
    public int periodType = -1; // 预约时段
    /**
     * -1 means no type has been chosen yet and blocks submission. Otherwise it holds the 1-based
     * position of the chosen type option (1 to 4), sent as apoint_type.
     */
    public int appointmentType = -1; // 预约事项


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("企业服务");
        setTitleBarDrawable(DrawableIds.toolbarBackground);

        // Defaulting to now lets the empty-date check at submit pass even if the user never opens
        // the calendar.
        appointmentDateTime = DateUtils2.formatDateTimeSeconds(new Date());
        initViews();
    }

    private void initViews() {
        timeToggleView = findViewTyped(ResourceIds.timeToggleId, TextView.class);
        timeOptionsLayout = findViewTyped(ResourceIds.timeOptionsId, RelativeLayout.class);
        timeArrowView = findViewTyped(ResourceIds.timeArrowId, ImageView.class);
        periodFirstView = findViewTyped(ResourceIds.periodFirstId, TextView.class);
        periodSecondView = findViewTyped(ResourceIds.periodSecondId, TextView.class);
        typeDisplayView = findViewTyped(ResourceIds.typeToggleId, TextView.class);
        typeFirstView = findViewTyped(ResourceIds.typeFirstId, TextView.class);
        typeSecondView = findViewTyped(ResourceIds.typeSecondId, TextView.class);
        typeThirdView = findViewTyped(ResourceIds.typeThirdId, TextView.class);
        typeFourthView = findViewTyped(ResourceIds.typeFourthId, TextView.class);
        typeOptionsLayout = findViewTyped(ResourceIds.typeOptionsId, LinearLayout.class);
        typeArrowView = findViewTyped(ResourceIds.typeArrowId, ImageView.class);
        submitButton = findViewTyped(ResourceIds.submitButtonId, Button.class);
        dateView = findViewTyped(ResourceIds.dateId, TextView.class);
        contactNameInput = findViewTyped(ResourceIds.contactNameId, EditText.class);
        contactPhoneInput = findViewTyped(ResourceIds.contactPhoneId, EditText.class);
        contentInput = findViewTyped(ResourceIds.contentId, EditText.class);
        wordCountView = findViewTyped(ResourceIds.wordCountId, TextView.class);
        // The visible date starts at today, matching the default appointmentDateTime set in
        // onCreate.
        dateView.setText(DateUtils2.formatChineseDate(new Date()));

        // Contact fields are pre-filled from stored preferences, but only when the key is present.
        if (SpUtils.contains(AppConstants.KEY_PHONE)) {
            contactPhoneInput.setText(StringUtils.nullToEmpty(SpUtils.getString(AppConstants.KEY_PHONE)));
        }

        if (SpUtils.contains(AppConstants.KEY_NAME)) {
            contactNameInput.setText(StringUtils.nullToEmpty(SpUtils.getString(AppConstants.KEY_NAME)));
            // Places the cursor after the pre-filled name so that typing appends to it.
            contactNameInput.setSelection(contactNameInput.getText().length());
        }


        timeToggleView.setOnClickListener(this);
        periodFirstView.setOnClickListener(this);
        periodSecondView.setOnClickListener(this);
        typeDisplayView.setOnClickListener(this);
        typeFirstView.setOnClickListener(this);
        typeSecondView.setOnClickListener(this);
        typeThirdView.setOnClickListener(this);
        typeFourthView.setOnClickListener(this);
        dateView.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        contentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Rewrites the counter on every edit as current length over 120; for example, 37
                // characters shows "37/120". This listener only displays the limit and does not
                // enforce it.
                wordCountView.setText(s.length() + "/" + 120);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    @Override
    public int getLayoutId() {
        return ResourceIds2.activityOrderCompanyService;
    }


    @Override
    public void onClick(View v) {
        // A header click flips the time panel: from state 0 it shows the options with an up arrow,
        // and from any other state it hides them with a down arrow.
        if (v.getId() == ResourceIds.timeToggleId) {
            if (timeExpanded == 0) {
                timeExpanded = 1;
                timeOptionsLayout.setVisibility(View.VISIBLE);
                timeArrowView.setImageResource(DrawableIds.arrowUp);
            } else {
                timeExpanded = 0;
                timeOptionsLayout.setVisibility(View.GONE);
                timeArrowView.setImageResource(DrawableIds.arrowDown);
            }
        } else if (v.getId() == ResourceIds.periodFirstId) {
            // Choosing a period collapses the panel and records 1. It copies this option's label
            // into the header and highlights this option while returning the other to the
            // unselected background.
            timeExpanded = 0;
            timeOptionsLayout.setVisibility(View.GONE);
            timeArrowView.setImageResource(DrawableIds.arrowDown);
            periodType = 1;
            timeToggleView.setText(periodFirstView.getText().toString());
            timeToggleView.setTextColor(getResources().getColor(ColorIds.colorSelectedText));
            periodFirstView.setTextColor(Color.WHITE);
            periodFirstView.setBackgroundResource(ColorIds.colorSelectedBackground);
            periodSecondView.setTextColor(getResources().getColor(ColorIds.colorSelectedText));
            periodSecondView.setBackgroundResource(ColorIds.colorUnselectedBackground);

        } else if (v.getId() == ResourceIds.periodSecondId) {
            timeExpanded = 0;
            timeOptionsLayout.setVisibility(View.GONE);
            timeArrowView.setImageResource(DrawableIds.arrowDown);
            // Mirrors the first-period branch with the two views' roles swapped, recording period
            // 2.
            periodType = 2;
            timeToggleView.setText(periodSecondView.getText().toString());
            timeToggleView.setTextColor(getResources().getColor(ColorIds.colorSelectedText));
            periodSecondView.setTextColor(Color.WHITE);
            periodSecondView.setBackgroundResource(ColorIds.colorSelectedBackground);
            periodFirstView.setTextColor(getResources().getColor(ColorIds.colorSelectedText));
            periodFirstView.setBackgroundResource(ColorIds.colorUnselectedBackground);

        } else if (v.getId() == ResourceIds.typeToggleId) {
            // Same expand and collapse toggle as the time header, applied to the type panel.
            if (typeExpanded == 0) {
                typeExpanded = 1;
                typeOptionsLayout.setVisibility(View.VISIBLE);
                typeArrowView.setImageResource(DrawableIds.arrowUp);
            } else {
                typeExpanded = 0;
                typeOptionsLayout.setVisibility(View.GONE);
                typeArrowView.setImageResource(DrawableIds.arrowDown);
            }
        } else if (v.getId() == ResourceIds.typeFirstId) {
            // Each type option stores its own number, and selectType handles collapsing the panel
            // and the styling.
            appointmentType = 1;
            selectType(typeFirstView);
        } else if (v.getId() == ResourceIds.typeSecondId) {
            appointmentType = 2;
            selectType(typeSecondView);
        } else if (v.getId() == ResourceIds.typeThirdId) {
            appointmentType = 3;
            selectType(typeThirdView);
        } else if (v.getId() == ResourceIds.typeFourthId) {
            appointmentType = 4;
            selectType(typeFourthView);
        } else if (v.getId() == ResourceIds.submitButtonId) {
            // The order of these checks decides which toast appears: type, period, name, phone
            // presence, phone format via StringUtils.isMobile, content, then date. Each failure
            // returns before any request is built.
            if (appointmentType == -1) {
                ToastUtils.show(this, "请选择预约事项!");
                return;
            }

            if (periodType == -1) {
                ToastUtils.show(this, "请选择预约时段!");
                return;
            }

            if (TextUtils.isEmpty(contactNameInput.getText())) {
                ToastUtils.show(this, "请输入联系人姓名!");
                return;
            }

            if (TextUtils.isEmpty(contactPhoneInput.getText())) {
                ToastUtils.show(this, "请输入您的手机号码!");
                return;
            }

            if (!StringUtils.isMobile(contactPhoneInput.getText().toString())) {
                ToastUtils.show(this, "请输入正确的手机号码!");
                return;
            }

            if (TextUtils.isEmpty(contentInput.getText())) {
                ToastUtils.show(this, "请输入详细内容!");
                return;
            }

            if (TextUtils.isEmpty(appointmentDateTime)) {
                ToastUtils.show(this, "请选择预约时间!");
                return;
            }

            submitAppointment();
        } else if (v.getId() == ResourceIds.dateId) {
            // Hides the keyboard before the calendar dialog opens over the form.
            hideKeyboard();
            showDatePicker();
        }

    }

    /**
     * Builds the request body from the current form state. The int fields are sent as strings, so
     * periodType 2 becomes "2". LinkedHashMap keeps the keys in the order they were put.
     */
    public final void submitAppointment() {
        LinkedHashMap params = new LinkedHashMap();
        params.put("apoint_contents", contentInput.getText().toString());
        params.put("apoint_datetimes", appointmentDateTime);
        params.put("apoint_period", periodType + "");
        params.put("apoint_type", appointmentType + "");
        params.put("contacts_personname", contactNameInput.getText().toString());
        params.put("contacts_telphone", contactPhoneInput.getText().toString());

        // The same map is handed to ApiClient.getApi and to addAttractAppointment. The reply is
        // mapped through ActivityResultFunc and delivered to the anonymous ProgressSubscriber.
        subscribe(ApiClient.getApi(params).addAttractAppointment(params)
                       .map(new ActivityResultFunc()), new ProgressSubscriber(this, this) {
            @Override
            public void onStart() {
                super.onStart();
                // Shows the refresh indicator when the request starts; onNext, onCompleted and
                // onError each stop it again.
                showRefreshing();
            }

            @Override
            public void onNext(Object o) {
                super.onNext(o);
                stopRefreshing();
                // The mapped result is cast to AttractAppointment. The dialog's date text keeps
                // only the part of apoint_date before its first space and then appends the time
                // bucket, so a date "D T" with bucket "B" becomes "D B".
                AttractAppointment appointment = (AttractAppointment) o;
                showExpiryDialog(appointment.getApoint_date().split(" ")[0] + " " +
                                         appointment.getTimeBucket(), appointment.getLocation());
            }

            @Override
            public void onCompleted() {
                stopRefreshing();
            }

            @Override
            public void onError(Throwable e) {
                // Failures are logged, and the exception message is shown as a toast.
                e.printStackTrace();
                ToastUtils.show(OrderCompanyServiceActivity.this, e.getMessage());
                stopRefreshing();
            }
        });
    }

    /**
     * Sets all four type options to black text on the unselected background, then restyles the
     * passed view as selected, so only the passed view stands out. It also collapses the type
     * panel and copies the passed view's label into the header.
     */
    public final void selectType(TextView view) {
        typeExpanded = 0;
        typeOptionsLayout.setVisibility(View.GONE);
        typeArrowView.setImageResource(DrawableIds.arrowDown);
        typeDisplayView.setText(view.getText().toString());
        typeDisplayView.setTextColor(getResources().getColor(ColorIds.colorSelectedText));
        typeFirstView.setTextColor(Color.BLACK);
        typeFirstView.setBackgroundResource(ColorIds.colorUnselectedBackground);
        typeSecondView.setTextColor(Color.BLACK);
        typeSecondView.setBackgroundResource(ColorIds.colorUnselectedBackground);
        typeThirdView.setTextColor(Color.BLACK);
        typeThirdView.setBackgroundResource(ColorIds.colorUnselectedBackground);
        typeFourthView.setTextColor(Color.BLACK);
        typeFourthView.setBackgroundResource(ColorIds.colorUnselectedBackground);
        view.setTextColor(Color.WHITE);
        view.setBackgroundResource(ColorIds.colorSelectedBackground);
    }


    /**
     * Notice dialog shown after a successful booking. The title shows the returned location, and
     * expiryDate is highlighted inside the message.
     */
    public final void showExpiryDialog(String expiryDate, String title) {

        View view = View.inflate(this, ResourceIds2.dialogAppointmentNotice, null);
        final Dialog dialog = new Dialog(this, StyleIds.dialogTheme);
        dialog.setContentView(view);
        TextView contentView = (TextView) view.findViewById(ResourceIds.expiryMessageId);
        TextView titleView = (TextView) view.findViewById(ResourceIds.expiryTitleId);

        titleView.setText(title);
        contentView.setText("请在 " + expiryDate + " 抵\n达，过期预约自动取消。");

        // The span offsets depend on the three-character prefix before expiryDate in the message.
        // For a 13-character expiryDate, the highlight covers indices 3 to 16. Changing the prefix
        // text means changing these offsets too.
        highlightText(contentView, 3, expiryDate.length() + 3);

        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = dialog.getWindow()
                .getAttributes();
        // Widens the dialog to the full display width; the attributes are applied after show().
        params.width = display.getWidth();
        dialog.show();
        dialog.getWindow().setAttributes(params);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // Cancelling the dialog, either with back or by touching outside it, also closes this
        // activity.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface temp) {
                finish();
            }
        });
    }


    /**
     * Wraps the current text in a SpannableString and colours the characters from startIndex up
     * to, but not including, endIndex. The result is set back on the view.
     */
    private void highlightText(TextView contentView, int startIndex, int endIndex) {
        SpannableString style = new SpannableString(contentView.getText().toString());
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#eb3d22")), startIndex, endIndex,
                      Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        contentView.setText(style);
    }

    /**
     * Calendar dialog whose selectable range runs from today to one year ahead. The later init
     * call configures single selection with today preselected.
     */
    private void showDatePicker() {
        final Dialog dialog = new Dialog(this, StyleIds.dialogTheme);
        View view = View.inflate(this, ResourceIds2.dialogCalendar, null);
        dialog.setContentView(view);

        Calendar nextYear = Calendar.getInstance();
        // The upper bound of selectable dates is one year from now, while the first init argument
        // makes today the earliest.
        nextYear.add(Calendar.YEAR, 1);

        Calendar lastYear = Calendar.getInstance();
        lastYear.add(Calendar.YEAR, -1);

        final CalendarPickerView calendarView = (CalendarPickerView) view.findViewById(
                ResourceIds.calendarViewId);
        calendarView.init(new Date(), nextYear.getTime())
                .inMode(CalendarPickerView.SelectionMode.RANGE)
                .withSelectedDate(new Date());

        calendarView.setCustomDayView(new DefaultDayViewAdapter());
        calendarView.setCustomDayView(new DefaultDayViewAdapter());
        calendarView.setDecorators(Collections.emptyList());
        calendarView.init(new Date(), nextYear.getTime())
                .inMode(CalendarPickerView.SelectionMode.SINGLE)
                .withSelectedDate(new Date());

        Button submitButton = (Button) view.findViewById(ResourceIds.submitButtonId);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming writes the chosen day to both the visible date and
                // appointmentDateTime, so the shown date and the submitted value refer to the same
                // day.
                Date date = calendarView.getSelectedDate();
                dateView.setText(DateUtils2.formatChineseDate(date));
                appointmentDateTime = DateUtils2.formatDateTimeSeconds(date);
                dialog.dismiss();
            }
        });

        ImageView closeButtonView = (ImageView) view.findViewById(ResourceIds.closeButtonId);
        closeButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon dismisses the dialog without changing the chosen date.
                dialog.dismiss();
            }
        });

        dialog.show();
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = dialog.getWindow()
                .getAttributes();
        // Anchors the dialog at the top-left and widens it to the full display width after it is
        // shown.
        dialog.getWindow().setGravity(Gravity.TOP | Gravity.LEFT);
        params.width = display.getWidth();
        dialog.getWindow().setAttributes(params);
        dialog.setCancelable(true);
        // Touching outside does not close the calendar; back or the close icon does.
        dialog.setCanceledOnTouchOutside(false);
    }
}
