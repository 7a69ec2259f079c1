/*
 * Holds a list of coupon order records. Each record carries an exchange code, order and product
 * ids, merchant, park and product names, a validity window given by start and end date Strings,
 * hours and minutes as Strings, and int fields for integration, types and user count. Only the
 * entries implement Serializable, not the holder, so an entry can go through Java serialization
 * alone but the holder cannot.
 */
package com.fenberix.shibeigaoxin.bean;

import java.io.Serializable;
import java.util.List;

public class OrderCouponsPage {
    /**
     * Null until setCouponsList runs; the getter returns this same list, so edits made through it
     * change what the holder keeps.
     */
    private List<CouponsListBean> couponsList;

    public List<CouponsListBean> getCouponsList() {
        return couponsList;
    }

    public void setCouponsList(List<CouponsListBean> couponsList) {
        this.couponsList = couponsList;
    }

    /**
     * No serialVersionUID is declared, so the runtime computes one from the class's fields and
     * methods; adding or removing any of them makes entries serialized earlier fail to read back.
     */
    public static class CouponsListBean implements Serializable{

        private String exchangecode;
        /**
         * hours and mins are Strings, so any arithmetic on them needs parsing, and an unset value
         * is null rather than 0.
         */
        private String hours;
        private int integration;
        private String merchantname;
        private String mins;
        /**
         * orderid is a String while productid is an int, so the two kinds of id are handled
         * differently.
         */
        private String orderid;
        private String ordertype;
        private String parkname;
        private int productid;
        private String productname;
        private int types;
        private int usernum;
        /**
         * The validity dates stay as the Strings given; nothing here parses them or checks that
         * the start comes before the end.
         */
        private String validityenddate;
        private String validitystartdate;

        public String getExchangecode() {
            return exchangecode;
        }

        public void setExchangecode(String exchangecode) {
            this.exchangecode = exchangecode;
        }

        public String getHours() {
            return hours;
        }

        public void setHours(String hours) {
            this.hours = hours;
        }

        public int getIntegration() {
            return integration;
        }

        public void setIntegration(int integration) {
            this.integration = integration;
        }

        public String getMerchantname() {
            return merchantname;
        }

        public void setMerchantname(String merchantname) {
            this.merchantname = merchantname;
        }

        public String getMins() {
            return mins;
        }

        public void setMins(String mins) {
            this.mins = mins;
        }

        public String getOrderid() {
            return orderid;
        }

        public void setOrderid(String orderid) {
            this.orderid = orderid;
        }

        public String getOrdertype() {
            return ordertype;
        }

        public void setOrdertype(String ordertype) {
            this.ordertype = ordertype;
        }

        public String getParkname() {
            return parkname;
        }

        public void setParkname(String parkname) {
            this.parkname = parkname;
        }

        public int getProductid() {
            return productid;
        }

        public void setProductid(int productid) {
            this.productid = productid;
        }

        public String getProductname() {
            return productname;
        }

        public void setProductname(String productname) {
            this.productname = productname;
        }

        public int getTypes() {
            return types;
        }

        public void setTypes(int types) {
            this.types = types;
        }

        public int getUsernum() {
            return usernum;
        }

        public void setUsernum(int usernum) {
            this.usernum = usernum;
        }

        public String getValidityenddate() {
            return validityenddate;
        }

        public void setValidityenddate(String validityenddate) {
            this.validityenddate = validityenddate;
        }

        public String getValiditystartdate() {
            return validitystartdate;
        }

        public void setValiditystartdate(String validitystartdate) {
            this.validitystartdate = validitystartdate;
        }
    }
}
