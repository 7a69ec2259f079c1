/*
 * Builds a meeting-booking screen: the user picks a date and a start and end time, enters a host
 * phone and a list of attendee phones, then submits the meeting to a server API. Every phone field
 * that reaches exactly 11 characters starts a lookup through queryCustomer, whose result fills
 * hostCustId or the custid of the matching attendee bean. The shared time picker writes into the
 * start or end view according to pickerType, then recomputes durationMinutes from both views and
 * meetingDate. On submit, collectAttendeeIds joins the attendee custids, a chain of checks runs,
 * and submitMeeting posts the form and closes the screen on success.
 */
package com.fenberix.shibeigaoxin.module.activity.service;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;
import app.net.ProgressSubscriber;
import res.Ids;
import res.Images;
import res.Layouts;
import res.Styles;

import com.squareup.timessquare.CalendarPickerView;
import com.squareup.timessquare.DefaultDayViewAdapter;
import com.fenberix.shibeigaoxin.bean.CustBean;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.DateUtils2;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.util.ToastUtils;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The activity is its own click listener; onClick dispatches on the clicked view's id.
 */
public class StartMeetingActivity extends BaseActivity implements View.OnClickListener {

    public RecyclerView attendeeList;
    public TextView startTimeView;
    public TextView endTimeView;
    public TextView durationView;
    public TextView addAttendeeView;
    public TextView meetingIdView;
    public TextView dateView;
    public TextView meetingTitleView;
    public EditText hostPhoneEdit;
    public Button submitButton;

    /**
     * Filled from intent extras in onCreate; meetingId is only shown, formatted, while the other
     * three are sent unchanged by submitMeeting.
     */
    public String meetingId;
    public String accountId;
    public String hostId;
    public String email;
    public String hostCustId;
    /**
     * Comma-separated attendee custids built by collectAttendeeIds; empty when any attendee lacks
     * a custid or when there are no attendees.
     */
    public String attendeeCustIds;
    /**
     * Holds the host phone only while the host field has exactly 11 characters; otherwise it is
     * empty.
     */
    public String hostPhone;

    /**
     * Raw list of CustBean rows backing attendeeAdapter; each row's label is numbered from the
     * list size at the moment it is added.
     */
    public ArrayList attendees = new ArrayList();
    public ItemRecyclerAdapter attendeeAdapter;
    public OptionsPickerView timePicker;

    /**
     * Filled once by initTimeOptions; hour entries end with a colon and minute entries start with
     * two spaces, which the picker listener strips off.
     */
    public ArrayList hourOptions = new ArrayList();
    public ArrayList minuteOptions = new ArrayList();

    /**
     * Tells the shared time picker which view to fill: 1 for start, 2 for end. onClick sets it
     * before showing the picker; while it is -1 a selection updates neither view.
     */
    public int pickerType = -1;
    /**
     * Minutes between start and end; submit is refused while this is zero or negative.
     */
    public long durationMinutes = 0;
    public String displayDate;
    /**
     * Date part used to build full timestamps, set to today in initViews and replaced by the
     * calendar dialog; displayDate holds the same date only for the label.
     */
    public String meetingDate;

    @Override
    public int getLayoutId() {
        return Layouts.startMeeting;
    }

    /**
     * Builds 24 hour labels from "00:" to "23:" and 60 minute labels from "  00" to "  59";
     * single-digit values get a leading zero.
     */
    private void initTimeOptions() {
        for(int i=0; i<24; i++) {
            if (i < 10) {
                hourOptions.add("0" + i + ":");
            } else {
                hourOptions.add(i + ":");
            }
        }
        for(int i=0; i<60; i++) {
            if (i < 10) {
                minuteOptions.add("  0" + i);
            } else {
                minuteOptions.add("  " + i);
            }
        }
    }

