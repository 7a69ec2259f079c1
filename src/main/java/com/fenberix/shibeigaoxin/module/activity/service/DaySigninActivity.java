/*
 * Shows a daily sign-in screen: a month grid of day numbers built on the device, plus sign-in
 * status, streak, point totals and rules fetched from the server for the current year-month.
 * onCreate sizes the header, fills the 42-cell grid for today's month, binds the views and then
 * starts loadSignRecord. The grid adapter is created only when that response arrives, because
 * binding a cell reads signRecord. The grid shows either today's week (collapsed) or every cell up
 * to the month's last day (expanded). fillMonth, the toggle in onClick and the cell binding share
 * todayIndex, dayList and expandedState. Tapping the sign button sends a sign-in request and, on
 * success, broadcasts a message event and reloads the record so the status and grid redraw.
 */
package com.fenberix.shibeigaoxin.module.activity.service;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;
import app.net.ProgressSubscriber;
import app.res.ColorIds;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;

import com.fenberix.shibeigaoxin.app.App;
import com.fenberix.shibeigaoxin.bean.SignRecordList;
import com.fenberix.shibeigaoxin.module.activity.LoginActivity;
import com.fenberix.shibeigaoxin.module.activity.personal.MyIntegralActivity;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.DateUtils2;
import com.fenberix.shibeigaoxin.util.StringUtils;

import event.MessageEvent;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 每日签到
 */
public class DaySigninActivity extends BaseActivity implements View.OnClickListener {

    public TextView expandToggle;
    public LinearLayout signButton;
    public TextView signStatusText;
    public TextView seriesDaysText;
    public TextView totalIntegralText;
    public TextView monthText;
    public TextView addIntegralText;
    public TextView rulesText;
    public LinearLayout signinLayout;
    public RelativeLayout signInfoLayout;
    public LinearLayout contentLayout;
    public RecyclerView calendarRecycler;
    /**
     * Day numbers the grid adapter shows: 7 entries when collapsed, lastDayIndex entries when
     * expanded. The list is refilled in place, and each refill is followed by
     * notifyDataSetChanged.
     */
    public List dayList = new ArrayList<>();
    public ItemRecyclerAdapter calendarAdapter;
    /**
     * Six rows of seven cells. They hold the trailing days of the previous month, then 1 to n of
     * this month, then the leading days of the next month, all filled by fillMonth.
     */
    public int[] calendarDays = new int[42];
    /**
     * Grid index of the month's 1st, from 1 (Monday) to 7 (Sunday). Column 0 is therefore Sunday,
     * and a month starting on Sunday gets a full leading row of the previous month.
     */
    public int firstWeekdayOffset;
    /**
     * Grid index just past the month's last day, equal to firstWeekdayOffset plus the days in the
     * month. It is at most 7 + 31 = 38, so trailing next-month cells always exist.
     */
    public int lastDayIndex;
    /**
     * Holds today's column (0-6) while collapsed but its full grid index while expanded; onClick
     * converts between the two forms.
     */
    public int todayIndex;
    public int dayOfMonthToday;
    public Date monthStartDate;
    public Date monthEndDate;
    public Calendar calendar;
    public int[] expandedDays;
    /**
     * 0 means collapsed to today's week; 1 means expanded to the whole month.
     */
    public int expandedState = 0;
    public String yearMonth;
    public SignRecordList signRecord;

    @Override
    public int getLayoutId() {
        return ResourceIds2.activity_day_signin;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("每日签到");
        adjustCalendarHeight();
        // fillMonth appends to dayList without clearing it, so it relies on being called once
        // while the list is still empty.
        fillMonth(new Date());
        yearMonth = DateUtils2.formatYearMonth(new Date());
        bindViews();
        loadSignRecord();
    }

