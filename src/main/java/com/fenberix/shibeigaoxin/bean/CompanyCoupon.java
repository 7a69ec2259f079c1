/*
 * Holds a list of coupon records, and each record can carry its own list of CouponListBeanCopy
 * entries. Beyond its data, CouponListBean keeps two pieces of per-record state: an isfold flag
 * that starts true and a child list that starts empty. A fresh record is therefore folded and has
 * no children. CouponListBeanCopy repeats most data fields but has no mins, types, isfold or child
 * list, so the nesting stops at one level. Nothing here fills the child list; callers add to it
 * through the getter or replace it through the setter.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.ArrayList;
import java.util.List;

public class CompanyCoupon  {

    /**
     * Null until setCouponList is called, unlike the child list inside each record, which starts
     * empty.
     */
    private List<CouponListBean> couponList;

    public List<CouponListBean> getCouponList() {
        return couponList;
    }

    public void setCouponList(List<CouponListBean> couponList) {
        this.couponList = couponList;
    }

    /**
     * One coupon record. couponListBeanCopies is created with the instance, so
     * getCouponListBeanCopies returns a usable empty list until a caller replaces it. Passing null
     * to the setter brings back the null case.
     */
    public static class CouponListBean {

        private String paytime;
        private int usernum;
        /**
         * hours and mins are Strings, so any arithmetic needs Integer.parseInt first and fails on
         * non-numeric text. For example, turning "1" and "30" into 1 * 60 + 30 = 90 minutes
         * requires parsing both.
         */
        private String hours;
        private String plateid;
        private String paymentid;
        private String mins;
        private String couponsname;
        private String enddate;
        private String projectname;
        private String startdate;
        private int couponid;
        private int types;
        /**
         * Starts true on every new instance, and only setIsfold changes it. Its getter is named
         * isIsfold because the is-prefix convention is applied to a field already named isfold.
         */
        private boolean isfold = true;
        /**
         * Owned by this record and returned by reference, so callers can add entries through the
         * getter without calling the setter. It starts empty rather than null.
         */
        private List<CouponListBeanCopy> couponListBeanCopies = new ArrayList<>();

        public List<CouponListBeanCopy> getCouponListBeanCopies() {
            return couponListBeanCopies;
        }

        public void setCouponListBeanCopies(List<CouponListBeanCopy> couponListBeanCopies) {
            this.couponListBeanCopies = couponListBeanCopies;
        }

        public String getPaytime() {
            return paytime;
        }

        public void setPaytime(String paytime) {
            this.paytime = paytime;
        }

        public int getUsernum() {
            return usernum;
        }

        public void setUsernum(int usernum) {
            this.usernum = usernum;
        }

        public String getHours() {
            return hours;
        }

        public void setHours(String hours) {
            this.hours = hours;
        }

        public String getPlateid() {
            return plateid;
        }

        public void setPlateid(String plateid) {
            this.plateid = plateid;
        }

        public String getPaymentid() {
            return paymentid;
        }

        public void setPaymentid(String paymentid) {
            this.paymentid = paymentid;
        }

        public String getMins() {
            return mins;
        }

        public void setMins(String mins) {
            this.mins = mins;
        }

        public String getCouponsname() {
            return couponsname;
        }

        public void setCouponsname(String couponsname) {
            this.couponsname = couponsname;
        }

        public String getEnddate() {
            return enddate;
        }

        public void setEnddate(String enddate) {
            this.enddate = enddate;
        }

        public String getProjectname() {
            return projectname;
        }

        public void setProjectname(String projectname) {
            this.projectname = projectname;
        }

        public String getStartdate() {
            return startdate;
        }

        public void setStartdate(String startdate) {
            this.startdate = startdate;
        }

        public int getCouponid() {
            return couponid;
        }

        public void setCouponid(int couponid) {
            this.couponid = couponid;
        }

        public int getTypes() {
            return types;
        }

        public void setTypes(int types) {
            this.types = types;
        }

        public boolean isIsfold() {
            return isfold;
        }

        public void setIsfold(boolean isfold) {
            this.isfold = isfold;
        }
    }

    /**
     * A reduced record with the same names and types as CouponListBean for paytime through
     * couponid, minus mins and types, and without isfold or a child list. No constructor or method
     * copies values from a CouponListBean, so callers must set each field themselves.
     */
    public static class CouponListBeanCopy {
        private String paytime;
        private int usernum;
        private String hours;
        private String plateid;
        private String paymentid;
        private String couponsname;
        private String enddate;
        private String projectname;
        private String startdate;
        private int couponid;

        public String getPaytime() {
            return paytime;
        }

        public void setPaytime(String paytime) {
            this.paytime = paytime;
        }

        public int getUsernum() {
            return usernum;
        }

        public void setUsernum(int usernum) {
            this.usernum = usernum;
        }

        public String getHours() {
            return hours;
        }

        public void setHours(String hours) {
            this.hours = hours;
        }

        public String getPlateid() {
            return plateid;
        }

        public void setPlateid(String plateid) {
            this.plateid = plateid;
        }

        public String getPaymentid() {
            return paymentid;
        }

        public void setPaymentid(String paymentid) {
            this.paymentid = paymentid;
        }

        public String getCouponsname() {
            return couponsname;
        }

        public void setCouponsname(String couponsname) {
            this.couponsname = couponsname;
        }

        public String getEnddate() {
            return enddate;
        }

        public void setEnddate(String enddate) {
            this.enddate = enddate;
        }

        public String getProjectname() {
            return projectname;
        }

        public void setProjectname(String projectname) {
            this.projectname = projectname;
        }

        public String getStartdate() {
            return startdate;
        }

        public void setStartdate(String startdate) {
            this.startdate = startdate;
        }

        public int getCouponid() {
            return couponid;
        }

        public void setCouponid(int couponid) {
            this.couponid = couponid;
        }
    }

}