    /**
     * Builds one two-column picker shared by the start and end fields; the third column is passed
     * as null, so only hours and minutes are offered.
     */
    private void initTimePicker() {
        initTimeOptions();
        timePicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String PVtime = (String) hourOptions.get(options1) + ((String) minuteOptions.get(option2)).substring(2, ((String) minuteOptions.get(option2)).length());
                if (pickerType == 1) {
                    startTimeView.setText(PVtime);
                } else if (pickerType == 2) {
                    endTimeView.setText(PVtime);
                }
                // Both views are reparsed after every selection, not just the one that changed, so
                // the duration always pairs the current start with the current end, e.g.
                // meetingDate + " 09:05:00".
                Date startTime = DateUtils2.parseDateTime(meetingDate + " " + startTimeView.getText().toString() + ":00");
                Date endTime = DateUtils2.parseDateTime(meetingDate + " " + endTimeView.getText().toString() + ":00");
                durationMinutes = DateUtils2.elapsedMinutes(startTime, endTime);
                // A non-positive result shows a warning and leaves the old duration label in
                // place, but durationMinutes still keeps the bad value, which blocks submit.
                if (durationMinutes <= 0) {
                    ToastUtils.show(StartMeetingActivity.this, "\u8bf7\u8bbe\u7f6e\u6b63\u786e\u7684\u4f1a\u8bae\u65f6\u95f4");
                } else {
                    durationView.setText("\u5171" + durationMinutes + "\u5206\u949f");
                }
            }
        }).setItemVisibleCount(5).setLineSpacingMultiplier(3).setContentTextSize(17).build();
        timePicker.setPicker(hourOptions, minuteOptions, null);
    }

    /**
     * Must run after initViews, since attendeeList is assigned there.
     */
    private void initAttendeeList() {
        attendeeList.setLayoutManager(new LinearLayoutManager(this));
        attendeeAdapter = new ItemRecyclerAdapter(this, attendees, Layouts.attendeeItem) {
            @Override
            public void bindItem(ItemViewHolder itemViewHolder, Object obj, int i) {
                bindCustomer(itemViewHolder, (CustBean) obj, i);
            }

            // Rows are recycled, so the phone field being bound may still carry the watcher
            // installed for another bean.
            public void bindCustomer(ItemViewHolder myHolder, final CustBean bean, final int position) {
                myHolder.setText(Ids.attendeeLabel, bean.getLabel());
                EditText mobile = (EditText) myHolder.findView(Ids.attendeePhone);
                // The watcher kept in the view's tag is removed before setText; otherwise setting
                // this bean's number would fire the old watcher, overwrite the previous bean's
                // phone and start a lookup for it.
                if (mobile.getTag() instanceof TextWatcher) {
                    mobile.removeTextChangedListener((TextWatcher) mobile.getTag());
                }
                // The text is set before the new watcher is attached, so binding a row never
                // triggers a lookup by itself.
                mobile.setText(bean.getTelphone());
                TextWatcher watcher = new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Each change copies the text into the bean, so the list keeps the typed
                        // phone when the row scrolls off and is rebound.
                        bean.setTelphone(s.toString());
                        // A lookup starts only once the text is exactly 11 characters long; any
                        // other length clears the custid.
                        if (s.length() == 11) {
                            queryCustomer(s.toString(), position);
                        } else {
                            bean.setCustid("");
                        }
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                };
                mobile.addTextChangedListener(watcher);
                mobile.setTag(watcher);
                ImageView deleteView = (ImageView) myHolder.findView(Ids.attendeeDelete);
                // Only the last row shows a delete icon, so rows are removed from the end and the
                // remaining labels stay consecutively numbered.
                if (position == attendees.size() - 1) {
                    deleteView.setVisibility(View.VISIBLE);
                } else {
                    deleteView.setVisibility(View.GONE);
                }
                deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position was captured when the row was bound; notifyDataSetChanged
                        // rebinds every row, so later clicks use fresh indices.
                        attendees.remove(position);
                        attendeeAdapter.notifyDataSetChanged();
                    }
                });
            }

        };
        attendeeList.setAdapter(attendeeAdapter);
        attendeeList.setItemAnimator(new DefaultItemAnimator());
        attendeeList.setNestedScrollingEnabled(false);
        attendeeList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    }

    /**
     * Formats meetingId, so onCreate must read the intent extras before calling this.
     */
    private void initViews() {
        attendeeList = findViewTyped(Ids.attendeeList, RecyclerView.class);
        startTimeView = findViewTyped(Ids.startTime, TextView.class);
        endTimeView = findViewTyped(Ids.endTime, TextView.class);
        durationView = findViewTyped(Ids.duration, TextView.class);
        addAttendeeView = findViewTyped(Ids.addAttendee, TextView.class);
        meetingIdView = findViewTyped(Ids.meetingId, TextView.class);
        dateView = findViewTyped(Ids.meetingDate, TextView.class);
        hostPhoneEdit = findViewTyped(Ids.hostPhone, EditText.class);
        meetingTitleView = findViewTyped(Ids.meetingTitle, TextView.class);
        submitButton = findViewTyped(Ids.submit, Button.class);
        startTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);
        addAttendeeView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        meetingIdView.setText(StringUtils.formatMeetingId(meetingId));
        // The same date is kept in two forms: a display form for the label and an ISO form in
        // meetingDate that timestamps are built from.
        displayDate = DateUtils2.formatChineseMonthDay(new Date());
        meetingDate = DateUtils2.formatIsoDate(new Date());
        dateView.setText(displayDate);
        dateView.setOnClickListener(this);

        // The host field sits outside the attendee list, so its lookup uses position -1.
        hostPhoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // hostPhone is only assigned at exactly 11 characters; any other length clears
                // the host phone and custid.
                if (s.length() == 11) {
                    hostPhone = s.toString();
                    queryCustomer(hostPhone, -1);
                } else {
                    hostPhone = "";
                    hostCustId = "";
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == Ids.startTime) {
            pickerType = 1;
            // The keyboard is hidden first so it does not cover the picker.
            hideKeyboard();
            timePicker.show();
        } else if (v.getId() == Ids.endTime) {
            pickerType = 2;
            hideKeyboard();
            timePicker.show();
        } else if (v.getId() == Ids.addAttendee) {
            String name;
            // Numbers below 10 get a leading zero: with 0 attendees the new label carries "01",
            // with 9 attendees it carries "10".
            if(attendees.size() < 9) {
                name = "\u53c2\u4e0e\u4eba0" + ((attendees.size() + 1)) + "\uff1a";
            } else {
                name = "\u53c2\u4e0e\u4eba" + ((attendees.size() + 1)) + "\uff1a";
            }

            CustBean bean = new CustBean();
            bean.setLabel(name);
            // The phone starts empty and no custid is set, so collectAttendeeIds rejects the new
            // row until a lookup for it succeeds.
            bean.setTelphone("");

            attendees.add(bean);
            attendeeAdapter.notifyDataSetChanged();
        } else if (v.getId() == Ids.submit) {
            // Runs before the checks so attendeeCustIds matches the current rows; the checks then
            // stop at the first failure, each with its own toast.
            collectAttendeeIds();

            if (TextUtils.isEmpty(meetingTitleView.getText().toString())) {
                ToastUtils.show(StartMeetingActivity.this, "\u8bf7\u8f93\u5165\u4f1a\u8bae\u4e3b\u9898!");
                return;
            }

            if (durationMinutes <= 0) {
                ToastUtils.show(StartMeetingActivity.this, "\u8bf7\u9009\u62e9\u6b63\u786e\u7684\u4f1a\u8bae\u65f6\u95f4!");
                return;
            }

            if (TextUtils.isEmpty(hostPhone)) {
                ToastUtils.show(StartMeetingActivity.this, "\u8bf7\u8f93\u5165\u4e3b\u6301\u4eba\u7535\u8bdd!");
                return;
            }

            // hostCustId is set only by a successful lookup, so a number with no matching customer
            // fails here even though hostPhone is filled.
            if (TextUtils.isEmpty(hostCustId)) {
                ToastUtils.show(StartMeetingActivity.this, "\u8be5\u4e3b\u6301\u4eba\u4e0d\u5b58\u5728!");
                return;
            }

            if (StringUtils.isEmpty(attendeeCustIds)) {
                ToastUtils.show(StartMeetingActivity.this, "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u53c2\u4f1a\u4eba!");
                return;
            }
            submitMeeting();
        } else if (v.getId() == Ids.meetingDate) {
            hideKeyboard();
            showDatePicker();
        }
    }

    /**
     * Posts the form fields in a fixed order; starttimes is meetingDate, a space, the start time
     * and ":00". notices is always "0" and password always empty. On success a toast is shown and
     * the activity finishes.
     */
    public final void submitMeeting() {
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("accountid", accountId);
        map.put("durations", durationMinutes + "");
        map.put("email", email);
        map.put("hid", hostId);
        map.put("mcustid", hostCustId);
        map.put("meeting_custid", attendeeCustIds);
        map.put("notices", 0 + "");
        map.put("password", "");
        map.put("starttimes", meetingDate + " " + startTimeView.getText().toString() + ":00");
        map.put("title", meetingTitleView.getText().toString());
        // The response passes through ActivityResultFunc before reaching the subscriber, whose
        // onNext casts it to String and hands it to handleResult.
        subscribe(apiClient.getApi(map).custMeeting(map).map(new ActivityResultFunc()), new ProgressSubscriber(this, this) {
            @Override
            public void onStart() {
                super.onStart();
                showRefreshing();
            }

            public void handleResult(String o) {
                super.onNext(o);
                stopRefreshing();
                ToastUtils.show(StartMeetingActivity.this, "\u6dfb\u52a0\u6210\u529f!");
                finish();
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                stopRefreshing();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                e.printStackTrace();
                stopRefreshing();
            }

            @Override
            public void onNext(Object o) {
                handleResult((String) o);
            }
        });
    }


    /**
     * Looks up a customer by phone. position -1 stands for the host field; any other value is an
     * index into attendees.
     */
    public final void queryCustomer(String mobile, int position) {
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("telphone", mobile);
        subscribe(apiClient.getApi(map).getMeetingCust(map).map(new ActivityResultFunc()), new ProgressSubscriber(this, this) {
            @Override
            public void onStart() {
                super.onStart();
                showRefreshing();
            }

            public void handleResult(CustBean o) {
                super.onNext(o);
                // The bounds check on the attendee branch drops a result for a row that was
                // deleted while the request was pending.
                if (position == -1) {
                    hostCustId = o.getCustid();
                } else if (position < attendees.size()) {
                    ((CustBean) attendees.get(position)).setCustid(o.getCustid());
                }
            }

            @Override
            public void onCompleted() {
                stopRefreshing();
            }

            // On failure the error message is shown and the phone and custid of the matching field
            // are cleared.
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                stopRefreshing();
                ToastUtils.show(StartMeetingActivity.this, e.getMessage());
                if (position == -1) {
                    // Clearing hostPhoneEdit fires the host watcher with length 0, which empties
                    // hostPhone and hostCustId again.
                    hostPhone = "";
                    hostPhoneEdit.setText("");
                    hostCustId = "";
                } else if (position < attendees.size()) {
                    ((CustBean) attendees.get(position)).setTelphone("");
                    ((CustBean) attendees.get(position)).setCustid("");
                }
            }

            @Override
            public void onNext(Object o) {
                handleResult((CustBean) o);
            }
        });
    }

    /**
     * Joins custids in list order with commas, e.g. "17" and "42" give "17,42". One missing custid
     * resets the result to empty and returns at once, so a partial list never reaches the submit
     * check as valid; an empty list also yields empty.
     */
    public final void collectAttendeeIds() {
        attendeeCustIds = "";
        for (int i = 0; i < attendees.size(); i++) {
            if (StringUtils.isEmpty(((CustBean) attendees.get(i)).getCustid())) {
                attendeeCustIds = "";
                return;
            }
            if (StringUtils.isEmpty(attendeeCustIds)) {
                attendeeCustIds = ((CustBean) attendees.get(i)).getCustid();
            } else {
                attendeeCustIds += "," + ((CustBean) attendees.get(i)).getCustid();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("\u6dfb\u52a0\u4f1a\u8bae");
        setTitleBarDrawable(Images.titleBar);

        // Extras are read first because initViews formats meetingId.
        meetingId = getIntent().getStringExtra("meetingid");
        accountId = getIntent().getStringExtra("accountid");
        hostId = getIntent().getStringExtra("hid");
        email = getIntent().getStringExtra("email");

        // initTimePicker only registers a listener that reads the views at selection time, so it
        // can run before initViews assigns them.
        initTimePicker();
        initViews();
        initAttendeeList();
    }

    /**
     * Shows a full-width calendar dialog at the bottom of the screen, limited to one year before
     * and one year after today.
     */
    private void showDatePicker() {
        final Dialog dialog = new Dialog(this, Styles.dialog);

        View view = View.inflate(this, Layouts.calendarDialog, null);
        dialog.setContentView(view);

        Calendar nextYear = Calendar.getInstance();
        nextYear.add(Calendar.YEAR, 1);

        Calendar lastYear = Calendar.getInstance();
        lastYear.add(Calendar.YEAR, -1);

        final CalendarPickerView calendarView = (CalendarPickerView) view.findViewById(Ids.calendarView);
        // This range-mode setup is replaced by the init call below, which switches to single-date
        // selection; only that later configuration is in effect.
        calendarView.init(lastYear.getTime(), nextYear.getTime()).inMode(CalendarPickerView.SelectionMode.RANGE).withSelectedDate(new Date());
        calendarView.setCustomDayView(new DefaultDayViewAdapter());
        calendarView.setCustomDayView(new DefaultDayViewAdapter());
        calendarView.setDecorators(Collections.emptyList());
        calendarView
                .init(lastYear.getTime(), nextYear.getTime())
                .inMode(CalendarPickerView.SelectionMode.SINGLE)
                .withSelectedDate(new Date());



        Button completeBtn = (Button) view.findViewById(Ids.complete);
        completeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Updates the label and meetingDate from the selection; durationMinutes is not
                // recomputed here.
                Date selectedDate = calendarView.getSelectedDate();
                displayDate = DateUtils2.formatChineseMonthDay(selectedDate);
                dateView.setText(DateUtils2.formatChineseMonthDay(selectedDate));
                meetingDate = DateUtils2.formatIsoDate(selectedDate);
                dialog.dismiss();
            }
        });


        ImageView closeView = (ImageView) view.findViewById(Ids.close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();// 显示对话框

        Display d = getWindowManager().getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        // Window attributes are changed after show so the dialog window exists; its width is set
        // to the display width.
        dialog.getWindow().setGravity(Gravity.LEFT | Gravity.BOTTOM);
        p.width = d.getWidth();    //宽度设置为全屏
        dialog.getWindow().setAttributes(p);     //设置生效
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }
}
