/*
 * Wraps a list of ticket entries, each a nested DataListBean holding stock, points, names,
 * validity dates and a row id. Fields are read and written through plain getters and setters with
 * no checks. Only the nested entry type implements Serializable, so single entries can be
 * serialized but the outer TicketList cannot. Stock and points are ints in each entry, while the
 * validity dates stay Strings, so date ordering needs parsing by the caller.
 */
package com.fenberix.shibeigaoxin.bean;

import java.io.Serializable;
import java.util.List;

public class TicketList {

    /**
     * The same list reference is stored and returned, and it is null until setData_list runs.
     */
    private List<DataListBean> data_list;

    public List<DataListBean> getData_list() {
        return data_list;
    }

    public void setData_list(List<DataListBean> data_list) {
        this.data_list = data_list;
    }

    /**
     * Implements Serializable and holds only int and String fields, both serializable types, so
     * default Java serialization covers every field of an entry.
     */
    public static class DataListBean implements Serializable {
//        现在库存
        private int currentstock;
        /**
         * Hours and minutes are Strings kept separately with no range or format check, unlike the
         * int stock and points beside them.
         */
        private String hours;
//        商品兑换积分
        private int integration;
//        列表中显示的图片
        private String listimg;
//        商户名称
        private String merchantname;
        private String mins;
        /**
         * Set and read as free text; nothing in this entry links it to merchantname or checks it.
         */
        private String parkname;
//        商品产品ID
        private int product_id;
//        产品名称
        private String productname;
//        产品类别
        private String producttype;
        /**
         * An int that defaults to 0; nothing here keeps it unique among the entries of data_list.
         */
        private int rowid;
//        商品有效期结束日期
        private String validityenddate;
//        商品有效期开始日期
        private String validitystartdate;

        /**
         * Returns the stock as an int, so a value of 0 can mean either no stock or a field that
         * was never set.
         */
        public int getCurrentstock() {
            return currentstock;
        }

        public String getHours() {
            return hours;
        }

        public int getIntegration() {
            return integration;
        }

        public String getListimg() {
            return listimg;
        }

        public String getMerchantname() {
            return merchantname;
        }

        public String getMins() {
            return mins;
        }

        public String getParkname() {
            return parkname;
        }

        public int getProduct_id() {
            return product_id;
        }

        public String getProductname() {
            return productname;
        }

        public String getProducttype() {
            return producttype;
        }

        public int getRowid() {
            return rowid;
        }

        /**
         * Returns the end date as the stored String; comparing two dates as text works only if
         * both use the same zero-padded year-first format.
         */
        public String getValidityenddate() {
            return validityenddate;
        }

        public String getValiditystartdate() {
            return validitystartdate;
        }

        public void setCurrentstock(int currentstock) {
            this.currentstock = currentstock;
        }

        public void setHours(String hours) {
            this.hours = hours;
        }

        public void setIntegration(int integration) {
            this.integration = integration;
        }

        public void setListimg(String listimg) {
            this.listimg = listimg;
        }

        public void setMerchantname(String merchantname) {
            this.merchantname = merchantname;
        }

        public void setMins(String mins) {
            this.mins = mins;
        }

        public void setParkname(String parkname) {
            this.parkname = parkname;
        }

        public void setProduct_id(int product_id) {
            this.product_id = product_id;
        }

        public void setProductname(String productname) {
            this.productname = productname;
        }

        public void setProducttype(String producttype) {
            this.producttype = producttype;
        }

        public void setRowid(int rowid) {
            this.rowid = rowid;
        }

        public void setValidityenddate(String validityenddate) {
            this.validityenddate = validityenddate;
        }

        public void setValiditystartdate(String validitystartdate) {
            this.validitystartdate = validitystartdate;
        }
    }
}
