/*
 * Groups payment records by month: recordlist holds RecordlistBean entries, each with a month
 * number and its own paymentlist of PaymentlistBean records. A reader walks recordlist, then each
 * entry's paymentlist. The month of a group and the months of the payments inside it are separate
 * fields that nothing here checks against each other.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

/**
 * 功能：缴费记录的数据构造类
 */

public class MeterRecordList {

    /**
     * Null until setRecordlist, and a group whose paymentlist is unset also returns null, so both
     * levels need null checks when iterating.
     */
    private List<RecordlistBean> recordlist;

    public List<RecordlistBean> getRecordlist() {
        return recordlist;
    }

    public void setRecordlist(List<RecordlistBean> recordlist) {
        this.recordlist = recordlist;
    }

    public static class RecordlistBean {
        // 月
        private int months;

        private List<PaymentlistBean> paymentlist;

        /**
         * months reads 0 until set, and no 1 to 12 range is enforced here.
         */
        public int getMonths() {
            return months;
        }

        public List<PaymentlistBean> getPaymentlist() {
            return paymentlist;
        }

        public void setMonths(int months) {
            this.months = months;
        }

        public void setPaymentlist(List<PaymentlistBean> paymentlist) {
            this.paymentlist = paymentlist;
        }

        /**
         * One payment; years, months, mys and times are stored side by side with paytime, and none
         * is derived from another here, so setting paytime does not update them.
         */
        public static class PaymentlistBean {
            // 电表编号
            private String ammeternumber;

            // 缴费金额
            private int charge;

            // 所属管理单位
            private String managementunit;

            // 缴费记录编号
            private int meter_payment_id;

            // 月
            private int months;

            // 月、年组合
            private String mys;

            // 缴费时间
            private String paytime;

            // 时分
            private String times;

            // 年
            private int years;

            public String getAmmeternumber() {
                return ammeternumber;
            }

            /**
             * charge is an int, so it cannot hold a fractional amount, and an unset payment reads
             * 0.
             */
            public int getCharge() {
                return charge;
            }

            public String getManagementunit() {
                return managementunit;
            }

            public int getMeter_payment_id() {
                return meter_payment_id;
            }

            public int getMonths() {
                return months;
            }

            public String getMys() {
                return mys;
            }

            public String getPaytime() {
                return paytime;
            }

            public String getTimes() {
                return times;
            }

            public int getYears() {
                return years;
            }

            public void setAmmeternumber(String ammeternumber) {
                this.ammeternumber = ammeternumber;
            }

            public void setCharge(int charge) {
                this.charge = charge;
            }

            public void setManagementunit(String managementunit) {
                this.managementunit = managementunit;
            }

            public void setMeter_payment_id(int meter_payment_id) {
                this.meter_payment_id = meter_payment_id;
            }

            public void setMonths(int months) {
                this.months = months;
            }

            public void setMys(String mys) {
                this.mys = mys;
            }

            public void setPaytime(String paytime) {
                this.paytime = paytime;
            }

            public void setTimes(String times) {
                this.times = times;
            }

            public void setYears(int years) {
                this.years = years;
            }
        }
    }
}
