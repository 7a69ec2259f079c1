package app.calendar;

import java.util.Calendar;

/** Told which day, or which range of days, the user picked in a DateRangeCalendarView. */
public interface CalendarListener {
    void onSingleDateSelected(Calendar selectedDate);

    void onDateRangeSelected(Calendar startDate, Calendar endDate);
}
