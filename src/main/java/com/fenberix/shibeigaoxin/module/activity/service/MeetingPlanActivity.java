/*
 * Shows one account's meeting plan for a month: a swipeable calendar above a list of that month's
 * meetings. setupCalendar sizes the pager, builds three CalendarCard views and uses fillDays to
 * lay today's month out in a 42-cell grid. When a card reports a month through onDateChanged,
 * loadPlans requests that month's plans for the email passed in the intent. It then refills the
 * shared meetings and timeList in place, rebuilds the list adapter and hands timeList to the card
 * now shown. On a swipe, updateSlideDirection must run before datesForPage, because datesForPage
 * reads the direction that updateSlideDirection sets and then clears it.
 */
package com.fenberix.shibeigaoxin.module.activity.service;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;

import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;

import rx.Subscriber;

import com.fenberix.shibeigaoxin.bean.MeetingPlan;
import com.fenberix.shibeigaoxin.calendar.CalendarCard;
import com.fenberix.shibeigaoxin.calendar.CustomDate;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.DateUtils2;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.view.LoadMoreRecyclerView;

import pager.ConfContainer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

public class MeetingPlanActivity extends BaseActivity implements CalendarCard.OnDateSelectListener {
    public CalendarCard[] calendarCards;
    public Calendar calendar;
    public String email;
    /**
     * Index of the cell holding day 1. fillDays always puts it between 1 and 7, so at least one
     * leading cell shows the previous month.
     */
    public int firstCellIndex;
    public Date gridEnd;
    public Date gridStart;
    /**
     * Index of the first cell after the month's last day. The cells from here to 41 count 1, 2,
     * ... into the next month.
     */
    public int lastCellIndex;
    public ItemRecyclerAdapter adapter;
    public LoadMoreRecyclerView recyclerView;
    public TextView monthTitle;
    public ConfContainer pagerAdapter;
    public ViewPager viewPager;
    /**
     * Day number for each cell of a six-week, seven-column grid, written by fillDays.
     */
    public int[] cellDays = new int[42];
    /**
     * Page the pager starts on, the same value passed to setCurrentItem. Taken modulo the three
     * cards, it picks the card for a page, so 498 maps to card 0.
     */
    public int currentPage = 498;
    public Date visibleEnd;
    public Date visibleStart;
    public String monthParam;
    public String monthText = "";
    public List meetings = new ArrayList();
    public List timeList = new ArrayList();
    /**
     * Set true when the initial grid is built and cleared whenever a page is selected.
     */
    public boolean needsRefresh = true;
    /**
     * Direction of the last swipe. datesForPage consumes it and resets it to NO_SILDE.
     */
    public SildeDirection slideDirection = SildeDirection.NO_SILDE;

    public static enum SildeDirection {
        RIGHT, LEFT, NO_SILDE;
    }