    private void initCalendarGrid() {
        calendarRecycler = findViewTyped(ResourceIds.rv_calendar, RecyclerView.class);
        calendarRecycler.setLayoutManager(new GridLayoutManager(this, 7));

        calendarAdapter = new ItemRecyclerAdapter(this, dayList, ResourceIds2.item_sign_day) {
            @Override
            public void bindItem(ItemViewHolder holder, Object item, int position) {
                bindDay(holder, (Integer) item, position);
            }

            public void bindDay(ItemViewHolder viewHolder, Integer day, int position) {
                // Maps the adapter position to a calendarDays index. Expanded positions already
                // are grid indexes; collapsed ones are shifted by the start of today's row.
                // Example: offset 3 and today the 15th give row (3+15-1)/7 = 2, so position 0 maps
                // to index 14.
                int gridIndex = expandedState == 1 ? position : ((firstWeekdayOffset + dayOfMonthToday - 1) / 7) * 7 + position;
                // Excludes previous- and next-month cells. isDaySigned matches by day number
                // alone, so without this a record on the 2nd would also mark the next month's 2nd.
                boolean inMonth = gridIndex >= firstWeekdayOffset && gridIndex < lastDayIndex;
                // Signed days hide the points label. Today, if not signed, shows the sign-in
                // reward, and every other day shows the other-day reward.
                if (inMonth && isDaySigned(day.intValue())) {
                    viewHolder.setImageRes(ResourceIds.iv_sign_state, DrawableIds.ic_signed);
                    viewHolder.setVisibility(ResourceIds.tv_day_integral, View.GONE);
                    viewHolder.setText(ResourceIds.tv_day_integral, "+" + signRecord.getAddIntegral());
                    viewHolder.setTextColor(ResourceIds.tv_day_integral, ColorIds.integral_normal, DaySigninActivity.this);
                } else if (position == todayIndex) {
                    viewHolder.setImageRes(ResourceIds.iv_sign_state, DrawableIds.ic_sign_today);
                    viewHolder.setText(ResourceIds.tv_day_integral, "+" + signRecord.getAddIntegral());
                    viewHolder.setVisibility(ResourceIds.tv_day_integral, View.VISIBLE);
                    viewHolder.setTextColor(ResourceIds.tv_day_integral, ColorIds.integral_today, DaySigninActivity.this);
                } else {
                    viewHolder.setImageRes(ResourceIds.iv_sign_state, DrawableIds.ic_sign_normal);
                    viewHolder.setVisibility(ResourceIds.tv_day_integral, View.VISIBLE);
                    viewHolder.setText(ResourceIds.tv_day_integral, "+" + signRecord.getOtherSignIntegral());
                    viewHolder.setTextColor(ResourceIds.tv_day_integral, ColorIds.integral_normal, DaySigninActivity.this);
                }

                // Labels today's cell and the cell after it. In collapsed mode, when today is in
                // column 6 the next day falls on the next row, so no cell gets the tomorrow label.
                if (position == todayIndex) {
                    viewHolder.setText(ResourceIds.tv_number, "今日");
                } else if (position == todayIndex + 1) {
                    viewHolder.setText(ResourceIds.tv_number, "明日");
                } else {
                    viewHolder.setText(ResourceIds.tv_number, day + "");
                }

                // In expanded mode, leading previous-month cells are made invisible rather than
                // gone, so they still take up space and keep the 1st in its weekday column.
                if (position < firstWeekdayOffset && expandedState == 1) {
                    viewHolder.setVisibility(ResourceIds.item_root, View.INVISIBLE);
                } else if (position > lastDayIndex && expandedState == 1) {
                    viewHolder.setVisibility(ResourceIds.item_root, View.GONE);
                } else {
                    viewHolder.setVisibility(ResourceIds.item_root, View.VISIBLE);
                }
            }
        };
        calendarRecycler.setAdapter(calendarAdapter);
        calendarRecycler.setItemAnimator(new DefaultItemAnimator());
    }

    private void bindViews() {
        signInfoLayout = findViewTyped(ResourceIds.rl_sign_info, RelativeLayout.class);
        contentLayout = findViewTyped(ResourceIds.ll_content, LinearLayout.class);
        expandToggle = findViewTyped(ResourceIds.tv_expand, TextView.class);
        signButton = findViewTyped(ResourceIds.ll_sign, LinearLayout.class);
        signStatusText = findViewTyped(ResourceIds.tv_sign_status, TextView.class);
        seriesDaysText = findViewTyped(ResourceIds.tv_series_day, TextView.class);
        // The total-points view has the tv_number id, which is the id the tv_number branch of
        // onClick matches.
        totalIntegralText = findViewTyped(ResourceIds.tv_number, TextView.class);
        monthText = findViewTyped(ResourceIds.tv_month, TextView.class);
        addIntegralText = findViewTyped(ResourceIds.tv_add_integral, TextView.class);
        rulesText = findViewTyped(ResourceIds.tv_rules, TextView.class);

        expandToggle.setOnClickListener(this);
        signButton.setOnClickListener(this);
        totalIntegralText.setOnClickListener(this);

        // Replaces the Calendar left by fillMonth with one set to now. Calendar field 2 is MONTH,
        // which is zero-based, hence the + 1.
        calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        monthText.setText((calendar.get(2) + 1) + "月");
    }

