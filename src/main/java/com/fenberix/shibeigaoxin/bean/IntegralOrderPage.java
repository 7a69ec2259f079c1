/*
 * Wraps a list of order entries, each a mutable record with getters and setters and no logic.
 * integralList is null until set, and the getter returns the stored list itself.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

public class IntegralOrderPage {

    private List<IntegralListBean> integralList;

    public List<IntegralListBean> getIntegralList() {
        return integralList;
    }

    public void setIntegralList(List<IntegralListBean> integralList) {
        this.integralList = integralList;
    }

    public static class IntegralListBean {

        /**
         * createtime is raw text, so ordering orders by time needs parsing first.
         */
        private String createtime;
        /**
         * An int whose values are not checked or interpreted here; it reads 0 if never set.
         */
        private int ispaymoney;
        private int orderid;
        private String productname;
        private int rowid;
        /**
         * Kept as a String, unlike the int fields beside it, so adding these values up needs
         * parsing first, and a null or non-numeric one makes Integer.parseInt throw.
         */
        private String shouldconsumeintegral;

        public String getCreatetime() {
            return createtime;
        }

        public int getIspaymoney() {
            return ispaymoney;
        }

        public int getOrderid() {
            return orderid;
        }

        public String getProductname() {
            return productname;
        }

        public int getRowid() {
            return rowid;
        }

        public String getShouldconsumeintegral() {
            return shouldconsumeintegral;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public void setIspaymoney(int ispaymoney) {
            this.ispaymoney = ispaymoney;
        }

        public void setOrderid(int orderid) {
            this.orderid = orderid;
        }

        public void setProductname(String productname) {
            this.productname = productname;
        }

        public void setRowid(int rowid) {
            this.rowid = rowid;
        }

        public void setShouldconsumeintegral(String shouldconsumeintegral) {
            this.shouldconsumeintegral = shouldconsumeintegral;
        }
    }
}
