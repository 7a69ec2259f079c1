/*
 * Describes a list of days. Each day carries its own slot id, charge and status, plus a nested
 * list of PublishinfoBean entries. Those entries repeat slot id and charge alongside a time slot
 * and a status string. The classes only store and return values, and nothing keeps a day's
 * slotcharge or slotid in step with its entries.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

public class MeetingDate {


    /**
     * Null until set. The getter hands back this same list, so edits made through it change this
     * object.
     */
    private List<MeetDayBean> meetDay;

    public List<MeetDayBean> getMeetDay() {
        return meetDay;
    }

    public void setMeetDay(List<MeetDayBean> meetDay) {
        this.meetDay = meetDay;
    }

    public static class MeetDayBean {

        private int day_id;
        private String publish_day;
        /**
         * The day's inner entries. The field may be null or empty, and getPublishinfo returns the
         * live list rather than a copy.
         */
        private List<PublishinfoBean> publishinfo;
        /**
         * slotcharge is a double at both levels, so amounts are binary floating point: 0.1 added
         * three times gives 0.30000000000000004, not 0.3.
         */
        private double slotcharge;
        private String slotid;
        /**
         * Day status is an int while the inner slotstatus is a String, so the two cannot be
         * compared without converting one of them.
         */
        private int status;

        public int getDay_id() {
            return day_id;
        }

        public String getPublish_day() {
            return publish_day;
        }

        public List<PublishinfoBean> getPublishinfo() {
            return publishinfo;
        }

        public double getSlotcharge() {
            return slotcharge;
        }

        public String getSlotid() {
            return slotid;
        }

        public int getStatus() {
            return status;
        }

        public void setDay_id(int day_id) {
            this.day_id = day_id;
        }

        public void setPublish_day(String publish_day) {
            this.publish_day = publish_day;
        }

        public void setPublishinfo(List<PublishinfoBean> publishinfo) {
            this.publishinfo = publishinfo;
        }

        public void setSlotcharge(double slotcharge) {
            this.slotcharge = slotcharge;
        }

        public void setSlotid(String slotid) {
            this.slotid = slotid;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public static class PublishinfoBean {

            private double slotcharge;
            private String slotid;
            private String slotstatus;
            private String timeslot;

            public double getSlotcharge() {
                return slotcharge;
            }

            public String getSlotid() {
                return slotid;
            }

            public String getSlotstatus() {
                return slotstatus;
            }

            public String getTimeslot() {
                return timeslot;
            }

            public void setSlotcharge(double slotcharge) {
                this.slotcharge = slotcharge;
            }

            public void setSlotid(String slotid) {
                this.slotid = slotid;
            }

            public void setSlotstatus(String slotstatus) {
                this.slotstatus = slotstatus;
            }

            public void setTimeslot(String timeslot) {
                this.timeslot = timeslot;
            }
        }
    }
}