    private void adjustCalendarHeight() {
        signinLayout = findViewTyped(ResourceIds.ll_header, LinearLayout.class);
        int i = getStatusBarHeight();
        // A result of -1 leaves the header at its layout height. Otherwise the header becomes the
        // title bar height in pixels plus the status bar height.
        if (i != -1) {
            int dpToPx = (StringUtils.dp2px(context, AppConstants.TITLE_BAR_HEIGHT) + i);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) signinLayout.getLayoutParams();
            layoutParams.height = dpToPx;
            signinLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Builds the 42-cell grid for the month containing date and loads today's week into dayList.
     * Calendar fields are used by number: 2 is MONTH, 5 is DAY_OF_MONTH and 7 is DAY_OF_WEEK
     * (Sunday = 1). It also stores the dates of the first and last grid cells in monthStartDate
     * and monthEndDate.
     */
    public final void fillMonth(Date date) {
        calendar = Calendar.getInstance();
        calendar.setTime(date);
        dayOfMonthToday = calendar.get(5);
        calendar.set(5, 1);

        int day = calendar.get(7);
        // Sunday is remapped to 8, so a month beginning on Sunday starts at index 7, after a full
        // row of the previous month, instead of at index 0.
        if (day == 1) {
            day = 8;
        }

        firstWeekdayOffset = day - 1;
        calendarDays[firstWeekdayOffset] = 1;

        if (firstWeekdayOffset > 0) {
            // Day 0 rolls the calendar back to the previous month's last day, and the leading
            // cells count down from it. Example: a month starting on Wednesday has offset 3, and
            // after a 31-day month its cells 0 to 2 get 29, 30 and 31.
            calendar.set(5, 0);
            int firstDayOfMonth = calendar.get(5);

            for (int i = firstWeekdayOffset - 1; i >= 0; i--) {
                calendarDays[i] = firstDayOfMonth;
                firstDayOfMonth--;
            }
            // The calendar is now in the previous month, so this places it on the first visible
            // grid date.
            calendar.set(5, calendarDays[0]);
        }

        monthStartDate = calendar.getTime();

        // Day 0 of the next month is this month's last day, which gives the month's length, e.g.
        // 30 for a 30-day month.
        calendar.setTime(date);
        calendar.add(2, 1);
        calendar.set(5, 0);
        int lastDay = calendar.get(5);

        for (int j = 1; j < lastDay; j++) {
            calendarDays[firstWeekdayOffset + j] = j + 1;
        }

        lastDayIndex = lastDay + firstWeekdayOffset;

        // Cells from lastDayIndex onward restart at 1 for the next month. With offset 3 and 30
        // days, indexes 33 to 41 get 1 to 9.
        for (int k = lastDayIndex; k < 42; k++) {
            calendarDays[k] = k - lastDayIndex + 1;
        }

        if (lastDayIndex < 42) {
            // The calendar sits on this month's last day, so one more day moves it into the next
            // month before the last cell's day is set.
            calendar.add(5, 1);
        }

        calendar.set(5, calendarDays[41]);
        monthEndDate = calendar.getTime();

        // Splits today's grid index into a row and a column. Example: offset 3 and the 15th give
        // index 17, which is row 2 and column 3, so dayList receives cells 14 to 20.
        todayIndex = (firstWeekdayOffset + dayOfMonthToday) - 1;
        int firstVisibleWeekIndex = todayIndex / 7;
        todayIndex = todayIndex % 7;

        for (int l = 0; l < 7; l++) {
            dayList.add(Integer.valueOf(calendarDays[l + (firstVisibleWeekIndex * 7)]));
        }
    }

    /**
     * Matches only the day of month of each sign time, so callers must pass only cells inside the
     * month. signRecord must already be set, which holds because the grid is built after the
     * record loads.
     */
    public final boolean isDaySigned(int day) {
        boolean signed = false;
        if (!signRecord.getSignList().isEmpty()) {
            for (int i = 0; i < signRecord.getSignList().size(); i++) {
                Date date = DateUtils2.parseDate(signRecord.getSignList().get(i).getSign_time());
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                if (day == calendar.get(Calendar.DAY_OF_MONTH)) {
                    signed = true;
                    break;
                }
            }
        }
        return signed;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ResourceIds.tv_expand) {
            // Expanding resets todayIndex to the full grid index. It then shows cells 0 to
            // lastDayIndex - 1: the leading previous-month days and the whole month, without the
            // trailing next-month days.
            if (expandedState == 0) {
                expandedState = 1;
                expandToggle.setText("点击收起");
                todayIndex = (firstWeekdayOffset + dayOfMonthToday) - 1;
                dayList.clear();
                expandedDays = new int[lastDayIndex];
                for (int i = 0; i < expandedDays.length; i++) {
                    expandedDays[i] = calendarDays[i];
                }
                for (int i = 0; i < expandedDays.length; i++) {
                    dayList.add(Integer.valueOf(expandedDays[i]));
                }
                calendarAdapter.notifyDataSetChanged();
            } else {
                expandedState = 0;
                expandToggle.setText("展开全部");
                // Collapsing relies on todayIndex still holding the full grid index set on expand,
                // and turns it back into a row and a column.
                int firstVisibleWeekIndex = todayIndex / 7;
                todayIndex = todayIndex % 7;
                dayList.clear();
                for (int i = 0; i < 7; i++) {
                    dayList.add(Integer.valueOf(calendarDays[i + (firstVisibleWeekIndex * 7)]));
                }
                calendarAdapter.notifyDataSetChanged();
            }
        } else if (view.getId() == ResourceIds.ll_sign) {
            signIn();
        } else if (view.getId() == ResourceIds.tv_number) {
            // The total-points view opens the points screen, or the login screen when no user is
            // signed in.
            if (App.isLogin()) {
                navigateTo(MyIntegralActivity.class);
            } else {
                navigateTo(LoginActivity.class);
            }
        }
    }

