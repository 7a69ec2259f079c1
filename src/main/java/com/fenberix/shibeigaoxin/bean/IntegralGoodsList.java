/*
 * Wraps a list of goods entries, each a mutable record with getters and setters and no logic.
 * data_list is null until set, and the getter returns that same list object, so callers must check
 * for null, and any change made through it alters this wrapper's list.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

public class IntegralGoodsList {

    private List<DataListBean> data_list;

    public List<DataListBean> getData_list() {
        return data_list;
    }

    public void setData_list(List<DataListBean> data_list) {
        this.data_list = data_list;
    }

    /**
     * One goods entry. It shares product_id, productname, integration, oldmoney, listimg,
     * productnum, producttype, rownum and views with IntegralIndexInfo.DataListBean, but leaves
     * out the detail, publish and validity fields.
     */
    public static class DataListBean {

        private int integration;
        private String listimg;
        /**
         * oldmoney is text while integration is an int, so arithmetic on oldmoney needs parsing
         * first; an int field left unset reads 0.
         */
        private String oldmoney;
        private int product_id;
        private String productname;
        private int productnum;
        private String producttype;
        private int rownum;
        private int views;

        public int getIntegration() {
            return integration;
        }

        public String getListimg() {
            return listimg;
        }

        public String getOldmoney() {
            return oldmoney;
        }

        public int getProduct_id() {
            return product_id;
        }

        public String getProductname() {
            return productname;
        }

        public int getProductnum() {
            return productnum;
        }

        public String getProducttype() {
            return producttype;
        }

        public int getRownum() {
            return rownum;
        }

        public int getViews() {
            return views;
        }

        public void setIntegration(int integration) {
            this.integration = integration;
        }

        public void setListimg(String listimg) {
            this.listimg = listimg;
        }

        public void setOldmoney(String oldmoney) {
            this.oldmoney = oldmoney;
        }

        public void setProduct_id(int product_id) {
            this.product_id = product_id;
        }

        public void setProductname(String productname) {
            this.productname = productname;
        }

        public void setProductnum(int productnum) {
            this.productnum = productnum;
        }

        public void setProducttype(String producttype) {
            this.producttype = producttype;
        }

        public void setRownum(int rownum) {
            this.rownum = rownum;
        }

        public void setViews(int views) {
            this.views = views;
        }
    }
}
