/*
 * Holds a list of coupon records, each a flat set of ints, Strings and one double with plain
 * getters and setters. Nothing is computed or validated, so fields such as hours, mins and the
 * count fields are only as consistent as the values set into them.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

/**
 * 可使用车场列表
 */

public class CanUserParkList {

    /**
     * Null until setCouponList runs; the getter returns this same list.
     */
    private List<CouponListBean> couponList;

    public List<CouponListBean> getCouponList() {
        return couponList;
    }

    public void setCouponList(List<CouponListBean> couponList) {
        this.couponList = couponList;
    }

    /**
     * Field names follow the keys in the sample comment below; each int reads 0 if never set, so
     * the sample's zeros for isproduct, mins and num look the same as unset values.
     */
    public static class CouponListBean {
        /**
         * couponid : 1790
         * couponsname : 1小时
         * endtime : string
         * hours : 1
         * isproduct : 0
         * mins : 0
         * num : 0
         * orderid : string
         * platsmachnum : 13
         * price : 200
         * projectname : string
         * totalnum : 1
         * types : 2
         * usernum : 1
         */

        private int couponid;
        private String couponsname;
        /**
         * endtime is a String with no date parsing, so comparing times needs a parse first.
         */
        private String endtime;
        /**
         * hours and mins are separate ints and nothing here joins them; the sample with hours 1
         * and mins 0 gives 1 × 60 + 0 = 60 minutes only if a caller adds them that way.
         */
        private int hours;
        private int isproduct;
        private int mins;
        /**
         * num, totalnum and usernum are independent ints; no setter checks one against another.
         */
        private int num;
        private String orderid;
        private int platsmachnum;
        /**
         * A double, so the sample's whole number 200 reads back as 200.0 and fractional amounts
         * also fit; binary floating point cannot hold every decimal exactly, so 0.1 + 0.2 gives
         * 0.30000000000000004.
         */
        private double price;
        private String projectname;
        private int totalnum;
        private int types;
        private int usernum;

        public int getCouponid() {
            return couponid;
        }

        public String getCouponsname() {
            return couponsname;
        }

        public String getEndtime() {
            return endtime;
        }

        public int getHours() {
            return hours;
        }

        public int getIsproduct() {
            return isproduct;
        }

        public int getMins() {
            return mins;
        }

        public int getNum() {
            return num;
        }

        public String getOrderid() {
            return orderid;
        }

        public int getPlatsmachnum() {
            return platsmachnum;
        }

        public double getPrice() {
            return price;
        }

        public String getProjectname() {
            return projectname;
        }

        public int getTotalnum() {
            return totalnum;
        }

        public int getTypes() {
            return types;
        }

        public int getUsernum() {
            return usernum;
        }

        public void setCouponid(int couponid) {
            this.couponid = couponid;
        }

        public void setCouponsname(String couponsname) {
            this.couponsname = couponsname;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public void setHours(int hours) {
            this.hours = hours;
        }

        public void setIsproduct(int isproduct) {
            this.isproduct = isproduct;
        }

        public void setMins(int mins) {
            this.mins = mins;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public void setOrderid(String orderid) {
            this.orderid = orderid;
        }

        public void setPlatsmachnum(int platsmachnum) {
            this.platsmachnum = platsmachnum;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public void setProjectname(String projectname) {
            this.projectname = projectname;
        }

        public void setTotalnum(int totalnum) {
            this.totalnum = totalnum;
        }

        public void setTypes(int types) {
            this.types = types;
        }

        public void setUsernum(int usernum) {
            this.usernum = usernum;
        }
    }
}
