/*
 * Draws one CustomTextView per day from start to end inclusive in a vertical LinearLayout,
 * rebuilding every row on each change. Nothing shows until setDisplayRange gives both bounds. A
 * tap calls pick, which either closes a range from rangeStart or makes the tapped day the new
 * rangeStart, re-renders, then tells the listener.
 */
package com.fenberix.shibeigaoxin.calendardaterangepicker.customviews;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import app.calendar.CalendarListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Date range picker: one row per day of the display range; the first tap picks a single day,
 * a second tap on a later day picks the range. Highlighted days (yyyy-MM-dd) are shown in green.
 */
public class DateRangeCalendarView extends ScrollView {
    /**
     * Used for the row text, the highlight lookup and the rangeStart match, so highlighted strings
     * must be in exactly this form.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private final LinearLayout days;
    private CalendarListener listener;
    /**
     * rangeStart holds the last single tap until a later day closes a range.
     */
    private Calendar start, end, rangeStart;
    private List highlighted = new ArrayList();

    public DateRangeCalendarView(Context context) {
        this(context, null);
    }

    public DateRangeCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        days = new LinearLayout(context);
        days.setOrientation(LinearLayout.VERTICAL);
        addView(days);
    }

    public void setCalendarListener(CalendarListener listener) {
        this.listener = listener;
    }

    public void setDisplayRange(Calendar start, Calendar end) {
        this.start = (Calendar) start.clone();
        this.end = (Calendar) end.clone();
        render();
    }

    public void setHighlightedDays(List days, Object unused, int type) {
        // The other two arguments are ignored; null becomes an empty list so that contains still
        // works.
        highlighted = days == null ? new ArrayList() : days;
        render();
    }

    private void render() {
        days.removeAllViews();
        if (start == null || end == null) return;
        Calendar day = (Calendar) start.clone();
        // Inclusive of end; a start after end draws no rows.
        while (!day.after(end)) {
            // A clone for each row, because day keeps advancing after the listener captures it.
            final Calendar picked = (Calendar) day.clone();
            String text = format.format(picked.getTime());
            CustomTextView view = new CustomTextView(getContext());
            view.setText(text);
            view.setPadding(24, 16, 24, 16);
            view.setTextColor(highlighted.contains(text) ? Color.rgb(0, 140, 60) : Color.DKGRAY);
            if (rangeStart != null && format.format(rangeStart.getTime()).equals(text)) {
                view.setBackgroundColor(Color.rgb(200, 225, 255));
            }
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pick(picked);
                }
            });
            days.addView(view);
            day.add(Calendar.DATE, 1);
        }
    }

    private void pick(Calendar day) {
        // Only a strictly later day closes the range; the same day or an earlier one restarts the
        // selection from that day.
        if (rangeStart != null && day.after(rangeStart)) {
            Calendar from = rangeStart;
            // Cleared before render so the closed range leaves no row marked.
            rangeStart = null;
            render();
            if (listener != null) listener.onDateRangeSelected((Calendar) from.clone(), (Calendar) day.clone());
        } else {
            rangeStart = (Calendar) day.clone();
            render();
            if (listener != null) listener.onSingleDateSelected((Calendar) day.clone());
        }
    }
}
