/*
 * Wraps a list of product summary rows, each a LoanProductListBean; the list is held by reference
 * and is null until the setter runs. The nested class only stores and returns values. It carries
 * both an int id and an int rowid, and nothing here keeps rowid in step with the row's position in
 * the list.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

/**
 * 产品列表
 */

public class LoansProductList {

    private List<LoanProductListBean> loanProductList;

    public List<LoanProductListBean> getLoanProductList() {
        return loanProductList;
    }

    public void setLoanProductList(List<LoanProductListBean> loanProductList) {
        this.loanProductList = loanProductList;
    }

    /**
     * Its fields match LoansIndex.ProductListBean plus rowid, but the two are unrelated types, so
     * converting between them means copying each field.
     */
    public static class LoanProductListBean {

        private int clicknum;
        private String fitpeople_brief;
        private int id;
        private String loan_limit;
        /**
         * month_rate and loan_limit are Strings, so sorting by them compares text, which puts "10"
         * before "9".
         */
        private String month_rate;
        private String product_name;
        private String repay_month;
        private int rowid;

        public int getClicknum() {
            return clicknum;
        }

        public String getFitpeople_brief() {
            return fitpeople_brief;
        }

        public int getId() {
            return id;
        }

        public String getLoan_limit() {
            return loan_limit;
        }

        public String getMonth_rate() {
            return month_rate;
        }

        public String getProduct_name() {
            return product_name;
        }

        public String getRepay_month() {
            return repay_month;
        }

        public int getRowid() {
            return rowid;
        }

        public void setClicknum(int clicknum) {
            this.clicknum = clicknum;
        }

        public void setFitpeople_brief(String fitpeople_brief) {
            this.fitpeople_brief = fitpeople_brief;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLoan_limit(String loan_limit) {
            this.loan_limit = loan_limit;
        }

        public void setMonth_rate(String month_rate) {
            this.month_rate = month_rate;
        }

        public void setProduct_name(String product_name) {
            this.product_name = product_name;
        }

        public void setRepay_month(String repay_month) {
            this.repay_month = repay_month;
        }

        public void setRowid(int rowid) {
            this.rowid = rowid;
        }
    }
}
