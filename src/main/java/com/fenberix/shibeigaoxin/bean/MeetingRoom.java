/*
 * Wraps a list of CustMeetingAccountBean entries, each holding string identifiers and several int
 * ids and counters. Every member is a plain stored value. The three time counters are set one by
 * one, and nothing here computes or checks one from another.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

public class MeetingRoom {

    /**
     * Null until set. The getter returns this same list, not a copy.
     */
    private List<CustMeetingAccountBean> cust_meeting_account;

    public List<CustMeetingAccountBean> getCust_meeting_account() {
        return cust_meeting_account;
    }

    public void setCust_meeting_account(List<CustMeetingAccountBean> cust_meeting_account) {
        this.cust_meeting_account = cust_meeting_account;
    }

    /**
     * Static nested, so instances can be created without an outer MeetingRoom.
     */
    public static class CustMeetingAccountBean {

        private String accountid;
        /**
         * custmid is an int here but a String in the meeting beans such as
         * MeetingRecord.CustMeetingBean, so matching the two needs a conversion.
         */
        private int custmid;
        private String email;
        /**
         * hid and htoken are stored and returned as plain Strings without checks.
         */
        private String hid;
        private String htoken;
        /**
         * meeting_capacity, states and svproductid are ints that read as 0 when unset.
         */
        private int meeting_capacity;
        private String pmi;
        /**
         * remaining_time, total_time and used_time are independent ints. No method ties
         * remaining_time to total_time minus used_time, so a caller that needs that relation has
         * to check it itself.
         */
        private int remaining_time;
        private int states;
        private int svproductid;
        private int total_time;
        private int used_time;

        public String getAccountid() {
            return accountid;
        }

        public int getCustmid() {
            return custmid;
        }

        public String getEmail() {
            return email;
        }

        public String getHid() {
            return hid;
        }

        public String getHtoken() {
            return htoken;
        }

        public int getMeeting_capacity() {
            return meeting_capacity;
        }

        public String getPmi() {
            return pmi;
        }

        public int getRemaining_time() {
            return remaining_time;
        }

        public int getStates() {
            return states;
        }

        public int getSvproductid() {
            return svproductid;
        }

        public int getTotal_time() {
            return total_time;
        }

        public int getUsed_time() {
            return used_time;
        }

        public void setAccountid(String accountid) {
            this.accountid = accountid;
        }

        public void setCustmid(int custmid) {
            this.custmid = custmid;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setHid(String hid) {
            this.hid = hid;
        }

        public void setHtoken(String htoken) {
            this.htoken = htoken;
        }

        public void setMeeting_capacity(int meeting_capacity) {
            this.meeting_capacity = meeting_capacity;
        }

        public void setPmi(String pmi) {
            this.pmi = pmi;
        }

        public void setRemaining_time(int remaining_time) {
            this.remaining_time = remaining_time;
        }

        public void setStates(int states) {
            this.states = states;
        }

        public void setSvproductid(int svproductid) {
            this.svproductid = svproductid;
        }

        public void setTotal_time(int total_time) {
            this.total_time = total_time;
        }

        public void setUsed_time(int used_time) {
            this.used_time = used_time;
        }
    }
}
