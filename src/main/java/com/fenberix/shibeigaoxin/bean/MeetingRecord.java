/*
 * Wraps a list of CustMeetingBean entries, each a small holder of two ids, two time strings, an
 * int status and a title. Both classes only store and return values.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

public class MeetingRecord {


    /**
     * Null until set. getCust_meeting returns this same list, so changes made through it show in
     * this object.
     */
    private List<CustMeetingBean> cust_meeting;

    public List<CustMeetingBean> getCust_meeting() {
        return cust_meeting;
    }

    public void setCust_meeting(List<CustMeetingBean> cust_meeting) {
        this.cust_meeting = cust_meeting;
    }

    /**
     * A separate type from the CustMeetingBean classes in MeetingPlan and MeetingRecordInfo
     * despite the same simple name. All six of its fields reappear in
     * MeetingRecordInfo.CustMeetingBean, which adds more.
     */
    public static class CustMeetingBean {

        private String custmid;
        private String endtimes;
        /**
         * A primitive int, so a status that was never set reads as 0.
         */
        private int meeting_status;
        private String meetingid;
        private String starttimes;
        private String title;

        public String getCustmid() {
            return custmid;
        }

        public String getEndtimes() {
            return endtimes;
        }

        public int getMeeting_status() {
            return meeting_status;
        }

        public String getMeetingid() {
            return meetingid;
        }

        public String getStarttimes() {
            return starttimes;
        }

        public String getTitle() {
            return title;
        }

        public void setCustmid(String custmid) {
            this.custmid = custmid;
        }

        public void setEndtimes(String endtimes) {
            this.endtimes = endtimes;
        }

        public void setMeeting_status(int meeting_status) {
            this.meeting_status = meeting_status;
        }

        public void setMeetingid(String meetingid) {
            this.meetingid = meetingid;
        }

        public void setStarttimes(String starttimes) {
            this.starttimes = starttimes;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
