/*
 * Holds a single CustMeetingBean rather than a list, so it describes one record where
 * MeetingRecord carries many. The nested bean repeats MeetingRecord's six fields and adds
 * cust_name, custname, mcustid, mcustname and states. Every member is a plain stored value.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

public class MeetingRecordInfo {


    /**
     * A single object that stays null until set. Callers must check it before reading nested
     * fields, or a NullPointerException follows.
     */
    private CustMeetingBean cust_meeting;

    public CustMeetingBean getCust_meeting() {
        return cust_meeting;
    }

    public void setCust_meeting(CustMeetingBean cust_meeting) {
        this.cust_meeting = cust_meeting;
    }

    public static class CustMeetingBean {

        /**
         * A list of names held alongside the single-string custname. The two are set
         * independently, and nothing here keeps them consistent.
         */
        private List<String> cust_name;
        private String custmid;
        private String custname;
        /**
         * endtimes and starttimes are Strings kept exactly as received, so any ordering or
         * duration check has to parse them first.
         */
        private String endtimes;
        private int mcustid;
        private String mcustname;
        /**
         * meeting_status and states are two separate ints, each 0 when unset, and neither is
         * derived from the other.
         */
        private int meeting_status;
        private String meetingid;
        private String starttimes;
        private int states;
        private String title;

        public List<String> getCust_name() {
            return cust_name;
        }

        public String getCustmid() {
            return custmid;
        }

        public String getCustname() {
            return custname;
        }

        public String getEndtimes() {
            return endtimes;
        }

        public int getMcustid() {
            return mcustid;
        }

        public String getMcustname() {
            return mcustname;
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

        public int getStates() {
            return states;
        }

        public String getTitle() {
            return title;
        }

        public void setCust_name(List<String> cust_name) {
            this.cust_name = cust_name;
        }

        public void setCustmid(String custmid) {
            this.custmid = custmid;
        }

        public void setCustname(String custname) {
            this.custname = custname;
        }

        public void setEndtimes(String endtimes) {
            this.endtimes = endtimes;
        }

        public void setMcustid(int mcustid) {
            this.mcustid = mcustid;
        }

        public void setMcustname(String mcustname) {
            this.mcustname = mcustname;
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

        public void setStates(int states) {
            this.states = states;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
