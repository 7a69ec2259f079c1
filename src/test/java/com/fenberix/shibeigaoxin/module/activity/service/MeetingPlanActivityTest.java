/*
 * Creates a meeting on the 28th of next month through the API, then opens the meeting plan for the
 * same email and swipes the pager one page on. It checks the month title, that the card now shown
 * marks the meeting day, and that the list keeps a single item decoration. Day 28 exists in every
 * month, so withDayOfMonth(28) never fails.
 */
package com.fenberix.shibeigaoxin.module.activity.service;

import static com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport.login;
import static com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import app.net.ApiClient;
import com.fenberix.shibeigaoxin.calendar.CalendarCard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.LinkedHashMap;

@RunWith(RobolectricTestRunner.class)
public class MeetingPlanActivityTest {

    @Test
    public void nextMonth_cardMarksItsMeetingDay() throws Exception {
        login();
        // ISO form "yyyy-MM-dd", so below substring(0, 4) is the year and substring(5, 7) the
        // month.
        String day = LocalDate.now().plusMonths(1).withDayOfMonth(28).toString();
        LinkedHashMap<String, String> meeting = new LinkedHashMap<>();
        meeting.put("email", "user@park.example");
        meeting.put("starttimes", day + " 09:00:00");
        meeting.put("title", "下月例会");
        // The blocking call makes sure the meeting is stored before the plan screen loads.
        ApiClient.getApi(meeting).custMeeting(meeting).toBlocking().first();
        MeetingPlanActivity plan = Robolectric.buildActivity(MeetingPlanActivity.class,
                new Intent().putExtra("emails", "user@park.example")).setup().get();
        // The adapter is set only after the first load, and swiping earlier would move an empty
        // pager.
        waitFor(() -> plan.adapter != null);
        plan.viewPager.setCurrentItem(plan.viewPager.getCurrentItem() + 1); // a swipe to the next month
        // parseInt drops a leading zero, so a month of "02" shows in the title as 2.
        assertEquals(day.substring(0, 4) + "年" + Integer.parseInt(day.substring(5, 7)) + "月", plan.monthTitle.getText().toString());
        // the card now shown, one of the three that the pager reuses, marks the month's meeting days
        CalendarCard shown = (CalendarCard) plan.pagerAdapter.getViews()[plan.viewPager.getCurrentItem() % 3];
        // The card's dateStrings fills only after the new month's meetings arrive, so it is polled
        // first.
        waitFor(() -> shown.dateStrings.contains(day));
        assertTrue(shown.dateStrings.contains(day));
        assertEquals(1, plan.recyclerView.getItemDecorationCount()); // one divider, however many loads
    }
}
