/*
 * Combines one loan summary (LoanMapBean) with a list of product summaries (ProductListBean) in
 * one object; each is held by reference and is null until set. The nested classes only store and
 * return values. Amounts and rates use mixed types. loans_money is an int and shouldMoney a
 * double, while borrow_rate and the product's loan_limit, month_rate and repay_month are Strings,
 * so any arithmetic across them needs parsing first.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

/**
 * 个人借款首页
 */

public class LoansIndex {

    private LoanMapBean loanMap;
    private List<ProductListBean> productList;

    public LoanMapBean getLoanMap() {
        return loanMap;
    }

    public List<ProductListBean> getProductList() {
        return productList;
    }

    public void setLoanMap(LoanMapBean loanMap) {
        this.loanMap = loanMap;
    }

    public void setProductList(List<ProductListBean> productList) {
        this.productList = productList;
    }

    public static class LoanMapBean {

        /**
         * A String, so it keeps whatever text was set, including any symbols, and is not parsed
         * here.
         */
        private String borrow_rate;
        private int checkstatus;
        /**
         * An int, so only whole amounts fit; a value such as 1000.5 has to be rounded before it
         * can be set.
         */
        private int loans_money;
        private int loansid;
        /**
         * repayDay and repay_date are two separate String fields in different naming styles;
         * neither is derived from the other.
         */
        private String repayDay;
        private String repay_date;
        /**
         * A double, so money is held as a binary approximation; for example, 0.1 plus 0.2 gives
         * 0.30000000000000004, which matters if values are summed or compared.
         */
        private double shouldMoney;

        public String getBorrow_rate() {
            return borrow_rate;
        }

        public int getCheckstatus() {
            return checkstatus;
        }

        public int getLoans_money() {
            return loans_money;
        }

        public int getLoansid() {
            return loansid;
        }

        public String getRepayDay() {
            return repayDay;
        }

        public String getRepay_date() {
            return repay_date;
        }

        public double getShouldMoney() {
            return shouldMoney;
        }

        public void setBorrow_rate(String borrow_rate) {
            this.borrow_rate = borrow_rate;
        }

        public void setCheckstatus(int checkstatus) {
            this.checkstatus = checkstatus;
        }

        public void setLoans_money(int loans_money) {
            this.loans_money = loans_money;
        }

        public void setLoansid(int loansid) {
            this.loansid = loansid;
        }

        public void setRepayDay(String repayDay) {
            this.repayDay = repayDay;
        }

        public void setRepay_date(String repay_date) {
            this.repay_date = repay_date;
        }

        public void setShouldMoney(double shouldMoney) {
            this.shouldMoney = shouldMoney;
        }
    }

    /**
     * Has the same fields as LoansProductList.LoanProductListBean minus rowid. The two are
     * unrelated types, so an instance of one cannot be used where the other is expected.
     */
    public static class ProductListBean {

        private int clicknum;
        private String fitpeople_brief;
        private int id;
        private String loan_limit;
        private String month_rate;
        private String product_name;
        private String repay_month;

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
    }
}
