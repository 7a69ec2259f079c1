/*
 * Holds a list of application records, each a ServiceListBean made of String and int values. The
 * outer class only wraps that list. Both levels are plain get/set holders with no checks and no
 * derived values. A caller fills the outer object, then walks getServiceList() to read each
 * record. Nothing links one field to another, so any rule about them lives in the code that reads
 * them.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

public class MeetingApplyList {


    /**
     * Stays null until setServiceList runs or the field is filled some other way, so a reader
     * should check for null before iterating.
     */
    private List<ServiceListBean> serviceList;

    public List<ServiceListBean> getServiceList() {
        // Returns the stored list itself, not a copy, so adding or removing entries through the
        // returned reference changes this object's contents.
        return serviceList;
    }

    public void setServiceList(List<ServiceListBean> serviceList) {
        // Keeps the caller's list reference exactly as given, null included, so later changes the
        // caller makes to that list show through getServiceList.
        this.serviceList = serviceList;
    }

    /**
     * Static nested, so instances hold no reference to an outer MeetingApplyList and can be
     * created on their own with new MeetingApplyList.ServiceListBean().
     */
    public static class ServiceListBean {

        /**
         * advance_money, applycharge and real_advance_money are all Strings, so any sum or
         * comparison must parse them first. No rule here ties advance_money to real_advance_money;
         * each is set on its own.
         */
        private String advance_money;
        private String applycharge;
        private String applyer;
        /**
         * applylogid, is_charge, isrefund, meetstatus and rowid are primitive ints, so a value
         * that was never set reads as 0 and cannot be told apart from a real 0.
         */
        private int applylogid;
        private String applyphone;
        private String applytime;
        private String check_remark;
        private String dateused;
        private String hardwares;
        /**
         * Held as int rather than boolean, so any number can be stored, not just 0 and 1. Code
         * that reads it as a flag decides what other values mean.
         */
        private int is_charge;
        private int isrefund;
        /**
         * A bare int with no constants defined here, so the meaning of each status number is fixed
         * only by the code that reads it.
         */
        private int meetstatus;
        private String ordernumber;
        /**
         * personnum is a String, not an int, so it must be parsed before any numeric use.
         */
        private String personnum;
        private String real_advance_money;
        private String room_address;
        private String room_name;
        private int rowid;
        private String timeslot;

        public String getAdvance_money() {
            return advance_money;
        }

        public String getApplycharge() {
            return applycharge;
        }

        public String getApplyer() {
            return applyer;
        }

        public int getApplylogid() {
            return applylogid;
        }

        public String getApplyphone() {
            return applyphone;
        }

        public String getApplytime() {
            return applytime;
        }

        public String getCheck_remark() {
            return check_remark;
        }

        public String getDateused() {
            return dateused;
        }

        public String getHardwares() {
            return hardwares;
        }

        public int getIs_charge() {
            return is_charge;
        }

        public int getIsrefund() {
            return isrefund;
        }

        public int getMeetstatus() {
            return meetstatus;
        }

        public String getOrdernumber() {
            return ordernumber;
        }

        public String getPersonnum() {
            return personnum;
        }

        public String getReal_advance_money() {
            return real_advance_money;
        }

        public String getRoom_address() {
            return room_address;
        }

        public String getRoom_name() {
            return room_name;
        }

        public int getRowid() {
            return rowid;
        }

        public String getTimeslot() {
            return timeslot;
        }

        public void setAdvance_money(String advance_money) {
            this.advance_money = advance_money;
        }

        public void setApplycharge(String applycharge) {
            this.applycharge = applycharge;
        }

        public void setApplyer(String applyer) {
            this.applyer = applyer;
        }

        public void setApplylogid(int applylogid) {
            this.applylogid = applylogid;
        }

        public void setApplyphone(String applyphone) {
            this.applyphone = applyphone;
        }

        public void setApplytime(String applytime) {
            this.applytime = applytime;
        }

        public void setCheck_remark(String check_remark) {
            this.check_remark = check_remark;
        }

        public void setDateused(String dateused) {
            this.dateused = dateused;
        }

        public void setHardwares(String hardwares) {
            this.hardwares = hardwares;
        }

        public void setIs_charge(int is_charge) {
            this.is_charge = is_charge;
        }

        public void setIsrefund(int isrefund) {
            this.isrefund = isrefund;
        }

        public void setMeetstatus(int meetstatus) {
            this.meetstatus = meetstatus;
        }

        public void setOrdernumber(String ordernumber) {
            this.ordernumber = ordernumber;
        }

        public void setPersonnum(String personnum) {
            this.personnum = personnum;
        }

        public void setReal_advance_money(String real_advance_money) {
            this.real_advance_money = real_advance_money;
        }

        public void setRoom_address(String room_address) {
            this.room_address = room_address;
        }

        public void setRoom_name(String room_name) {
            this.room_name = room_name;
        }

        public void setRowid(int rowid) {
            this.rowid = rowid;
        }

        public void setTimeslot(String timeslot) {
            this.timeslot = timeslot;
        }
    }
}