    // Fills the 6x7 grid with day numbers and records the first and last dates shown in it.
    private void fillDays(Date date) {
        // A fresh Calendar is made on each call, and the field is then reused as scratch for every
        // later step.
        this.calendar = Calendar.getInstance();
        this.calendar.setTime(date);
        this.calendar.set(Calendar.DAY_OF_MONTH, 1);
        int dayOfWeek = this.calendar.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7. Mapping Sunday to 8 gives a month that starts on
        // a Sunday a whole leading week of the previous month instead of none, so firstCellIndex
        // is always 1 to 7.
        if (dayOfWeek == 1) {
            dayOfWeek = 8;
        }
        int daysBeforeMonth = dayOfWeek - 1;
        this.firstCellIndex = daysBeforeMonth;
        this.cellDays[this.firstCellIndex] = 1;
        int dayIdx;
        int prevMonthDay;
        if (this.firstCellIndex > 0) {
            // Day 0 rolls back to the previous month's last day, e.g. 31, and the leading cells
            // count down from it; with firstCellIndex 3 they hold 29, 30, 31.
            this.calendar.set(Calendar.DAY_OF_MONTH, 0);
            prevMonthDay = this.calendar.get(Calendar.DAY_OF_MONTH);
            for (dayIdx = daysBeforeMonth - 1; dayIdx >= 0; dayIdx--) {
                this.cellDays[dayIdx] = prevMonthDay;
                prevMonthDay--;
            }
            // The calendar is still in the previous month here, so this moves it to the date in
            // cell 0, the first date the grid shows.
            this.calendar.set(Calendar.DAY_OF_MONTH, this.cellDays[0]);
        }
        this.gridStart = this.calendar.getTime();
        this.calendar.setTime(date);
        // Next month's day 0 is this month's last day, so prevMonthDay now holds the month length,
        // e.g. 30.
        this.calendar.add(Calendar.MONTH, 1);
        this.calendar.set(Calendar.DAY_OF_MONTH, 0);
        prevMonthDay = this.calendar.get(Calendar.DAY_OF_MONTH);
        // Day 1 is already in place, so the loop writes days 2 through the month length into the
        // following cells and leaves daysBeforeMonth on the last day's cell.
        for (dayIdx = 1; dayIdx < prevMonthDay; dayIdx++) {
            daysBeforeMonth++;
            this.cellDays[daysBeforeMonth] = dayIdx + 1;
        }
        // Example: a 30-day month with firstCellIndex 3 fills cells 3 to 32, so lastCellIndex is
        // 33 and cells 33 to 41 read 1 to 9. With at most 7 leading cells and 31 days,
        // lastCellIndex is at most 38.
        this.lastCellIndex = daysBeforeMonth + 1;
        for (int i = this.lastCellIndex; i < 42; i++) {
            this.cellDays[i] = (i - this.lastCellIndex) + 1;
        }
        if (this.lastCellIndex < 42) {
            // This steps from the month's last day into the next month, so setting the day to
            // cellDays[41] lands in that month; in the example gridEnd becomes the 9th of the next
            // month.
            this.calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        this.calendar.set(Calendar.DAY_OF_MONTH, this.cellDays[41]);
        this.gridEnd = this.calendar.getTime();
    }

    /**
     * Requests the plans of this.email for one month, given as the zero-padded year-month text
     * built in onDateChanged.
     */
    private void loadPlans(String month) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("email", this.email);
        params.put("starttimes", month);
        subscribe(apiClient.getApi(params).getCustMeetingForAccount(params).map(new BaseActivity.ActivityResultFunc()), new Subscriber() {

            @Override
            public void onStart() {
                super.onStart();
                MeetingPlanActivity.this.showRefreshing();
            }

            public void handlePlan(MeetingPlan meetingPlan) {
                MeetingPlanActivity.this.stopRefreshing();
                // The lists are cleared and refilled in place, not replaced. The adapter and the
                // shown calendar card's dateStrings keep references to these same list objects;
                // the pager reuses its three cards, so the card now shown is handed the list.
                MeetingPlanActivity.this.timeList.clear();
                MeetingPlanActivity.this.meetings.clear();
                MeetingPlanActivity.this.timeList.addAll(meetingPlan.getTime_list());
                MeetingPlanActivity.this.meetings.addAll(meetingPlan.getCust_meeting());
                MeetingPlanActivity.this.setupRecycler();
                MeetingPlanActivity.this.assignDates();
            }

            @Override
            public void onCompleted() {
                MeetingPlanActivity.this.stopRefreshing();
            }

            @Override
            public void onError(Throwable th) {
                MeetingPlanActivity.this.stopRefreshing();
                // Failures are only logged, and the lists keep their previous contents because
                // they are cleared only on success.
                th.printStackTrace();
            }

            @Override
            public void onNext(Object bean) {
                handlePlan((MeetingPlan) bean);
            }
        });
    }