    /**
     * Requests the sign records for yearMonth. The response handler fills the header and rules and
     * then rebuilds the grid adapter, so each reload redraws the calendar from the new signRecord.
     */
    private void loadSignRecord() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("yearmonth", yearMonth);
        subscribe(apiClient.getApi(params).getSignRecordList(params).map(new BaseActivity.ActivityResultFunc()), new ProgressSubscriber(this, this) {
            @Override
            public void onStart() {
                super.onStart();
                DaySigninActivity.this.showRefreshing();
            }

            public void handleSignRecord(SignRecordList record) {
                super.onNext(record);
                DaySigninActivity.this.stopRefreshing();
                DaySigninActivity.this.signInfoLayout.setVisibility(View.VISIBLE);
                DaySigninActivity.this.contentLayout.setVisibility(View.VISIBLE);
                DaySigninActivity.this.signRecord = record;
                // The sign flag arrives as a string; only the exact value "true" disables the
                // button.
                if ("true".equals(record.getIssign())) {
                    DaySigninActivity.this.signButton.setClickable(false);
                    DaySigninActivity.this.signStatusText.setText("您已签到");
                } else {
                    DaySigninActivity.this.signButton.setClickable(true);
                    DaySigninActivity.this.signStatusText.setText("点我签到");
                }
                DaySigninActivity.this.seriesDaysText.setText(record.getSeriesDay());
                DaySigninActivity.this.totalIntegralText.setText(record.getTotalIntegral() + "  ");
                DaySigninActivity.this.addIntegralText.setText("+" + record.getAddIntegral() + "积分");
                DaySigninActivity.this.rulesText.setText("");
                // Rules are numbered from 1 in the form "1,text", one per line, with no newline
                // before the first.
                for (int i = 0; i < record.getRuleList().size(); i++) {
                    if (i != 0) {
                        DaySigninActivity.this.rulesText.append("\n" + (i + 1) + "," + record.getRuleList().get(i).getRule_description());
                    } else {
                        DaySigninActivity.this.rulesText.append((i + 1) + "," + record.getRuleList().get(i).getRule_description());
                    }
                }
                DaySigninActivity.this.initCalendarGrid();
            }

            @Override
            public void onCompleted() {
                DaySigninActivity.this.stopRefreshing();
            }

            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
                DaySigninActivity.this.stopRefreshing();
            }

            @Override
            public void onNext(Object o) {
                // The subscriber is untyped, so the mapped result arrives as Object and is cast to
                // SignRecordList here.
                handleSignRecord((SignRecordList) o);
            }
        });
    }

    /**
     * Sends a sign-in request with no parameters. On success it posts a message event on the
     * default EventBus and calls loadSignRecord, which refreshes the status, totals and grid.
     */
    public final void signIn() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        subscribe(apiClient.getApi(params).addSignRecord(params).map(new BaseActivity.ActivityResultFunc()), new ProgressSubscriber(this, this) {
            @Override
            public void onStart() {
                super.onStart();
                DaySigninActivity.this.showRefreshing();
            }

            public void handleSignSuccess(String str) {
                super.onNext(str);
                DaySigninActivity.this.stopRefreshing();
                EventBus.getDefault().post(new MessageEvent("签到成功!"));
                DaySigninActivity.this.loadSignRecord();
            }

            @Override
            public void onCompleted() {
                DaySigninActivity.this.stopRefreshing();
            }

            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
                DaySigninActivity.this.stopRefreshing();
            }

            @Override
            public void onNext(Object o) {
                handleSignSuccess((String) o);
            }
        });
    }
}
