/*
 * Wraps a list of PaymentlistBean rows, each describing one payment: amount, result, times,
 * project, plate, coupon fields and a rowid. The accessors read or write single fields, so a new
 * row has null references, 0 for rowid and minus, and 0.0 for paynum.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

public class PaymentRecord {
    /**
     * The setter keeps the caller's list and the getter returns it as is, so both sides share one
     * list and null is passed through.
     */
    private List<PaymentlistBean> paymentlist;

    public List<PaymentlistBean> getPaymentlist() {
        return paymentlist;
    }

    public void setPaymentlist(List<PaymentlistBean> paymentlist) {
        this.paymentlist = paymentlist;
    }

    public static class PaymentlistBean {

        /**
         * A double, so sums of several paynum values can carry binary rounding error; nothing here
         * rounds them.
         */
        private double paynum;
        private String result;
        private String paytime;
        /**
         * Defaults to 0 when unset, so a zero rowid cannot tell an unset row from one given 0.
         */
        private int rowid;
        private String intime;
        private String projectname;
        private String plateid;
        private String coupon;
        /**
         * An int beside the double paynum; mixing the two in arithmetic promotes minus to double.
         */
        private int minus;
        /**
         * Held as one String, while personcouponids is typed Object and may hold any type or null,
         * so the two coupon-id fields need different handling and personcouponids must be checked
         * before casting.
         */
        private String companycouponids;
        private Object personcouponids;

        public double getPaynum() {
            return paynum;
        }

        public void setPaynum(double paynum) {
            this.paynum = paynum;
        }

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public String getPaytime() {
            return paytime;
        }

        public void setPaytime(String paytime) {
            this.paytime = paytime;
        }

        public int getRowid() {
            return rowid;
        }

        public void setRowid(int rowid) {
            this.rowid = rowid;
        }

        public String getIntime() {
            return intime;
        }

        public void setIntime(String intime) {
            this.intime = intime;
        }

        public String getProjectname() {
            return projectname;
        }

        public void setProjectname(String projectname) {
            this.projectname = projectname;
        }

        public String getPlateid() {
            return plateid;
        }

        public void setPlateid(String plateid) {
            this.plateid = plateid;
        }

        public String getCoupon() {
            return coupon;
        }

        public void setCoupon(String coupon) {
            this.coupon = coupon;
        }

        public int getMinus() {
            return minus;
        }

        public void setMinus(int minus) {
            this.minus = minus;
        }

        public String getCompanycouponids() {
            return companycouponids;
        }

        public void setCompanycouponids(String companycouponids) {
            this.companycouponids = companycouponids;
        }

        public Object getPersoncouponids() {
            return personcouponids;
        }

        public void setPersoncouponids(Object personcouponids) {
            this.personcouponids = personcouponids;
        }
    }
}
