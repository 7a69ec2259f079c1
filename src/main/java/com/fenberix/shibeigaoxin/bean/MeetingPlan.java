/*
 * Pairs a list of CustMeetingBean entries with a separate list of strings, time_list, both stored
 * and returned as given. Each entry is a plain holder of ids, names, times and counters, with no
 * checks or derived values. Nothing here links an entry's times to time_list, so code that lines
 * them up must do it itself.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

public class MeetingPlan {


    private List<CustMeetingBean> cust_meeting;
    /**
     * Independent of cust_meeting: the two lists are set separately, so they may differ in length,
     * and either may be null on its own.
     */
    private List<String> time_list;

    public List<CustMeetingBean> getCust_meeting() {
        // Returns the live list, not a copy, so changes made through it alter this object.
        return cust_meeting;
    }

    public List<String> getTime_list() {
        return time_list;
    }

    public void setCust_meeting(List<CustMeetingBean> cust_meeting) {
        this.cust_meeting = cust_meeting;
    }

    public void setTime_list(List<String> time_list) {
        this.time_list = time_list;
    }

    /**
     * Shares its simple name with MeetingRecord.CustMeetingBean and
     * MeetingRecordInfo.CustMeetingBean, but each is a distinct type. An instance of one cannot be
     * passed where another is expected, and code using more than one must qualify the name.
     */
    public static class CustMeetingBean {

        private int cmc_custid;
        /**
         * cust_name is a list while custname and mcustname are single strings. The setters accept
         * each independently, so nothing keeps them consistent.
         */
        private List<String> cust_name;
        private int custid;
        /**
         * custmid and meetingid are Strings while custid, cmc_custid and mcustid are ints. No
         * conversion happens between them here.
         */
        private String custmid;
        private String custname;
        /**
         * durations, notices, states and the int ids are primitives, so a value that was never set
         * reads as 0.
         */
        private int durations;
        private String email;
        /**
         * end_time, starttime and starttimes are Strings in whatever format was stored. They are
         * kept separately and are never parsed or compared here.
         */
        private String end_time;
        private int mcustid;
        private String mcustname;
        private String meetingid;
        private int notices;
        private String password;
        private String starttime;
        private String starttimes;
        private int states;
        private String title;

        public int getCmc_custid() {
            return cmc_custid;
        }

        public List<String> getCust_name() {
            return cust_name;
        }

        public int getCustid() {
            return custid;
        }

        public String getCustmid() {
            return custmid;
        }

        public String getCustname() {
            return custname;
        }

        public int getDurations() {
            return durations;
        }

        public String getEmail() {
            return email;
        }

        public String getEnd_time() {
            return end_time;
        }

        public int getMcustid() {
            return mcustid;
        }

        public String getMcustname() {
            return mcustname;
        }

        public String getMeetingid() {
            return meetingid;
        }

        public int getNotices() {
            return notices;
        }

        public String getPassword() {
            return password;
        }

        public String getStarttime() {
            return starttime;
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

        public void setCmc_custid(int cmc_custid) {
            this.cmc_custid = cmc_custid;
        }

        public void setCust_name(List<String> cust_name) {
            this.cust_name = cust_name;
        }

        public void setCustid(int custid) {
            this.custid = custid;
        }

        public void setCustmid(String custmid) {
            this.custmid = custmid;
        }

        public void setCustname(String custname) {
            this.custname = custname;
        }

        public void setDurations(int durations) {
            this.durations = durations;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public void setMcustid(int mcustid) {
            this.mcustid = mcustid;
        }

        public void setMcustname(String mcustname) {
            this.mcustname = mcustname;
        }

        public void setMeetingid(String meetingid) {
            this.meetingid = meetingid;
        }

        public void setNotices(int notices) {
            this.notices = notices;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public void setStarttime(String starttime) {
            this.starttime = starttime;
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
