/*
 * Holds two coupon lists side by side, company coupons and self coupons, whose entries share most
 * fields: a name, start and end dates, hour and minute strings, a coupon id, a money value, a
 * stock count and a num counter. The company entry adds orderid and keeps moneyvalue as a boxed
 * Double, while the self entry keeps a primitive double, so the two types are not interchangeable.
 * Each list is null until set, and its getter returns the stored reference.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

public class SelfCouponsList {


    /**
     * Null until setCompanyCouponList runs and independent of selfCouponList, so either list may
     * be set while the other stays null.
     */
    private List<CompanyCouponListBean> companyCouponList;
    private List<SelfCouponListBean> selfCouponList;

    public List<CompanyCouponListBean> getCompanyCouponList() {
        return companyCouponList;
    }

    public List<SelfCouponListBean> getSelfCouponList() {
        return selfCouponList;
    }

    public void setCompanyCouponList(List<CompanyCouponListBean> companyCouponList) {
        this.companyCouponList = companyCouponList;
    }

    public void setSelfCouponList(List<SelfCouponListBean> selfCouponList) {
        this.selfCouponList = selfCouponList;
    }

    /**
     * A company coupon; couponid and orderid are both strings and are never checked against each
     * other.
     */
    public static class CompanyCouponListBean {

        private String enddate;
        private String couponsname;
        private String orderid;
        private String startdate;
        private String projectname;
        private String mins;
        /**
         * mins and hours are strings, so combining them into a duration needs parsing, and a
         * non-numeric value is stored without complaint.
         */
        private String hours;
        private String couponid;
        /**
         * Boxed, so it can be null; using getMoneyvalue() where a double is expected unboxes it
         * and throws NullPointerException when it was never set, unlike SelfCouponListBean, where
         * an unset value reads 0.0.
         */
        private Double moneyvalue;
        private int stocknum;
        /**
         * Starts at 0 and changes only through setNum; it is never compared with stocknum, so
         * setNum(5) with a stocknum of 3 is stored as given.
         */
        private int num = 0;

        public String getEnddate() {
            return enddate;
        }

        public String getCouponsname() {
            return couponsname;
        }

        public String getOrderid() {
            return orderid;
        }

        public String getStartdate() {
            return startdate;
        }

        public String getProjectname() {
            return projectname;
        }

        public String getMins() {
            return mins;
        }

        public String getHours() {
            return hours;
        }

        public String getCouponid() {
            return couponid;
        }

        public Double getMoneyvalue() {
            return moneyvalue;
        }

        public int getStocknum() {
            return stocknum;
        }

        public int getNum() {
            return num;
        }

        public void setEnddate(String enddate) {
            this.enddate = enddate;
        }

        public void setCouponsname(String couponsname) {
            this.couponsname = couponsname;
        }

        public void setOrderid(String orderid) {
            this.orderid = orderid;
        }

        public void setStartdate(String startdate) {
            this.startdate = startdate;
        }

        public void setProjectname(String projectname) {
            this.projectname = projectname;
        }

        public void setMins(String mins) {
            this.mins = mins;
        }

        public void setHours(String hours) {
            this.hours = hours;
        }

        public void setCouponid(String couponid) {
            this.couponid = couponid;
        }

        public void setMoneyvalue(Double moneyvalue) {
            this.moneyvalue = moneyvalue;
        }

        public void setStocknum(int stocknum) {
            this.stocknum = stocknum;
        }

        public void setNum(int num) {
            this.num = num;
        }
    }

    public static class SelfCouponListBean {

        private String enddate;
        private String couponsname;
        private String startdate;
        private String mins;
        private String hours;
        private String couponid;
        /**
         * Primitive, so it reads 0.0 when unset and can never be null; a zero value and a missing
         * one look the same here.
         */
        private double moneyvalue;
        private int stocknum;
        private String projectname;
        /**
         * Behaves as in the company entry: it starts at 0, changes only through setNum and is
         * never checked against stocknum.
         */
        private int num = 0;

        public String getEnddate() {
            return enddate;
        }

        public String getCouponsname() {
            return couponsname;
        }

        public String getStartdate() {
            return startdate;
        }

        public String getMins() {
            return mins;
        }

        public String getHours() {
            return hours;
        }

        public String getCouponid() {
            return couponid;
        }

        public double getMoneyvalue() {
            return moneyvalue;
        }

        public int getStocknum() {
            return stocknum;
        }

        public String getProjectname() {
            return projectname;
        }

        public int getNum() {
            return num;
        }

        public void setEnddate(String enddate) {
            this.enddate = enddate;
        }

        public void setCouponsname(String couponsname) {
            this.couponsname = couponsname;
        }

        public void setStartdate(String startdate) {
            this.startdate = startdate;
        }

        public void setMins(String mins) {
            this.mins = mins;
        }

        public void setHours(String hours) {
            this.hours = hours;
        }

        public void setCouponid(String couponid) {
            this.couponid = couponid;
        }

        public void setMoneyvalue(double moneyvalue) {
            this.moneyvalue = moneyvalue;
        }

        public void setStocknum(int stocknum) {
            this.stocknum = stocknum;
        }

        public void setProjectname(String projectname) {
            this.projectname = projectname;
        }

        public void setNum(int num) {
            this.num = num;
        }
    }
}
