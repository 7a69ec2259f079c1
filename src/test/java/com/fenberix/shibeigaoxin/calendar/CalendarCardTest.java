/*
 * Drives CalendarCard without a window: a helper measures and lays it out, and its listener calls
 * are recorded as strings in heard. Taps are fed straight to onTouch. One test checks the six-week
 * grid for March 2026 and its static start and end dates. The other picks single days and a range,
 * then turns the month.
 */
package com.fenberix.shibeigaoxin.calendar;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CalendarCardTest {

    private final List<String> heard = new ArrayList<>();
    private final SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Measured unspecified and laid out at its own size, so drawConfig holds the cell sizes that
     * the taps are aimed with.
     */
    private CalendarCard card() {
        CalendarCard card = new CalendarCard(RuntimeEnvironment.getApplication(), new CalendarCard.OnDateSelectListener() {
            @Override
            public void onDateChanged(CustomDate date) {
                heard.add("month " + date.year + "-" + date.month);
            }

            @Override
            public void onDateSelected(Date start, Date end, Date clicked) {
                heard.add(day.format(start) + ".." + day.format(end));
            }
        });
        card.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        card.layout(0, 0, card.getMeasuredWidth(), card.getMeasuredHeight());
        return card;
    }

    @Test
    public void gridFillsLeadingAndTrailingDaysOfTheNeighbouringMonths() throws Exception {
        CalendarCard card = card();
        card.displayedDate = day.parse("2026-03-10");   // 1 March 2026 is a Sunday: a full leading week
        card.computeGridDates();
        // A Sunday first gives an offset of 7 rather than 0, so index 7 is 1 March and index 37 is
        // 31 March. Indexes 38 to 41 are 1 to 4 April, 42 cells in all.
        assertEquals(7, card.firstDayOffset);
        assertEquals(22, card.dayNumbers[0]);            // 22..28 February
        assertEquals(1, card.dayNumbers[7]);
        assertEquals(31, card.dayNumbers[37]);
        assertEquals(1, card.dayNumbers[38]);            // April follows
        assertEquals("2026-02-22", day.format(CalendarCard.gridStartDate));
        assertEquals("2026-04-04", day.format(CalendarCard.gridEndDate));
    }

    @Test
    public void tapsPickADayOrARangeAndMonthsTurn() throws Exception {
        CalendarCard card = card();
        Calendar now = Calendar.getInstance();
        // Construction reports the current month once, with the month counted from 1, hence the +
        // 1.
        assertEquals("month " + now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1), heard.get(0));

        card.displayedDate = day.parse("2026-03-10");
        card.computeGridDates();
        float cellWidth = card.drawConfig.cellWidth;
        float cellHeight = card.drawConfig.cellHeight;
        // Cell (column c, row r) has its centre at ((c + 0.5) × cellWidth, (r + 0.5) × cellHeight)
        // and grid index 7r + c. Row 2, column 2 is index 16, nine after 1 March at index 7.
        tap(card, cellWidth / 2, cellHeight / 2);                  // first cell: 22 February
        tap(card, cellWidth * 2.5f, cellHeight * 2.5f);            // row 3, column 3: 10 March
        card.setSelectMore(true);
        // Index 7 with multiple selection on: together with the earlier pick of 10 March it gives
        // the range.
        tap(card, cellWidth * 0.5f, cellHeight * 1.5f);            // 1 March: the range 1..10 March
        tap(card, cellWidth * 4.5f, cellHeight * 3.5f);            // the next tap starts anew, unheard
        assertEquals(List.of("2026-02-22..2026-02-22", "2026-03-10..2026-03-10", "2026-03-01..2026-03-10"),
                heard.subList(1, heard.size()));
        // The fourth tap, at index 25, made 19 March the new start without a listener call.
        assertEquals("2026-03-19", day.format(card.getSelectedStartDate()));

        heard.clear();
        card.nextMonth();
        int next = now.get(Calendar.MONTH) + 2;
        // In December next is 13, which wraps to January of the following year.
        assertEquals(List.of(next == 13 ? "month " + (now.get(Calendar.YEAR) + 1) + "-1"
                : "month " + now.get(Calendar.YEAR) + "-" + next), heard);
    }

    /**
     * Down then up at the same point, 10 ms apart, passed straight to onTouch without dispatch.
     * recycle hands the events back to MotionEvent's pool.
     */
    private static void tap(CalendarCard card, float x, float y) {
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0);
        card.onTouch(card, down);
        card.onTouch(card, up);
        down.recycle();
        up.recycle();
    }
}
