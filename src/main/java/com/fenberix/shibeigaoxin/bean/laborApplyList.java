/*
 * Wraps laborApplyList, a list of labor application entries. Each entry records an int status, the
 * apply time, the labor name, daily and monthly prices, the labor address, application info, the
 * applier's name and phone, and an applylogid. Every getter and setter reads or writes its field
 * directly, so fields are unvalidated and any String not set is null.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

public class laborApplyList {
    /**
     * Shares its name with the enclosing class apart from case, and is null until
     * setLaborApplyList is called.
     */
    private List<LaborApplyListBean> laborApplyList;

    public List<LaborApplyListBean> getLaborApplyList() {
        return laborApplyList;
    }

    public void setLaborApplyList(List<LaborApplyListBean> laborApplyList) {
        this.laborApplyList = laborApplyList;
    }

    public static class LaborApplyListBean {
        /**
         * Reads 0 when never set.
         */
        private int status;
        private String apply_time;
        private String labor_name;
        /**
         * Prices are Strings, not numbers, so totals or comparisons need parsing first, and
         * nothing here ties price_day to price_month.
         */
        private String price_day;
        private String price_month;
        private String labor_address;
        private String applyinfo;
        private String applyer_name;
        /**
         * Stored as given, with no format check.
         */
        private String applyer_phone;
        /**
         * Kept as a String and never checked here for presence or uniqueness.
         */
        private String applylogid;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getApply_time() {
            return apply_time;
        }

        public void setApply_time(String apply_time) {
            this.apply_time = apply_time;
        }

        public String getLabor_name() {
            return labor_name;
        }

        public void setLabor_name(String labor_name) {
            this.labor_name = labor_name;
        }

        public String getPrice_day() {
            return price_day;
        }

        public void setPrice_day(String price_day) {
            this.price_day = price_day;
        }

        public String getPrice_month() {
            return price_month;
        }

        public void setPrice_month(String price_month) {
            this.price_month = price_month;
        }

        public String getLabor_address() {
            return labor_address;
        }

        public void setLabor_address(String labor_address) {
            this.labor_address = labor_address;
        }

        public String getApplyinfo() {
            return applyinfo;
        }

        public void setApplyinfo(String applyinfo) {
            this.applyinfo = applyinfo;
        }

        public String getApplyer_name() {
            return applyer_name;
        }

        public void setApplyer_name(String applyer_name) {
            this.applyer_name = applyer_name;
        }

        public String getApplyer_phone() {
            return applyer_phone;
        }

        public void setApplyer_phone(String applyer_phone) {
            this.applyer_phone = applyer_phone;
        }

        public String getApplylogid() {
            return applylogid;
        }

        public void setApplylogid(String applylogid) {
            this.applylogid = applylogid;
        }
    }
}
