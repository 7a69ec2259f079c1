/*
 * Runs a booking form for one LED screen. onCreate reads the LED item and phone number from the
 * launching Intent, then initViews fills the form with the saved name and phone and preselects
 * today through tomorrow as the booking range. The user can change the range in a calendar dialog,
 * pick a gallery image into imageView, and submit. The shared fields startTime and endTime are
 * written by initViews and the dialog's confirm button and read by onClick and submitAppointment.
 * A successful submission opens a hint dialog, and cancelling that dialog finishes the activity.
 */
package com.fenberix.shibeigaoxin.module.activity.service;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.res.ColorIds;
import app.res.DrawableIds;
import res.LayoutIds;
import app.res.StyleIds;
import res.ViewIds;

import app.net.ProgressSubscriber;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.squareup.timessquare.CalendarPickerView;
import com.squareup.timessquare.DefaultDayViewAdapter;
import com.fenberix.shibeigaoxin.app.App;
import com.fenberix.shibeigaoxin.bean.HttpResult;
import com.fenberix.shibeigaoxin.bean.LEDList;
import com.fenberix.shibeigaoxin.module.activity.LoginActivity;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.ImageLoader2;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.util.SpUtils;
import com.fenberix.shibeigaoxin.util.ToastUtils;
import com.fenberix.shibeigaoxin.util.DateUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import dialogs.CallConfirmListener;
import event.LedAppointmentEvent;
import org.greenrobot.eventbus.EventBus;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class LEDAppointmentActivity extends BaseActivity implements View.OnClickListener {

    /**
     * View references, all bound by initViews; none of them is usable before onCreate has called
     * it.
     */
    public TextView contactsLabel;
    public TextView phoneLabel;
    public TextView remarkLabel;
    public Button submitButton;
    public EditText contactsInput;
    public EditText phoneInput;
    public EditText remarkInput;
    public TextView remarkCountView;
    public TextView dateRangeView;
    public RelativeLayout dateRow;
    public TextView dayCountView;
    public ImageView imageView;
    /**
     * ISO date strings built with DateUtils2.formatIsoDate; the submit check in onClick requires
     * both to be non-empty before anything is sent.
     */
    public String startTime;
    public String endTime;

    /**
     * Replaced wholesale by the picker's list each time the date dialog is confirmed.
     */
    public List<Date> selectedDates = new ArrayList<>();
    /**
     * Filesystem path of the last gallery pick; cleared once a successful upload result has been
     * handled.
     */
    public String imagePath;

    // 处理图片上传结果
    public final Handler uploadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The refresh indicator is stopped first so it ends on every result branch; msg.obj
            // must be non-null because toString is called on it directly.
            stopRefreshing();
            String result = msg.obj.toString();
            // Three outcomes: an empty string means no response, the literal "timeout" means
            // timeout, anything else is parsed as an HttpResult whose isState flag decides
            // success.
            if (StringUtils.isEmpty(result)) {
                ToastUtils.show(LEDAppointmentActivity.this, "服务器无响应~");
            } else if ("timeout".equals(result)) {
                ToastUtils.show(LEDAppointmentActivity.this, "服务响应超时~");
            } else {
                try {
                    if (JSON.parseObject(result, HttpResult.class).isState()) {
                        ToastUtils.show(LEDAppointmentActivity.this, "上传成功!");
                        // The event is posted before imagePath is cleared, so subscribers receive
                        // the picked path rather than null.
                        EventBus.getDefault().post(new LedAppointmentEvent(imagePath));
                        imagePath = null;
                        LEDAppointmentActivity.this.finish();
                    } else {
                        ToastUtils.show(LEDAppointmentActivity.this, "上传失败!");
                    }
                } catch (Exception e) {
                    // A body that fails to parse as HttpResult is reported with the same timeout
                    // message as a real timeout.
                    ToastUtils.show(LEDAppointmentActivity.this, "服务响应超时~");
                }
            }
        }
    };

    /**
     * Comes from the "list" Intent extra and must be non-null, because initViews and
     * submitAppointment dereference it without checks.
     */
    public LEDList.ListBean ledItem; // 定义LED项
    public String imageUrl; // 图片路径
    public TextView ledNameView; // LED名称视图
    public TextView ledSiteView; // LED位置视图
    public TextView callView;
    /**
     * onCreate overwrites this default with the "tel" extra, which Android returns as null when
     * that extra is absent.
     */
    public String tel="";


    @Override
    public int getLayoutId() {
        return LayoutIds.activityLedAppointment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves imagePath unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        // 1319 is the request code used by both places that launch the gallery pick, so only those
        // results reach this branch.
        if (requestCode == 1319 && data != null) {
            Uri uri = data.getData();
            // Asks the content resolver for the "_data" column to turn the content URI into a file
            // path; a missing column or empty cursor yields null.
            String[] filePathColumn = {"_data"};
            Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
            if (cursor != null) {
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                imagePath = cursor.moveToFirst() && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
                cursor.close();
            } else {
                // Without a cursor the URI's own path is used as-is.
                imagePath = uri.getPath();
            }
            // Both checks run after imagePath was already overwritten, so a failed pick leaves
            // null or the unusable path in it, not the earlier image.
            if (imagePath == null) {
                ToastUtils.show(this, "找不到图片");
                return;
            }
            File picFile = new File(imagePath);
            if (!picFile.exists()) {
                ToastUtils.show(this, "找不到图片");
                return;
            }
            // Shows the picked file, with a placeholder colour while it loads.
            ImageLoader2.load(imageView, ColorIds.placeholder, imagePath);
        }
    }

    @Override
    public void onClick(View view) {
        // One listener serves the submit button, the date row and the image view, dispatched by
        // view id.
        if (view.getId() == ViewIds.submit) {
            // Logged-out users are sent to login before any field is validated.
            if (!App.isLogin()) {
                navigateTo(LoginActivity.class);
            } else {
                // Checks run in order (contact name, phone present, phone format, date range), and
                // the first failure shows its toast and stops.
                if (TextUtils.isEmpty(contactsInput.getText())) {
                    ToastUtils.show(this, "请输入联系人姓名!");
                    return;
                }
                if (TextUtils.isEmpty(phoneInput.getText())) {
                    ToastUtils.show(this, "请输入您的手机号码!");
                    return;
                } else if (!StringUtils.isMobile(phoneInput.getText().toString())) {
                    ToastUtils.show(this, "请输入正确的手机号码!");
                    return;
                } else {
                    if ((!TextUtils.isEmpty(startTime)) && (!TextUtils.isEmpty(endTime))) {
                        //请求LED预约订单提交的网路请求
                        submitAppointment();
                    } else {
                        ToastUtils.show(this, "请选择预约时段");
                    }
                }
            }
        } else if (view.getId() == ViewIds.dateRow) {
            showDatePicker();
        } else if (view.getId() == ViewIds.image) {
            // 0 is PackageManager.PERMISSION_GRANTED; request code 1001 is answered in
            // onRequestPermissionsResult, which launches the same pick.
            if (ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") != 0) {
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 1001);
            } else {
                startActivityForResult(new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1319);
            }
        }
    }

    private void submitAppointment() {
        // The request carries a single "data" entry whose value is the JSON text of six fields,
        // e.g. {"led_id":…,"contacts":…,"phone":…,"starttime":…,"endtime":…,"remark":…}.
        LinkedHashMap<String, String> requestParams = new LinkedHashMap<>();
        JSONObject data = new JSONObject();
        data.put("led_id", ledItem.getLed_id());
        data.put("contacts", contactsInput.getText().toString());
        data.put("phone", phoneInput.getText().toString());
        data.put("starttime", startTime);
        data.put("endtime", endTime);
        data.put("remark", remarkInput.getText().toString());
        requestParams.put("data", data.toString());
        // The API response is mapped by ActivityResultFunc before it reaches the subscriber below,
        // whose overrides drive the refresh indicator.
        subscribe(apiClient.getApi(requestParams)
                .submitLedAppointment(requestParams)
                .map(new ActivityResultFunc()),
                new ProgressSubscriber(LEDAppointmentActivity.this, this){
                    @Override
                    public void onStart() {
                        super.onStart();
                        LEDAppointmentActivity.this.showRefreshing();
                    }

                    // Not an override; onNext routes here, and a result leads to the hint dialog,
                    // which finishes the activity when cancelled.
                    public void handleResult(String s) {
                        super.onNext(s);
                        LEDAppointmentActivity.this.stopRefreshing();
                        showServiceHintDialog();
                    }

                    @Override
                    public void onCompleted() {
                        LEDAppointmentActivity.this.stopRefreshing();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        LEDAppointmentActivity.this.stopRefreshing();
                    }

                    @Override
                    public void onNext(Object o) {
                        // The mapped value is cast to String, so any other type throws
                        // ClassCastException.
                        String ret = (String) o;
                        handleResult(ret);
                    }
                });

    }

    private void initViews() {
        ledNameView = findViewTyped(ViewIds.ledName, TextView.class);
        ledSiteView = findViewTyped(ViewIds.ledSite, TextView.class);
        callView = findViewTyped(ViewIds.call, TextView.class);
        contactsLabel = findViewTyped(ViewIds.contactsLabel, TextView.class);
        phoneLabel = findViewTyped(ViewIds.phoneLabel, TextView.class);
        remarkLabel = findViewTyped(ViewIds.remarkLabel, TextView.class);
        // The view is fetched as a TextView and then cast, so the layout's submit view must really
        // be a Button.
        submitButton = (Button) findViewTyped(ViewIds.submit, TextView.class);
        contactsInput = findViewTyped(ViewIds.contactsInput, EditText.class);
        phoneInput = findViewTyped(ViewIds.phoneInput, EditText.class);
        remarkInput = findViewTyped(ViewIds.remarkInput, EditText.class);
        remarkCountView = findViewTyped(ViewIds.remarkCount, TextView.class);
        dateRangeView = findViewTyped(ViewIds.dateRange, TextView.class);
        dateRow = findViewTyped(ViewIds.dateRow, RelativeLayout.class);
        dayCountView = findViewTyped(ViewIds.dayCount, TextView.class);
        imageView = findViewTyped(ViewIds.image, ImageView.class);

        // Saved phone and name prefill the form only when their keys exist; the name field's
        // cursor is moved to its end.
        if (SpUtils.contains(AppConstants.KEY_PHONE)) {
            phoneInput.setText(StringUtils.nullToEmpty(SpUtils.getString(AppConstants.KEY_PHONE)));
        }
        if (SpUtils.contains(AppConstants.KEY_NAME)) {
            contactsInput.setText(StringUtils.nullToEmpty(SpUtils.getString(AppConstants.KEY_NAME)));
            contactsInput.setSelection(contactsInput.getText().length());
        }
        //获取当前系统日期(预选起始日期，正常，当日date)
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        String statDate = "";//预选初始日期
        // Calendar.MONTH is zero-based, hence the +1; month and day are zero-padded, so 5 March
        // yields "03月05日-".
        if (calendar.get(Calendar.MONTH) + 1 > 9) {
            statDate = (calendar.get(Calendar.MONTH) + 1) + "";
        } else {
            statDate = "0" + (calendar.get(Calendar.MONTH) + 1);
        }
        if (calendar.get(Calendar.DAY_OF_MONTH) > 9) {
            statDate = statDate + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "";
        } else {
            statDate = statDate + "月" + "0" + calendar.get(Calendar.DAY_OF_MONTH);
        }
        statDate += "日-";
        // 预选结束日期为次日
        Calendar endCalendar = (Calendar) calendar.clone();
        endCalendar.add(Calendar.DAY_OF_MONTH, 1);
        String endDate = "";//预选结束日期
        if (endCalendar.get(Calendar.MONTH) + 1 > 9) {
            endDate = (endCalendar.get(Calendar.MONTH) + 1) + "";
        } else {
            endDate = "0" + (endCalendar.get(Calendar.MONTH) + 1);
        }
        if (endCalendar.get(Calendar.DAY_OF_MONTH) > 9) {
            endDate = endDate + "月" + endCalendar.get(Calendar.DAY_OF_MONTH) + "";
        } else {
            endDate = endDate + "月" + "0" + endCalendar.get(Calendar.DAY_OF_MONTH);
        }
        endDate += "日";
        // These ISO values match the two displayed days, which is why the count is set to "共2天"
        // right after.
        startTime=com.fenberix.shibeigaoxin.util.DateUtils2.formatIsoDate( new Date());//预约起始日期
        endTime=com.fenberix.shibeigaoxin.util.DateUtils2.formatIsoDate( com.fenberix.shibeigaoxin.util.DateUtils2.addOneDay(new Date()));//预约结束日期
        dateRangeView.setText(statDate + endDate);
        dayCountView.setText("共2天");
        // Each of the three labels is redrawn with its first character bold.
        String rText = contactsLabel.getText().toString();
        setBoldFirstChar(contactsLabel, rText);
        String t1Text = phoneLabel.getText().toString();
        setBoldFirstChar(phoneLabel, t1Text);
        String t2Text = remarkLabel.getText().toString();
        setBoldFirstChar(remarkLabel, t2Text);
        submitButton.setOnClickListener(this);
        callView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dials tel through StringUtils.callPhone; loadModeInfo runs only when the user
                // confirms the call.
                StringUtils.callPhone(LEDAppointmentActivity.this, tel, new CallConfirmListener() {
                    @Override
                    public void onConfirm() {
                        loadModeInfo(1, "", "5");
                    }
                });
            }
        });
        // Set LED details
        ledNameView.setText(StringUtils.nullToEmpty(ledItem.getLedname()));
        ledSiteView.setText(StringUtils.nullToEmpty(ledItem.getLedsite()));
        remarkInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Updates the counter on every edit, e.g. 15 characters shows "15/120".
                remarkCountView.setText(charSequence.length() + "/120");
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        dateRow.setOnClickListener(this);
        imageView.setOnClickListener(this);
    }

    // 将指定区间的文字设为蓝色
    private void highlightText(TextView targetTextView, int startIndex, int endIndex) {
        // The span is applied to a plain copy of the current text, so any earlier spans on the
        // view are dropped; both indices must lie within the text length.
        SpannableString spannableString = new SpannableString(targetTextView.getText().toString());
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#2943c5")), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        targetTextView.setText(spannableString);
    }

    private void setBoldFirstChar(TextView textView, String text) {
        SpannableString spannableString = new SpannableString(text);
        // Bold over index 0 only; an empty label text would make setSpan
        // throw IndexOutOfBoundsException.
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }

    private void showDatePicker() {
        Dialog dialog = new Dialog(this, StyleIds.dialog);
        View contentView = View.inflate(this, LayoutIds.datePickerDialog, null);
        dialog.setContentView(contentView);
        // Field 1 is Calendar.YEAR, so the picker spans from today to one year ahead.
        final Calendar lastCalendar = Calendar.getInstance();
        lastCalendar.add(1, 1);
        final CalendarPickerView calendarPicker = (CalendarPickerView) contentView.findViewById(ViewIds.calendarPicker);
        // This first setup is superseded by the second init below, which selects both preselected
        // dates as the range.
        calendarPicker.init(new Date(), lastCalendar.getTime()).inMode(CalendarPickerView.SelectionMode.RANGE).withSelectedDate(new Date());
        calendarPicker.setCustomDayView(new DefaultDayViewAdapter());
        Calendar preselectedCalendar = Calendar.getInstance();
        ArrayList<Date> preselectedDates = new ArrayList<>();
        // Field 5 is Calendar.DAY_OF_MONTH: adding 0 and then 1 yields today and tomorrow,
        // matching the range that initViews preselects.
        preselectedCalendar.add(5, 0);
        preselectedDates.add(preselectedCalendar.getTime());
        preselectedCalendar.add(5, 1);
        preselectedDates.add(preselectedCalendar.getTime());
        calendarPicker.setDecorators(Collections.emptyList());
        calendarPicker.init(new Date(), lastCalendar.getTime()).inMode(CalendarPickerView.SelectionMode.RANGE).withSelectedDates(preselectedDates);

        ((Button) contentView.findViewById(ViewIds.confirmButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list size is shown as the day count and its first and last entries become
                // the range, e.g. three dates give "共3天" with startTime as the first and endTime
                // as the last.
                selectedDates = calendarPicker.getSelectedDates();
                if (selectedDates.size() >= 2) {
                    dayCountView.setText("共" + selectedDates.size() + "天");
                    startTime = com.fenberix.shibeigaoxin.util.DateUtils2.formatIsoDate(selectedDates.get(0));
                    endTime = com.fenberix.shibeigaoxin.util.DateUtils2.formatIsoDate(selectedDates.get(selectedDates.size() - 1));
                    dateRangeView.setText(com.fenberix.shibeigaoxin.util.DateUtils2.formatChineseMonthDay(selectedDates.get(0)) + "-" + com.fenberix.shibeigaoxin.util.DateUtils2.formatChineseMonthDay(selectedDates.get(selectedDates.size() - 1)));
                    dialog.dismiss();
                } else {
                    dayCountView.setText("共1天");
                    startTime = com.fenberix.shibeigaoxin.util.DateUtils2.formatIsoDate(selectedDates.get(0));
                    endTime = com.fenberix.shibeigaoxin.util.DateUtils2.formatIsoDate(selectedDates.get(0));
                    dateRangeView.setText(com.fenberix.shibeigaoxin.util.DateUtils2.formatChineseMonthDay(selectedDates.get(0)) + "-" + com.fenberix.shibeigaoxin.util.DateUtils2.formatChineseMonthDay(selectedDates.get(selectedDates.size() - 1)));
                    dialog.dismiss();
                }
            }
        });

        ((ImageView) contentView.findViewById(ViewIds.closeButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();

        // The window attributes are changed after show(), and the width set here comes from the
        // default display.
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The width is then stretched to the full display width.
        dialog.getWindow().setGravity(Gravity.TOP | Gravity.LEFT);
        params.width = display.getWidth();
        dialog.getWindow().setAttributes(params);
        // The dialog can be dismissed with Back but not by touching outside it.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Shown only after a successful submission.
     */
    private void showServiceHintDialog() {
        View view = View.inflate(this, LayoutIds.serviceHintDialog, null);
        Dialog dialog = new Dialog(this, StyleIds.dialog);
        dialog.setContentView(view);
        ImageView imageView = (ImageView) view.findViewById(ViewIds.hintImage);
        TextView textView = (TextView) view.findViewById(ViewIds.hintText);
        imageView.setImageResource(DrawableIds.hintIcon);
        textView.setText("客服人员会在 24小时 内与您联系,请保持手机畅通");
        // Indices 7 to 11 (end exclusive) cover "24小时" in the text above, after the space at index
        // 6.
        highlightText(textView, 7, 11);
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = display.getWidth();
        // Here the width is set before show() and applied afterwards.
        dialog.show();
        dialog.getWindow().setAttributes(params);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // Any cancel, by Back or by touching outside, closes the whole booking screen.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Receive LED data and image path from previous activity
        ledItem = (LEDList.ListBean) getIntent().getSerializableExtra("list"); // 获取LED项
        tel=getIntent().getStringExtra("tel");
        imageUrl = getIntent().getStringExtra("img"); // 获取图片路径
        initToolbarTitle("在线预约");
        setTitleBarDrawable(DrawableIds.titleBarIcon);
        initViews();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1001) {
            // If permission is granted the gallery pick starts with request code 1319; a denial or
            // empty result array opens the app's settings instead.
            if (grantResults.length > 0 && grantResults[0] == 0) {
                startActivityForResult(new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1319);
            } else {
                StringUtils.openAppSettings(this);
            }
        }
    }


}
