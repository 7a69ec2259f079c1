/*
 * Wraps a list of MeetDayBean entries, each holding only a publish_day String. The list is null
 * until set, and no ordering or uniqueness of days is enforced here.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

/**
 * 会议天数
 */

public class MeetDay {

    private List<MeetDayBean> meetDay;

    public List<MeetDayBean> getMeetDay() {
        return meetDay;
    }

    public void setMeetDay(List<MeetDayBean> meetDay) {
        this.meetDay = meetDay;
    }

    public static class MeetDayBean {

        private String publish_day;

        public String getPublish_day() {
            return publish_day;
        }

        public void setPublish_day(String publish_day) {
            this.publish_day = publish_day;
        }
    }
}