    /**
     * Each call builds a new layout manager and a new adapter over the shared meetings list.
     */
    private void setupRecycler() {
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.adapter = new ItemRecyclerAdapter(this, this.meetings, LayoutIds.item_meeting_plan) {
            @Override
            public void bindItem(ItemViewHolder holder, Object item, int position) {
                bindMeeting(holder, (MeetingPlan.CustMeetingBean) item, position);
            }

            public void bindMeeting(ItemViewHolder holder, MeetingPlan.CustMeetingBean meeting, int position) {
                holder.setText(ResourceIds.start_time, StringUtils.nullToEmpty(meeting.getStarttime()));
                holder.setText(ResourceIds.meeting_title, StringUtils.nullToEmpty(meeting.getTitle()));
                holder.setText(ResourceIds.meeting_id, StringUtils.nullToEmpty(meeting.getMeetingid()));
                // The range shows only the hour and minute of the start and end, parsed from the
                // full date-time text; a null value becomes an empty string before parsing.
                holder.setText(ResourceIds.time_range, DateUtils2.formatHourMinute(DateUtils2.parseDateTime(StringUtils.nullToEmpty(meeting.getStarttimes()))) + " - " + DateUtils2.formatHourMinute(DateUtils2.parseDateTime(StringUtils.nullToEmpty(meeting.getEnd_time()))));
                holder.setText(ResourceIds.customer_name, StringUtils.nullToEmpty(meeting.getMcustname()));
                TextView nameText = (TextView) holder.findView(ResourceIds.participant_names);
                nameText.setText("");
                // Participant names are joined with commas and no spaces, so A and B give A,B; a
                // null name adds an empty entry.
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < meeting.getCust_name().size(); i++) {
                    if (i == 0) {
                        sb.append(StringUtils.nullToEmpty(meeting.getCust_name().get(i)));
                    } else {
                        sb.append("," + StringUtils.nullToEmpty(meeting.getCust_name().get(i)));
                    }
                }
                nameText.setText(sb.toString());
            }
        };
        this.recyclerView.setAutoLoadMoreEnable(false);
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Every load runs this again; the divider is added by the first one only, so it does not stack.
        if (this.recyclerView.getItemDecorationCount() == 0) {
            this.recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        }
    }

    /**
     * setupCalendar runs last because it sizes the pager view found here.
     */
    private void bindViews() {
        this.viewPager = findViewTyped(ResourceIds.calendar_pager, ViewPager.class);
        this.monthTitle = findViewTyped(ResourceIds.month_title, TextView.class);
        this.recyclerView = (LoadMoreRecyclerView) findViewTyped(ResourceIds.recycler_view, RecyclerView.class);
        setupCalendar();
    }

    /**
     * Picks the card for the current page by currentPage modulo the card count, so page 499 uses
     * card 1, and gives it the shared timeList.
     */
    private void assignDates() {
        this.calendarCards = (CalendarCard[]) this.pagerAdapter.getViews();
        this.calendarCards[this.currentPage % this.calendarCards.length].dateStrings = this.timeList;
    }

    /**
     * A higher page index than before means RIGHT and a lower one means LEFT; an equal index
     * leaves the previous direction as it was. The new page is then stored for assignDates and
     * later comparisons.
     */
    public final void updateSlideDirection(int position) {
        if (position > this.currentPage) {
            this.slideDirection = SildeDirection.RIGHT;
        } else if (position < this.currentPage) {
            this.slideDirection = SildeDirection.LEFT;
        }
        this.currentPage = position;
    }

    public final void setupCalendar() {
        // The pager takes two fifths of the screen height; its height covers the title row and six week rows.
        int cardHeight = (getResources().getDisplayMetrics().heightPixels * 2) / 5;
        // For a 2000 px tall screen: cardHeight is 800 and weekRowHeight about 114.29.
        // monthTitleHeight is 114.29 × 1.3 × 0.6 ≈ 89.14, cellAreaHeight is (800 − 89.14 − 20) / 7
        // × 6 ≈ 592.16, and the pager is set to 681 px after truncation.
        float weekRowHeight = ((float) cardHeight) / 7.0f;
        float monthTitleHeight = (float) (((double) (weekRowHeight + 0.3f * weekRowHeight)) * 0.6d);
        float cellAreaHeight = ((((cardHeight - 0.0f) - monthTitleHeight) - 20.0f) / 7.0f) * 6.0f;
        int calendarHeightPx = (int) (monthTitleHeight + cellAreaHeight);
        CalendarCard[] cards = new CalendarCard[3];
        for (int i = 0; i < 3; i++) {
            cards[i] = new CalendarCard(this, this);
        }
        ViewGroup.LayoutParams layoutParams = this.viewPager.getLayoutParams();
        layoutParams.height = calendarHeightPx;
        this.viewPager.setLayoutParams(layoutParams);
        this.pagerAdapter = new ConfContainer(cards);
        setupPager();
        // Today's month grid supplies the initial visible range, before any swipe.
        fillDays(new Date());
        this.visibleStart = this.gridStart;
        this.visibleEnd = this.gridEnd;
        this.needsRefresh = true;
    }

    public final void setupPager() {
        this.viewPager.setAdapter(this.pagerAdapter);
        // Starts at 498, the value currentPage starts with. The listener is attached afterwards,
        // so this first selection never reaches onPageSelected.
        this.viewPager.setCurrentItem(498);
        this.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                MeetingPlanActivity.this.updateSlideDirection(position);
                // The direction must be updated first, since datesForPage reads it and then resets
                // it; the first two entries of the returned list become the visible range.
                List gridDates = MeetingPlanActivity.this.datesForPage(position);
                MeetingPlanActivity.this.visibleStart = (Date) gridDates.get(0);
                MeetingPlanActivity.this.visibleEnd = (Date) gridDates.get(1);
                MeetingPlanActivity.this.needsRefresh = false;
            }
        });
    }

    /**
     * Asks the card for the given page to move one month forward for RIGHT or back for LEFT and
     * returns that card's list. With no pending direction it returns an empty list. Resetting the
     * direction means each swipe is used once.
     */
    public final List datesForPage(int currentIndex) {
        List list = new ArrayList();
        this.calendarCards = (CalendarCard[]) this.pagerAdapter.getViews();
        if (this.slideDirection == SildeDirection.RIGHT) {
            list = this.calendarCards[currentIndex % this.calendarCards.length].nextMonth();
        } else if (this.slideDirection == SildeDirection.LEFT) {
            list = this.calendarCards[currentIndex % this.calendarCards.length].previousMonth();
        }
        this.slideDirection = SildeDirection.NO_SILDE;
        return list;
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_meeting_plan;
    }

    @Override
    public void onDateSelected(Date date, Date date1, Date date2) {
    }

    /**
     * Zero-pads the month, so month 3 gives year-03 and month 11 gives year-11. It then sets the
     * title and reloads plans for that month.
     */
    @Override
    public void onDateChanged(CustomDate date) {
        this.monthText = date.year + "年" + date.month + "月";
        if (date.month >= 10) {
            this.monthParam = date.year + "-" + date.month;
        } else {
            this.monthParam = date.year + "-0" + date.month;
        }
        this.monthTitle.setText(this.monthText);
        loadPlans(this.monthParam);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("会议安排");
        setTitleBarDrawable(DrawableIds.title_icon);
        // Read before bindViews and loadPlans, because loadPlans sends it.
        this.email = getIntent().getStringExtra("emails");
        bindViews();
        // monthParam is still null here unless a card already called onDateChanged while
        // setupCalendar built it.
        loadPlans(this.monthParam);
        // Attaches timeList to the first shown card at once; later refills in handlePlan appear
        // there because the same list object is kept.
        assignDates();
    }
}
