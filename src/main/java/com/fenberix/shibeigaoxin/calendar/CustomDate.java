package com.fenberix.shibeigaoxin.calendar;

import java.util.Calendar;

/**
 * The month a CalendarCard shows: month runs 1..12; toString gives "year-month-day" for SimpleDateFormat("yyyy-MM-dd").
 */
public class CustomDate {
    public int year;
    public int month;
    public int day;

    public CustomDate() {
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DATE);
    }

    @Override
    public String toString() {
        return year + "-" + month + "-" + day;
    }
}
