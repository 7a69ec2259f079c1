/*
 * Wraps one list of meeting records, each a flat set of Strings plus the int cm_type, with getters
 * and setters that only store and return fields. The list field is named Cust_Meeting with a
 * capital first letter, and its accessors keep that spelling as getCust_Meeting and
 * setCust_Meeting. Neither class implements Serializable.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

public class CustMeeting {

    /**
     * Null until setCust_Meeting is called; stored and returned by reference, not copied.
     */
    private List<CustMeetingBean> Cust_Meeting;

    public List<CustMeetingBean> getCust_Meeting() {
        return Cust_Meeting;
    }

    public void setCust_Meeting(List<CustMeetingBean> Cust_Meeting) {
        this.Cust_Meeting = Cust_Meeting;
    }

    public static class CustMeetingBean {

        /**
         * The only non-String field of a record; it defaults to 0 and is stored without a range
         * check.
         */
        private int cm_type;
        private String custmid;
        private String email;
        /**
         * Both starttimes and endtimes are raw Strings; nothing here parses them or checks their
         * order.
         */
        private String endtimes;
        private String hid;
        private String htoken;
        private String meetingid;
        private String pmi;
        private String starttimes;
        private String title;

        public int getCm_type() {
            return cm_type;
        }

        public String getCustmid() {
            return custmid;
        }

        public String getEmail() {
            return email;
        }

        public String getEndtimes() {
            return endtimes;
        }

        public String getHid() {
            return hid;
        }

        public String getHtoken() {
            return htoken;
        }

        public String getMeetingid() {
            return meetingid;
        }

        public String getPmi() {
            return pmi;
        }

        public String getStarttimes() {
            return starttimes;
        }

        public String getTitle() {
            return title;
        }

        public void setCm_type(int cm_type) {
            this.cm_type = cm_type;
        }

        public void setCustmid(String custmid) {
            this.custmid = custmid;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setEndtimes(String endtimes) {
            this.endtimes = endtimes;
        }

        public void setHid(String hid) {
            this.hid = hid;
        }

        public void setHtoken(String htoken) {
            this.htoken = htoken;
        }

        public void setMeetingid(String meetingid) {
            this.meetingid = meetingid;
        }

        public void setPmi(String pmi) {
            this.pmi = pmi;
        }

        public void setStarttimes(String starttimes) {
            this.starttimes = starttimes;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
