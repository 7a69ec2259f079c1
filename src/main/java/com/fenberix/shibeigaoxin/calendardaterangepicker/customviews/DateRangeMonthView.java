package com.fenberix.shibeigaoxin.calendardaterangepicker.customviews;

import java.util.ArrayList;
import java.util.List;

/** Month part of the date range picker: holds the bookable days (MeetingDate.MeetDayBean) of the room shown. */
public class DateRangeMonthView {
    public static List meetDays = new ArrayList();
}
