/*
 * Holds a monthly bill view: currentBill is a single CurrentBillBean and refundPlanList lists
 * RefundPlanListBean rows. The two types share refundid, month, interest_period and
 * should_interest fields, but nothing here links a row to currentBill; a caller matching them
 * would compare refundid. Amounts and dates are Strings, so they must be parsed before any
 * arithmetic or date comparison.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

/**
 * 功能：月账单
 */

public class MonthBillList {

    /**
     * Null until setCurrentBill; an object with only the plan list set still returns null here.
     */
    private CurrentBillBean currentBill;
    private List<RefundPlanListBean> refundPlanList;

    public CurrentBillBean getCurrentBill() {
        return currentBill;
    }

    public List<RefundPlanListBean> getRefundPlanList() {
        return refundPlanList;
    }

    public void setCurrentBill(CurrentBillBean currentBill) {
        this.currentBill = currentBill;
    }

    public void setRefundPlanList(List<RefundPlanListBean> refundPlanList) {
        this.refundPlanList = refundPlanList;
    }

    /**
     * should_capital, should_interest and totalMoney are Strings and nothing here sums them, so
     * totalMoney is whatever was set. Summing needs parsing, e.g. new BigDecimal("100.00").add(new
     * BigDecimal("5.50")) gives 105.50, while + on the Strings would give "100.005.50".
     */
    public static class CurrentBillBean {
        private String contract_number;
        private String interest_period;
        private String month;
        private int refundid;
        private String repayDays;
        private String repay_date;
        private String should_capital;
        private String should_interest;
        /**
         * status is typed Object here but String in RefundPlanListBean, so code treating both
         * alike must check the runtime type before casting.
         */
        private Object status;
        private String totalMoney;

        public String getContract_number() {
            return contract_number;
        }

        public String getInterest_period() {
            return interest_period;
        }

        public String getMonth() {
            return month;
        }

        /**
         * refundid is a primitive int, so an unset bill reports 0.
         */
        public int getRefundid() {
            return refundid;
        }

        public String getRepayDays() {
            return repayDays;
        }

        public String getRepay_date() {
            return repay_date;
        }

        public String getShould_capital() {
            return should_capital;
        }

        public String getShould_interest() {
            return should_interest;
        }

        public Object getStatus() {
            return status;
        }

        public String getTotalMoney() {
            return totalMoney;
        }

        public void setContract_number(String contract_number) {
            this.contract_number = contract_number;
        }

        public void setInterest_period(String interest_period) {
            this.interest_period = interest_period;
        }

        public void setMonth(String month) {
            this.month = month;
        }

        public void setRefundid(int refundid) {
            this.refundid = refundid;
        }

        public void setRepayDays(String repayDays) {
            this.repayDays = repayDays;
        }

        public void setRepay_date(String repay_date) {
            this.repay_date = repay_date;
        }

        public void setShould_capital(String should_capital) {
            this.should_capital = should_capital;
        }

        public void setShould_interest(String should_interest) {
            this.should_interest = should_interest;
        }

        public void setStatus(Object status) {
            this.status = status;
        }

        public void setTotalMoney(String totalMoney) {
            this.totalMoney = totalMoney;
        }
    }

    /**
     * One plan row; rowid is stored as given, and nothing here orders the list by it.
     */
    public static class RefundPlanListBean {
        private String interest_period;
        private String month;
        private int refundid;
        private int rowid;
        private String should_interest;
        private String status;

        public String getInterest_period() {
            return interest_period;
        }

        public String getMonth() {
            return month;
        }

        public int getRefundid() {
            return refundid;
        }

        public int getRowid() {
            return rowid;
        }

        public String getShould_interest() {
            return should_interest;
        }

        public String getStatus() {
            return status;
        }

        public void setInterest_period(String interest_period) {
            this.interest_period = interest_period;
        }

        public void setMonth(String month) {
            this.month = month;
        }

        public void setRefundid(int refundid) {
            this.refundid = refundid;
        }

        public void setRowid(int rowid) {
            this.rowid = rowid;
        }

        public void setShould_interest(String should_interest) {
            this.should_interest = should_interest;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
