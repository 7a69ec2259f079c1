package calendardata;

import com.fenberix.shibeigaoxin.calendar.CustomDate;

import java.util.ArrayList;
import java.util.List;

/**
 * What the calendar card has loaded around the shown month: the months (1..12; 0 is December of the year
 * before), the month whose schedule is shown, and the shown date.
 */
public abstract class CalendarData {
    public static List<String> months = new ArrayList<>();
    public static String scheduleMonth;
    public static CustomDate date;

    public static void clear() {
        months.clear();
        scheduleMonth = null;
        date = null;
    }

    public static void loadMonth(int year, int month) {
        if (month < 1) {
            year -= 1;
            month += 12;
        }
        months.add(year + "-" + month);
    }

    public static void loadSchedule(int year, int month) {
        scheduleMonth = year + "-" + month;
    }

    public static void loadDate(CustomDate customDate) {
        date = customDate;
    }
}
